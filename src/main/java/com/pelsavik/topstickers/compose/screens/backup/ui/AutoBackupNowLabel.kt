/*
 * Draws the auto-backup-now label at a fixed 14 sp, using the resource string and dimming the text
 * when the option is disabled.
 */
package com.pelsavik.topstickers.compose.screens.backup.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp

import com.pelsavik.topstickers.R

class AutoBackupNowLabel(
    private val enabled: Boolean
) {

    @Composable
    fun drawAutoBackupLabel(
        scope: RowScope
    ) {
        Text(
            text = stringResource(id = R.string.backup_google_drive_auto_backup_now),
            fontSize = 14.sp,
            color = if (enabled) MaterialTheme.colorScheme.D() else MaterialTheme.colorScheme.q().copy(alpha = 0.5F)
        )
    }
}
