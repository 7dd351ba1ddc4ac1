/*
 * Forwards the intent from a sign-in activity result to the callback as a sign-in action.
 */
package com.pelsavik.topstickers.compose.screens.backup.ui

import androidx.activity.result.ActivityResult

import app.backup.drive.DriveBackupAction

class SignInResultHandler(
    private val onAction: (DriveBackupAction) -> Unit
) {

    fun onSignInResult(it: ActivityResult) {
        // Results that carry no intent are ignored, and the result code is not checked.
        val data = it.data ?: return
        onAction(DriveBackupAction.OnSignInResult(data))
    }
}
