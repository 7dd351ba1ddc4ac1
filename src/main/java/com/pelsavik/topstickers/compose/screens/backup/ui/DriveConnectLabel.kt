/*
 * Draws the drive connect or disconnect label at 14 sp, choosing both its text and its color from
 * whether an account is connected.
 */
package com.pelsavik.topstickers.compose.screens.backup.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp

import com.pelsavik.topstickers.R

class DriveConnectLabel(
    private val connected: Boolean
) {

    @Composable
    fun drawLabel(scope: RowScope) {
        Text(
            text = if (connected) stringResource(R.string.backup_auth_drive_disconnect) else stringResource(
                R.string.backup_auth_drive_connect
            ),
            fontSize = 14.sp,
            color = if (connected) MaterialTheme.colorScheme.l() else MaterialTheme.colorScheme.D()
        )
    }
}
