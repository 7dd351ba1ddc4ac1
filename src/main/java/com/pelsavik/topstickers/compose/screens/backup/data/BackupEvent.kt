package com.pelsavik.topstickers.compose.screens.backup.data

import app.backup.drive.DriveBackupAction

/**
 * The backup screen's Drive events are the actions of the Drive backup flow.
 */
typealias BackupEvent = DriveBackupAction
