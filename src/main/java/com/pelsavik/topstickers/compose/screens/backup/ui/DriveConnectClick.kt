/*
 * Click handler that signs in to or out of the drive account depending on the stored email.
 */
package com.pelsavik.topstickers.compose.screens.backup.ui

import android.content.Context

import app.backup.drive.DriveBackupAction

class DriveConnectClick(
    private val userEmail: String,
    private val onAction: (DriveBackupAction) -> Unit,
    private val context: Context
) : () -> Unit {

    override operator fun invoke() {
        // A blank or whitespace-only email means no account is signed in, so a click starts Google
        // sign-in.
        if (userEmail.isBlank()) {
            onAction(DriveBackupAction.SignInGoogle(context))
        } else {
            onAction(DriveBackupAction.SignOut)
        }
    }
}
