/*
 * No-op callback that accepts a DriveBackupAction and ignores it.
 */
package com.pelsavik.topstickers.compose.screens.backup.ui

import app.backup.drive.DriveBackupAction

private object DriveBackupActionConsumer : (DriveBackupAction) -> Unit {
    override fun invoke(it: DriveBackupAction) {}
}
