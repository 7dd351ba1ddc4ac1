package drive

import android.content.IntentSender

/**
 * Where the Google Drive connection of the backup screen stands, and what the screen must launch
 * next: the account chooser (IntentRequired) or the Drive consent screen (ResolutionRequired).
 */
sealed class DriveState {
    data object Idle : DriveState()
    data class IntentRequired(val intentSender: IntentSender) : DriveState()
    data class ResolutionRequired(val intentSender: IntentSender) : DriveState()
    data object Authorized : DriveState()
}
