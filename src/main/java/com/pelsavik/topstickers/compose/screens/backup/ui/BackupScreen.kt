/*
 * Builds the backup settings screen and forwards every user action to BackupViewModel.
 * BackupScreen gets the view model from Koin, collects its UI state with lifecycle awareness and
 * passes method references to the stateless BackupScreenContent. The content draws a scrolling
 * column with a manual-backup card and a Google Drive card, a progress overlay while loading, and
 * the auto-backup time dialog. Drive sign-in and consent screens are started from a LaunchedEffect
 * that watches driveState. Their answers come back through two activity-result launchers as
 * DriveBackupAction events for the view model's onEvent.
 */
package com.pelsavik.topstickers.compose.screens.backup.ui

import android.app.Activity
import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Backup
import androidx.compose.material.icons.filled.CloudUpload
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
import com.pelsavik.topstickers.compose.screens.components.SingleSelectionDialog
import com.pelsavik.topstickers.compose.screens.components.TitleWithButton
import app.backup.drive.DriveBackupAction
import app.backup.drive.toStringResource
import drive.DriveState
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel

/**
 * Screen entry point: reads state from the view model and wires each of its handlers into the
 * stateless content below, so the content can be composed and previewed without a view model.
 */
@Composable
fun BackupScreen() {
    val viewModel = koinViewModel<BackupViewModel>()
    // initialValue is what the first frame draws before the flow emits. Collection stops while the
    // lifecycle is below STARTED, so nothing from the flow is applied while the screen is in the
    // background.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle(
        initialValue = viewModel.initialUiState,
    )

    // Intercepts the system back gesture so it goes through the same view model handler as the
    // title bar's back button, instead of popping the screen directly.
    BackHandler {
        viewModel.onBackPressed()
    }

    BackupScreenContent(
        uiState = uiState,
        onBack = viewModel::onBackPressed,
        onCreateManualBackup = viewModel::onCreateManualBackupClicked,
        onBackupNow = viewModel::onBackupNowClicked,
        onAutoBackup = viewModel::onAutoBackupClicked,
        onAutoBackupTime = viewModel::onAutoBackupTimeClicked,
        onAutoBackupDismiss = viewModel::onAutoBackupDismissed,
        onBackupTimeChosen = viewModel::onBackupDialogTimeChosen,
        onRestoreBackup = viewModel::onRestoreBackupClicked,
        onEvent = viewModel::onEvent,
    )
}

/**
 * Stateless body of the screen. Every callback defaults to a no-op, so previews can pass only
 * uiState. Callbacks typed with Context receive it from the cards, which read it at click time
 * from LocalContext.
 */
@Composable
private fun BackupScreenContent(
    uiState: BackupViewModel.BackupUiState,
    onBack: () -> Unit = {},
    onCreateManualBackup: (Context) -> Unit = {},
    onBackupNow: (Context) -> Unit = {},
    onAutoBackup: (Context) -> Unit = {},
    onAutoBackupTime: (Context) -> Unit = {},
    onAutoBackupDismiss: () -> Unit = {},
    onBackupTimeChosen: (AutoBackupTime) -> Unit = {},
    onRestoreBackup: (Context) -> Unit = {},
    onEvent: (BackupEvent) -> Unit = {},
) {
    // Remembered scope tied to this composition; the tap handler launches into it.
    val scope = rememberCoroutineScope()
    val focusManager = LocalFocusManager.current

    // The account chooser's answer goes to the sign-in result, the consent screen's to the
    // authorization result (a cancelled consent is reported as such).
    val signInLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartIntentSenderForResult(),
        onResult = { result ->
            result.data?.let { onEvent(DriveBackupAction.OnSignInResult(it)) }
        }
    )
    // A missing result Intent counts as a cancel even when the result code is not RESULT_CANCELED.
    // The view model therefore gets exactly one event per consent attempt, unlike the sign-in
    // launcher, which sends nothing when data is null.
    val authorizeLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartIntentSenderForResult(),
        onResult = { result ->
            val data = result.data
            if (result.resultCode == Activity.RESULT_CANCELED || data == null) {
                onEvent(DriveBackupAction.OnCancelAuthorization)
            } else {
                onEvent(DriveBackupAction.OnAuthorize(data))
            }
        }
    )

    // Restarts only when driveState changes, and launches what the Drive state asks for.
    LaunchedEffect(key1 = uiState.driveState) {
        // Binding the subject to state smart-casts it, so each branch can read intentSender. Any
        // other Drive state launches nothing. Because the effect keys on driveState, asking again
        // needs a driveState that is not equal to the current one.
        when (val state = uiState.driveState) {
            is DriveState.IntentRequired ->
                signInLauncher.launch(IntentSenderRequest.Builder(state.intentSender).build())
            is DriveState.ResolutionRequired ->
                authorizeLauncher.launch(IntentSenderRequest.Builder(state.intentSender).build())
            else -> Unit
        }
    }

    Surface(
        // Tapping anywhere outside an input clears the focus
        modifier = Modifier.pointerInput(Unit) {
            // pointerInput(Unit) installs the detector once and never restarts it, which is safe
            // here because scope and focusManager are stable across recompositions.
            detectTapGestures(
                onTap = {
                    scope.launch {
                        focusManager.clearFocus()
                    }
                },
            )
        },
    ) {
        // The column scrolls vertically, so both cards stay reachable on short screens or with
        // large font sizes.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
        ) {
            // The title's button runs the same onBack as the system back handler.
            TitleWithButton(
                stringRes = R.string.backup_title,
                showButton = true,
                onClick = onBack,
            )
            ManualBackupCard(onCreateManualBackup)
            // A null lastAutoBackupInfo is shown as "—". The size is passed through toString(), so
            // it appears exactly as that value prints, with no unit formatting here.
            AutoBackupCard(
                userEmail = uiState.userEmail,
                autoBackupEnabled = uiState.autoBackupEnabled,
                lastBackupDate = uiState.lastAutoBackupInfo ?: "—",
                lastBackupSize = uiState.backupUiModel.backupSize.toString(),
                autoBackupTime = uiState.backupUiModel.autoBackupTime,
                showRestoreButton = uiState.showRestoreButton,
                onToggleAutoBackup = onAutoBackup,
                onChangeTime = onAutoBackupTime,
                onRestoreClick = onRestoreBackup,
                onBackupNow = onBackupNow,
                onEvent = onEvent,
            )
        }
    }

    // Dimmed overlay with a progress indicator while a backup is created or downloaded
    if (uiState.isLoading) {
        // Fills the whole area with black at alpha 0.5 so the screen behind stays faintly visible
        // while the spinner and message sit centred.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.5f)),
            contentAlignment = Alignment.Center
        ) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // This is a when expression with no else branch, so adding a LoadingMessage value
                // fails compilation until it gets a branch here.
                val progressMessage = when (uiState.loadingMessage) {
                    // While old backups are being cleaned, the creating phase shows only the
                    // cleaning text, with no progress number.
                    BackupViewModel.LoadingMessage.CREATING_BACKUP -> if (uiState.isCleaningBackups) {
                        stringResource(R.string.backup_create_backup_cleaning)
                    } else {
                        // loadingProgress is joined by plain string concatenation with no
                        // separator, so any space or unit must come from the resource text.
                        stringResource(R.string.backup_create_backup_loading) + uiState.loadingProgress
                    }

                    // Downloading an existing backup uses the same resource-plus-progress pattern
                    // as creating one.
                    BackupViewModel.LoadingMessage.DOWNLOADING_BACKUP ->
                        stringResource(R.string.backup_import_backup_downloading) + uiState.loadingProgress
                }

                CircularProgressIndicator(
                    modifier = Modifier.size(60.dp)
                )
                // White text, because the overlay behind it is dark whatever the theme.
                Text(text = progressMessage, color = Color.White)
            }
        }
    }

    // Always composed; openDialog alone decides whether it shows.
    SingleSelectionDialog(
        openDialog = uiState.backupUiModel.isAutoBackupTimeDialogOpen,
        showTitle = false,
        selectedItem = uiState.backupUiModel.autoBackupTime,
        dialogItems = AutoBackupTime.entries,
        positiveText = stringResource(R.string.global_ok),
        negativeText = stringResource(R.string.global_cancel),
        formatItem = { it.name },
        onSelected = onBackupTimeChosen,
        onDismiss = onAutoBackupDismiss
    )
}

/**
 * Card for an on-device backup: a header row with the create button, then two explanatory
 * paragraphs. Clicking passes the current Context to the view model's manual-backup handler.
 */
@Composable
private fun ManualBackupCard(
    onCreateManualBackup: (Context) -> Unit,
) {
    Card(
        modifier = Modifier
            .padding(16.dp)
            .fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
    ) {
        // Read inside the Card's content lambda and captured by the button's onClick, so the
        // handler gets the Context in effect when this card was composed.
        val context = LocalContext.current

        Column(
            modifier = Modifier.padding(16.dp),
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    imageVector = Icons.Default.Backup,
                    contentDescription = null,
                    tint = MaterialTheme.colorScheme.primary,
                )
                Spacer(modifier = Modifier.width(12.dp))
                // weight(1f) gives the title all the width left after the icon, spacers and
                // button, so a long title wraps instead of pushing the button off the card.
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
            Spacer(modifier = Modifier.height(16.dp))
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

/**
 * Google Drive card with four parts: a header with connect/disconnect, the account and last-backup
 * details, the action buttons, and the auto-backup schedule. It holds no state; every value comes
 * from BackupScreenContent and every click goes back through the callbacks or onEvent.
 */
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
    onBackupNow: (Context) -> Unit,
    onEvent: (BackupEvent) -> Unit,
) {
    // The Context is read once for the whole card and handed to the connect, toggle and time
    // callbacks.
    val context = LocalContext.current

    Card(
        modifier = Modifier
            .padding(16.dp)
            .fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    imageVector = Icons.Default.CloudUpload,
                    contentDescription = null,
                    tint = MaterialTheme.colorScheme.primary,
                )
                Spacer(modifier = Modifier.width(12.dp))
                Text(text = stringResource(R.string.backup_google_drive_title))
                // The weighted spacer pushes the connect button to the far end of the header row.
                Spacer(modifier = Modifier.weight(1f))
                // No account: connect (sign in); with an account: disconnect (sign out).
                Button(
                    onClick = {
                        if (userEmail.isBlank()) {
                            onEvent(DriveBackupAction.SignInGoogle(context))
                        } else {
                            onEvent(DriveBackupAction.SignOut)
                        }
                    },
                    content = {
                        Text(
                            text = if (userEmail.isBlank()) stringResource(R.string.backup_auth_drive_connect)
                            else stringResource(R.string.backup_auth_drive_disconnect)
                        )
                    },
                )
            }

            Spacer(modifier = Modifier.height(16.dp))

            Column {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Each label and its value are separate Texts in a Row, and the value carries
                    // a leading space. With a blank userEmail, for example, the first row shows
                    // the label followed by a single space.
                    Column {
                        Row {
                            Text(
                                text = stringResource(R.string.backup_google_drive_last_backup_signed_in_as),
                                fontSize = 12.sp,
                            )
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

            // SpaceBetween spreads the children across the full width. The weighted spacer below
            // takes the free space, so the restore button sits at the start and the other two
            // buttons sit at the end.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                // This reads LocalContext again inside the Row. Only the restore click uses
                // rowContext; the other buttons here use the card-level context.
                val rowContext = LocalContext.current
                // When showRestoreButton is false, the button is not composed at all. The weighted
                // spacer still keeps the remaining two buttons right-aligned.
                if (showRestoreButton) {
                    Button(
                        onClick = { onRestoreClick(rowContext) },
                        content = {
                            Text(text = stringResource(R.string.action_menu_2_3))
                        },
                    )
                }
                Spacer(modifier = Modifier.weight(1f))
                // Uploads a backup to Drive now; enabled once an account is connected.
                Button(
                    onClick = { onBackupNow(context) },
                    enabled = userEmail.isNotBlank(),
                    content = {
                        Text(text = stringResource(R.string.backup_google_drive_auto_backup_now))
                    },
                )
                Spacer(modifier = Modifier.width(8.dp))
                // The label reflects autoBackupEnabled, for example the "on" string when it is
                // true. The click only hands the Context to the view model, which decides the new
                // setting.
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
            // The divider separates the account and actions block above from the schedule block
            // below.
            Spacer(modifier = Modifier.height(20.dp))

            Row(
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = stringResource(R.string.backup_google_drive_auto_title),
                    modifier = Modifier.weight(1f),
                )
                Spacer(modifier = Modifier.width(8.dp))
                // The label formats backup_auto_time_title with autoBackupTime.toStringResource()
                // as its argument. The selection dialog opened by this click labels its items with
                // the enum name instead.
                Button(
                    onClick = { onChangeTime(context) },
                    content = {
                        Text(text = stringResource(R.string.backup_auto_time_title, autoBackupTime.toStringResource()))
                    },
                )
            }

            Spacer(modifier = Modifier.height(16.dp))

            // Two separate description paragraphs at the same small size, matching the
            // two-paragraph layout of the manual card.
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
