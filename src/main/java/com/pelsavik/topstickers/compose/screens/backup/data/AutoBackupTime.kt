/*
 * Auto-backup frequency options, parsed back from their stored enum names.
 */
package com.pelsavik.topstickers.compose.screens.backup.data

enum class AutoBackupTime {
    OFF,
    DAILY,
    WEEKLY,
    MONTHLY;

    companion object {
        fun fromValue(value: String): AutoBackupTime {
            // Matching is exact and case-sensitive, so any unknown name yields OFF.
            return AutoBackupTime.entries.firstOrNull { it.name == value } ?: OFF
        }
    }
}
