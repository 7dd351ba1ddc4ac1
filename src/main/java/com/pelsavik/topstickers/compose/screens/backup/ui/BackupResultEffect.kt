/*
 * Launches the sign-in or authorization flow that the captured backup UI state calls for, choosing
 * the launcher by the type of the drive state.
 */
package com.pelsavik.topstickers.compose.screens.backup.ui

import androidx.activity.result.IntentSenderRequest

import drive.DriveState

import c.c_2

import com.pelsavik.topstickers.compose.screens.backup.BackupViewModel

class BackupResultEffect(
    private val uiState: BackupViewModel.BackupUiState,
    private val authorizeLauncher: c_2,
    private val signInLauncher: c_2
) {

    // Launches the pending intent that the current drive state asks for
    suspend fun run() {
        // Each handled branch wraps the state's intent sender in an IntentSenderRequest, and any
        // other drive state launches nothing.
        when (val state = uiState.driveState) {
            is DriveState.ResolutionRequired -> {
                val intentSender = IntentSenderRequest.Builder(
                    state.intentSender
                )
                // ResolutionRequired goes to the authorize launcher, and IntentRequired goes to
                // the sign-in launcher.
                authorizeLauncher.a(intentSender.build())
            }

            is DriveState.IntentRequired -> {
                val intentSender = IntentSenderRequest.Builder(
                    state.intentSender
                ).build()
                signInLauncher.a(intentSender)
            }

            else -> {}
        }
    }
}
