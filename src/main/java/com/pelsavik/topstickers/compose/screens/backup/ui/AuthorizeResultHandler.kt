/*
 * Translates an authorization activity result into a drive backup action passed to the supplied
 * callback.
 */
package com.pelsavik.topstickers.compose.screens.backup.ui

import android.app.Activity

import androidx.activity.result.ActivityResult

import app.backup.drive.DriveBackupAction

class AuthorizeResultHandler(
    private val onAction: (DriveBackupAction) -> Unit
) {

    fun onAuthorizeResult(it: ActivityResult) {
        if (it.resultCode == Activity.RESULT_CANCELED) onAction(DriveBackupAction.OnCancelAuthorization)
        else {
            // A result that is not cancelled but carries no intent is dropped, and no action is
            // sent.
            val data = it.data ?: return
            onAction(DriveBackupAction.OnAuthorize(data))
        }
    }
}
