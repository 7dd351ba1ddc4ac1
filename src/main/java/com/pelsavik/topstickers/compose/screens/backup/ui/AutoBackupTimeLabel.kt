/*
 * Draws the label for one auto-backup time option at 14 sp, taking its text from the time's string
 * resource and highlighting it when selected.
 */
package com.pelsavik.topstickers.compose.screens.backup.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

import com.pelsavik.topstickers.compose.screens.backup.data.AutoBackupTime

import drive.toStringResource

class AutoBackupTimeLabel(
    private val time: AutoBackupTime,
    private val selected: Boolean
) {

    @Composable
    fun drawTimeLabel(scope: RowScope) {
        Text(
            text = time.toStringResource(),
            fontSize = 14.sp,
            color = if (selected) MaterialTheme.colorScheme.D() else MaterialTheme.colorScheme.q().copy(alpha = 0.5F)
        )
    }
}
