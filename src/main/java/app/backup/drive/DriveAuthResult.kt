/*
 * Outcome of a Drive authorization request: a granted result, an IntentSender to launch for user
 * consent, or a plain failure.
 */
package app.backup.drive

import android.content.IntentSender
import com.google.android.gms.auth.api.identity.AuthorizationResult

sealed class DriveAuthResult {
    data class Success(val authorizationResult: AuthorizationResult) : DriveAuthResult()
    data class NoAuthorization(val intent: IntentSender) : DriveAuthResult()
    data object Failure : DriveAuthResult()
}
