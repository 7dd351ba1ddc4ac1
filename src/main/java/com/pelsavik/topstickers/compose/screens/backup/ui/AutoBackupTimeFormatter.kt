package com.pelsavik.topstickers.compose.screens.backup.ui

import com.pelsavik.topstickers.compose.screens.backup.data.AutoBackupTime

/**
 * Formats an auto-backup time as its toString() text, with no extra formatting applied.
 */
object AutoBackupTimeFormatter {

    fun formatTime(it: AutoBackupTime): String {
        return it.toString()
    }
}
