/*
 * Events a Drive backup screen emits for sign-in, sign-out, authorization, and creating, fetching
 * or restoring backups; some carry the Context or result Intent they need.
 */
package app.backup.drive

import android.content.Context
import android.content.Intent

sealed class DriveBackupAction {
    data class SignInGoogle(val context: Context) : DriveBackupAction()
    data object SignOut: DriveBackupAction()
    data class OnAuthorize(val intent: Intent) : DriveBackupAction()
    data object OnCancelAuthorization : DriveBackupAction()
    data object CreateBackup : DriveBackupAction()
    data class OnSignInResult(val intent: Intent) : DriveBackupAction()
    data object GetBackup : DriveBackupAction()
    data class RestoreBackup(val context: Context, val intent: Intent) : DriveBackupAction()
}
