/*
 * Supplies the composable lambdas used by the backup and restore screens, namely button-row labels
 * drawn from string resources and preview bodies rendering each screen with a fixed UI state. Each
 * lambda sits in a mutable JvmField property of a per-screen nested object, and getters return the
 * property's current value.
 */
package com.pelsavik.topstickers.compose.screens.backup.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.pelsavik.topstickers.R
import com.pelsavik.topstickers.compose.screens.backup.BackupViewModel
import com.pelsavik.topstickers.compose.screens.backup.RestoreBackupViewModel

internal object ComposableSingletons {
    internal object BackupScreenKt {
        /**
         * The RowScope receiver fits a row-scoped content slot; the label text is resolved from
         * the string resource each time it composes.
         */
        @JvmField
        internal var manualCreateBackupLambda: @Composable RowScope.() -> Unit = {
            Text(
                text = stringResource(id = R.string.backup_manual_create_backup),
                fontSize = 14.sp,
            )
        }

        /**
         * Text colour is read from MaterialTheme at composition, so it follows whatever theme
         * encloses the caller.
         */
        @JvmField
        internal var googleDriveRestoreLambda: @Composable RowScope.() -> Unit = {
            Text(
                text = stringResource(R.string.backup_google_drive_auto_backup_restore),
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 14.sp,
            )
        }

        // Preview content with only the ninth state field set, everything else left at its default.
        @JvmField
        internal var backupPreviewLambda: @Composable () -> Unit = {
            showBackupScreenContent(
                uiState = BackupViewModel.BackupUiState(backupError = ""),
            )
        }

        /**
         * Hands back the field itself, so any reassignment of it is what callers get.
         */
        fun getManualCreateBackupLambda(): @Composable RowScope.() -> Unit = manualCreateBackupLambda

        fun getGoogleDriveRestoreLambda(): @Composable RowScope.() -> Unit = googleDriveRestoreLambda
    }

    internal object RestoreBackupScreenKt {
        /**
         * Uses the theme's primary colour and the default font size, unlike the 14 sp backup
         * labels.
         */
        @JvmField
        internal var cancelButtonLambda: @Composable RowScope.() -> Unit = {
            Text(
                text = stringResource(R.string.global_cancel),
                color = MaterialTheme.colorScheme.primary,
            )
        }

        // Preview content with the default restore state.
        @JvmField
        internal var restoreBackupPreviewLambda: @Composable () -> Unit = {
            RestoreBackupScreen(
                uiState = RestoreBackupViewModel.RestoreBackupUiState(),
            )
        }

        fun getCancelButtonLambda(): @Composable RowScope.() -> Unit = cancelButtonLambda
    }
}
