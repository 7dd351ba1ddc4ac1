/*
 * Draws the backup screen from a single BackupUiState and reports every user action through the
 * callbacks passed in, without holding screen state of its own. Two activity-result launchers both
 * feed their results into onSignIn, and a LaunchedEffect hands both launchers to BackupUiEffects
 * whenever driveState changes. The content is a scrolling column with a title bar, a manual backup
 * card and an auto backup card. A dimmed loading overlay and the backup time dialog follow, each
 * shown according to flags in the state.
 */
package com.pelsavik.topstickers.compose.screens.backup.ui

import android.content.Context
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.pelsavik.topstickers.R
import com.pelsavik.topstickers.compose.screens.backup.BackupViewModel.BackupUiState
import com.pelsavik.topstickers.compose.screens.backup.BackupViewModel.LoadingMessage.CREATING_BACKUP
import com.pelsavik.topstickers.compose.screens.backup.BackupViewModel.LoadingMessage.DOWNLOADING_BACKUP
import com.pelsavik.topstickers.compose.screens.backup.data.AutoBackupTime
import com.pelsavik.topstickers.compose.screens.components.SingleSelectionDialog
import com.pelsavik.topstickers.compose.screens.components.titleWithButton

@Composable
private fun BackupScreenContent(
    backupUiState: BackupUiState,
    onSignIn: (ActivityResult) -> Unit,
    onSelected: (AutoBackupTime) -> Unit,
    onDismiss: () -> Unit,
    onBack: () -> Unit,
    onManualBackupClick: (Context) -> Unit,
    onAutoBackupClick: (Context) -> Unit,
    onAutoBackupTimeClick: (Context) -> Unit,
    onChangeAccountClick: (Context) -> Unit,
) {
    // Both launchers use the generic StartActivityForResult contract and pass any result,
    // including a cancelled one, to onSignIn, so BackupUiEffects gets a separate launcher for
    // sign-in and for authorization.
    val signInLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult(),
        onResult = { activityResult ->
            onSignIn(activityResult)
        }
    )

    // Same handling as signInLauncher, so onSignIn cannot tell which launcher produced a result.
    val authorizeLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult(),
        onResult = { activityResult ->
            onSignIn(activityResult)
        }
    )

    // Keyed only on driveState: a change there cancels any running effect and starts a new one
    // with the state captured at that moment, while progress or dialog changes do not re-run it.
    LaunchedEffect(key1 = backupUiState.driveState) {
        BackupUiEffects(
            state = backupUiState,
            authorizeLauncher = authorizeLauncher,
            signInLauncher = signInLauncher
        )
    }

    // The overlay and dialog below sit outside this Column, so they do not scroll with the cards.
    Column(
        modifier = Modifier.verticalScroll(rememberScrollState())
    ) {
        titleWithButton(
            title = R.string.backup_title,
            showBackButton = true,
            onClick = onBack,
        )

        Spacer(modifier = Modifier.height(30.dp))

        ManualBackupCard(
            onClick = onManualBackupClick
        )

        Spacer(modifier = Modifier.height(20.dp))

        // The account counts as authorized when hasUserEmail is set, and the info button shows
        // only when lastAutoBackupInfo is non-null.
        showAutoBackupCard(
            email = backupUiState.userEmail,
            isAuthorizedAccount = backupUiState.hasUserEmail,
            autoBackupOnOtherNetworksEnabled = backupUiState.backupUiModel.autoBackupOnOtherNetworksEnabled,
            autoBackupCloudInterval = backupUiState.backupUiModel.autoBackupCloudInterval,
            autoBackupTimeLabelValue = backupUiState.backupUiModel.autoBackupTime,
            isShowInfoButtonVisible = backupUiState.lastAutoBackupInfo != null,
            onAutoBackupClick = onAutoBackupClick,
            onAutoBackupTimeClick = onAutoBackupTimeClick,
            onChangeAccountClick = onChangeAccountClick,
            onSignIn = onSignIn
        )
    }

    // Dimmed overlay with a progress indicator while a backup is created or downloaded
    if (backupUiState.isLoading) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.5f)),
            contentAlignment = Alignment.Center
        ) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // This when has no else branch, so it must cover every LoadingMessage value and
                // stops compiling if a new one is added without a branch.
                val progressMessage = when (backupUiState.loadingMessage) {
                    // While backups are being cleaned, the cleaning text replaces the progress
                    // text, with no progress number.
                    CREATING_BACKUP -> if (backupUiState.isCleaningBackups) {
                        stringResource(R.string.backup_create_backup_cleaning)
                    } else {
                        // loadingProgress is appended with no separator, so any spacing must come
                        // from the string resource; a progress of 40 makes the text end in 40.
                        stringResource(R.string.backup_create_backup_loading) + backupUiState.loadingProgress
                    }

                    DOWNLOADING_BACKUP -> stringResource(R.string.backup_import_backup_downloading) + backupUiState.loadingProgress
                }

                CircularProgressIndicator(
                    modifier = Modifier.size(60.dp)
                )
                Text(text = progressMessage)
            }
        }
    }

    // Always composed, with openDialog deciding visibility. Items are all AutoBackupTime entries
    // in declaration order, labelled by their constant names rather than localized text.
    SingleSelectionDialog(
        openDialog = backupUiState.backupUiModel.isAutoBackupTimeDialogOpen,
        showTitle = false,
        selectedItem = backupUiState.backupUiModel.autoBackupTime,
        dialogItems = AutoBackupTime.entries,
        positiveText = stringResource(R.string.global_ok),
        negativeText = stringResource(R.string.global_cancel),
        formatItem = { it.name },
        onSelected = onSelected,
        onDismiss = onDismiss
    )
}
