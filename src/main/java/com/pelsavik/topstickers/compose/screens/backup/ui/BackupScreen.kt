package com.pelsavik.topstickers.compose.screens.backup.ui

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.pelsavik.topstickers.R
import com.pelsavik.topstickers.compose.screens.backup.BackupViewModel
import com.pelsavik.topstickers.compose.screens.backup.data.AutoBackupTime
import com.pelsavik.topstickers.compose.screens.backup.data.BackupEvent
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel

@Composable
fun BackupScreen() {
    val viewModel = koinViewModel<BackupViewModel>()
    // Until the flow emits, the screen renders initialUiState. Collection pauses while the
    // lifecycle is below STARTED, so no state is gathered in the background.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle(
        initialValue = viewModel.initialUiState,
    )

    // This intercepts the system back gesture for as long as this composable is composed. Back
    // goes to the view model instead of the default pop.
    BackHandler {
        viewModel.onBackPressed()
    }

    BackupScreenContent(
        uiState = uiState,
        onBack = viewModel::onBackPressed,
        onCreateManualBackup = viewModel::onCreateManualBackupClicked,
        onBackupNow = viewModel::onBackupNowClicked,
        onAutoBackup = viewModel::onAutoBackupClicked,
        onAutoBackupDismiss = viewModel::onAutoBackupDismissed,
        onBackupTimeChosen = viewModel::onBackupDialogTimeChosen,
        onRestoreBackup = viewModel::onRestoreBackupClicked,
        onEvent = viewModel::onEvent,
    )
}

/**
 * The no-op defaults let this content be composed without wiring every callback.
 */
@Composable
private fun BackupScreenContent(
    uiState: BackupViewModel.BackupUiState,
    onBack: () -> Unit = {},
    onCreateManualBackup: (Context) -> Unit = {},
    onBackupNow: (Context) -> Unit = {},
    onAutoBackup: (Context) -> Unit = {},
    onAutoBackupDismiss: () -> Unit = {},
    onBackupTimeChosen: (AutoBackupTime) -> Unit = {},
    onRestoreBackup: (Context) -> Unit = {},
    onEvent: (BackupEvent) -> Unit = {},
) {
    val scope = rememberCoroutineScope()
    val focusManager = LocalFocusManager.current
    Surface(
        // Tapping anywhere outside an input clears the focus
        modifier = Modifier.pointerInput(Unit) {
            detectTapGestures(
                onTap = {
                    scope.launch {
                        focusManager.clearFocus()
                    }
                },
            )
        },
    ) {
        // The column scrolls so both cards stay reachable when they are taller than the screen.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
        ) {
            ManualBackupCard(onCreateManualBackup)
            AutoBackupCard(
                userEmail = uiState.userEmail,
                autoBackupEnabled = uiState.autoBackupEnabled,
                lastBackupDate = uiState.lastAutoBackupInfo,
                lastBackupSize = uiState.backupUiModel.backupSize.toString(),
                autoBackupTime = uiState.backupUiModel.autoBackupTime,
                showRestoreButton = uiState.showRestoreButton,
                onToggleAutoBackup = onAutoBackup,
                onChangeTime = onAutoBackup,
                onRestoreClick = onRestoreBackup,
                onDisconnect = onBackupNow,
            )
        }
    }
}

@Composable
private fun ManualBackupCard(
    onCreateManualBackup: (Context) -> Unit,
) {
    Card(
        modifier = Modifier
            .padding(16.dp)
            .fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.I()),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
    ) {
        // Click lambdas are not composable and cannot read CompositionLocals. The Context is
        // therefore captured here during composition and passed into the callback.
        val context = LocalContext.current

        Column(
            modifier = Modifier.padding(16.dp),
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    imageVector = m0.b0_2.a(k0.b_2.a.a()),
                    contentDescription = null,
                    tint = MaterialTheme.colorScheme.D(),
                )
                Spacer(modifier = Modifier.width(12.dp))
                Text(
                    text = stringResource(R.string.backup_manual_title),
                    modifier = Modifier.weight(1f),
                    fontSize = 16.sp,
                )
                Spacer(modifier = Modifier.width(8.dp))
                Button(
                    onClick = { onCreateManualBackup(context) },
                    content = {
                        Text(text = stringResource(R.string.action_menu_2_1))
                    },
                )
            }
            Spacer(modifier = Modifier.width(16.dp))
            Text(
                text = stringResource(R.string.backup_manual_description),
                fontSize = 12.sp,
            )
            Spacer(modifier = Modifier.height(10.dp))
            Text(
                text = stringResource(R.string.backup_manual_description_2),
                fontSize = 12.sp,
            )
        }
    }
}

@Composable
private fun AutoBackupCard(
    userEmail: String,
    autoBackupEnabled: Boolean,
    lastBackupDate: String,
    lastBackupSize: String,
    autoBackupTime: AutoBackupTime,
    showRestoreButton: Boolean,
    onToggleAutoBackup: (Context) -> Unit,
    onChangeTime: (Context) -> Unit,
    onRestoreClick: (Context) -> Unit,
    onDisconnect: (Context) -> Unit,
) {
    // The Context is read once for the whole card and handed to the sign-out, toggle and time
    // callbacks.
    val context = LocalContext.current

    Card(
        modifier = Modifier
            .padding(16.dp)
            .fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.I()),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    imageVector = m0.b_2.a(k0.b_2.a.a()),
                    contentDescription = null,
                    tint = MaterialTheme.colorScheme.D(),
                )
                Spacer(modifier = Modifier.width(12.dp))
                Text(text = stringResource(R.string.backup_google_drive_title))
                // The weighted spacer pushes the sign-out button to the far end of the header row.
                Spacer(modifier = Modifier.weight(1f))
                Button(
                    onClick = { onDisconnect(context) },
                    content = {
                        Text(text = stringResource(R.string.sign_out))
                    },
                )
            }

            Spacer(modifier = Modifier.height(16.dp))

            Column {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Column {
                        Row {
                            Text(
                                text = stringResource(R.string.backup_google_drive_last_backup_signed_in_as),
                                fontSize = 12.sp,
                            )
                            // The label and value are separate Text composables, so the leading
                            // space keeps them apart. An empty email leaves only the label and a
                            // trailing space.
                            Text(
                                text = " $userEmail",
                                fontSize = 12.sp,
                            )
                        }
                        Row {
                            Text(
                                text = stringResource(R.string.backup_google_drive_last_backup),
                                fontSize = 12.sp,
                            )
                            Text(
                                text = " $lastBackupDate",
                                fontSize = 12.sp,
                            )
                        }
                        Row {
                            Text(
                                text = stringResource(R.string.backup_google_drive_last_backup_size),
                                fontSize = 12.sp,
                            )
                            Text(
                                text = " $lastBackupSize",
                                fontSize = 12.sp,
                            )
                        }
                    }
                }
            }

            Spacer(modifier = Modifier.height(10.dp))

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.b(),
            ) {
                // The restore callback receives the Context read inside this Row, not the
                // card-level one.
                val rowContext = LocalContext.current
                // The restore button appears only when showRestoreButton is true. Otherwise the
                // row holds just the spacer and the toggle.
                if (showRestoreButton) {
                    Button(
                        onClick = { onRestoreClick(rowContext) },
                        content = {
                            Text(text = stringResource(R.string.action_menu_2_3))
                        },
                    )
                }
                // The weighted spacer keeps the auto-backup toggle at the right edge whether or
                // not the restore button is present.
                Spacer(modifier = Modifier.weight(1f))
                Button(
                    onClick = { onToggleAutoBackup(context) },
                    content = {
                        Text(
                            text = if (autoBackupEnabled) stringResource(R.string.auto_backup_toggle_on_content_description)
                            else stringResource(R.string.auto_backup_toggle_off_content_description),
                        )
                    },
                )
            }

            Spacer(modifier = Modifier.height(16.dp))
            HorizontalDivider()
            Spacer(modifier = Modifier.height(20.dp))

            Row(
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = stringResource(R.string.backup_google_drive_auto_title),
                    modifier = Modifier.weight(1f),
                )
                Spacer(modifier = Modifier.width(8.dp))
                Button(
                    onClick = { onChangeTime(context) },
                    content = {
                        Text(text = stringResource(R.string.backup_auto_time_title, autoBackupTime.label))
                    },
                )
            }

            Spacer(modifier = Modifier.height(16.dp))

            Text(
                text = stringResource(R.string.backup_google_drive_auto_backup_description),
                fontSize = 12.sp,
            )
            Text(
                text = stringResource(R.string.backup_google_drive_auto_backup_description_2),
                fontSize = 12.sp,
            )
        }
    }
}
