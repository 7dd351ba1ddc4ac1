/*
 * Drives the backup screen's state. It seeds the UI from stored user data, follows the signed-in
 * Google account, and routes every Drive action through onEvent to private steps that each update
 * one BackupUiState. Sign-in takes two round trips through the UI: driveState carries first an
 * IntentRequired and then a ResolutionRequired intent for the screen to launch, and their results
 * come back as OnSignInResult and OnAuthorize events. Long jobs are bracketed by showLoading and
 * hideLoading. Each Drive backup that is found or uploaded goes through storeLastBackup, and
 * scheduleAutoBackup saves the automatic settings and enqueues or cancels the periodic
 * UploadBackupWorker.
 */
package com.pelsavik.topstickers.compose.screens.backup

import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import androidx.lifecycle.viewModelScope
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import app.backup.drive.DriveAuthResult
import app.backup.drive.DriveBackupAction
import app.backup.drive.toDays
import app.coroutines.DispatcherProvider
import com.google.api.services.drive.model.File as DriveFile
import com.pelsavik.topstickers.R
import com.pelsavik.topstickers.compose.base.BaseViewModel
import com.pelsavik.topstickers.compose.screens.backup.data.AutoBackupTime
import com.pelsavik.topstickers.compose.screens.backup.data.BackupEvent
import com.pelsavik.topstickers.compose.screens.backup.worker.UploadBackupWorker
import com.pelsavik.topstickers.legacy.model.UserDataManager
import drive.DriveState
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import logging.Logger

/**
 * Backup screen: a backup file of the private packs to share or save, and the Google Drive backup
 * (sign-in, authorization, upload now, automatic upload by UploadBackupWorker, download and
 * restore of the last backup).
 */
class BackupViewModel(
    private val application: Application,
    private val userDataManager: UserDataManager,
    private val backupRepository: BackupRepository,
    private val googleDriveRepository: GoogleDriveRepository,
    private val dispatcherProvider: DispatcherProvider,
) : BaseViewModel<BackupViewModel.BackupUiState>() {

    /**
     * Picks the text of the loading dialog: CREATING_BACKUP for the manual backup file and the
     * Drive upload, DOWNLOADING_BACKUP for fetching a backup to restore.
     */
    enum class LoadingMessage {
        CREATING_BACKUP,
        DOWNLOADING_BACKUP,
    }

    /**
     * backupSize shows "—" until a backup's size is known. autoBackupCloudInterval is always set
     * together with autoBackupTime, as autoBackupTime.toDays().
     */
    data class BackupUiModel(
        val backupSize: String = "—",
        val autoBackupTime: AutoBackupTime = AutoBackupTime.OFF,
        val autoBackupOnOtherNetworksEnabled: Boolean = false,
        val autoBackupCloudInterval: Long = 0,
        val isAutoBackupTimeDialogOpen: Boolean = false,
    )

    /**
     * The one state object of the screen; every method changes it through updateUiState with copy,
     * so fields not named keep their values.
     */
    data class BackupUiState(
        val userEmail: String = "",
        val autoBackupEnabled: Boolean = false,
        val lastAutoBackupInfo: String? = null,
        val showRestoreButton: Boolean = false,
        val driveState: DriveState = DriveState.Idle,
        val isLoading: Boolean = false,
        val loadingMessage: LoadingMessage = LoadingMessage.CREATING_BACKUP,
        val loadingProgress: Int = 0,
        val isCleaningBackups: Boolean = false,
        val backupError: String = "",
        val backupUiModel: BackupUiModel = BackupUiModel(),
    ) {
        /**
         * A blank email counts as signed out; the click handlers use this to send the user to
         * Google sign-in before any Drive work.
         */
        val hasUserEmail: Boolean
            get() = userEmail.isNotBlank()
    }

    override val initialUiState: BackupUiState
        get() = BackupUiState()

    init {
        // Read once at creation, so the screen first shows the last known backup time, size and
        // interval without any network call.
        val userData = userDataManager.userData
        updateUiState {
            copy(
                autoBackupEnabled = userData.isAutoBackupOn,
                lastAutoBackupInfo = userData.lastBackupTime.ifBlank { null },
                backupUiModel = backupUiModel.copy(
                    backupSize = userData.lastBackupSize,
                    autoBackupTime = userData.autoBackupTime,
                    autoBackupCloudInterval = userData.autoBackupTime.toDays(),
                ),
            )
        }
        // Runs for the life of the view model; each emission replaces userEmail, and a null user
        // yields an empty email.
        viewModelScope.launch {
            // The signed-in Google account; its last Drive backup is looked up on each sign-in.
            googleDriveRepository.userStatus().collect { userInfo ->
                val email = userInfo?.email.orEmpty()
                // The restore button may stay only while an account is signed in; a blank email
                // hides it until GetBackup finds a backup again.
                updateUiState { copy(userEmail = email, showRestoreButton = showRestoreButton && email.isNotBlank()) }
                // Fires again on each emission with an email, so every sign-in refreshes the
                // last-backup info and the restore button.
                if (email.isNotBlank()) onEvent(DriveBackupAction.GetBackup)
            }
        }
    }

    fun onEvent(event: BackupEvent) {
        // The single entry point for Drive actions; the public click handlers also go through it
        // rather than calling the private steps directly.
        when (event) {
            is DriveBackupAction.SignInGoogle -> signIn()
            is DriveBackupAction.OnSignInResult -> onSignInResult(event.intent)
            is DriveBackupAction.OnAuthorize -> onAuthorizeResult(event.intent)
            // The user backed out of the Drive consent, so driveState returns to Idle and no
            // intent is pending for the screen.
            DriveBackupAction.OnCancelAuthorization -> updateUiState { copy(driveState = DriveState.Idle) }
            DriveBackupAction.CreateBackup -> uploadBackup()
            DriveBackupAction.GetBackup -> loadLastBackup()
            is DriveBackupAction.RestoreBackup -> event.context.startActivity(event.intent)
            DriveBackupAction.SignOut -> signOut()
        }
    }

    /**
     * Makes the backup file of the private packs and offers it to the apps that can share or save
     * it.
     */
    fun onCreateManualBackupClicked(context: Context) {
        // Resets loadingProgress to 0 first, so the progress callback below starts from an empty
        // bar.
        showLoading(LoadingMessage.CREATING_BACKUP)
        viewModelScope.launch {
            // The callback pushes each progress value into loadingProgress while the file is
            // built.
            backupRepository.createBackup { progress -> updateUiState { copy(loadingProgress = progress) } }
                .onSuccess { file ->
                    hideLoading()
                    // The authority is the package name plus ".provider", so it must match a
                    // FileProvider declared with that authority. getUriForFile throws when the
                    // file lies outside that provider's configured paths.
                    val uri = FileProvider.getUriForFile(context, "${context.packageName}.provider", file)
                    // The zip is offered as a stream, and the read-grant flag lets the chosen app
                    // open the content URI.
                    val share = Intent(Intent.ACTION_SEND)
                        .setType("application/zip")
                        .putExtra(Intent.EXTRA_STREAM, uri)
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    context.startActivity(Intent.createChooser(share, context.getString(R.string.backup_manual_title)))
                }
                .onFailure {
                    // Both outcomes close the loading dialog before anything else is shown.
                    hideLoading()
                    showDefaultErrorMessage()
                }
        }
    }

    /** Uploads a backup to Drive now; signs in first when no account is connected. */
    fun onBackupNowClicked(context: Context) {
        // Signing in does not go on to the upload; once the account is connected, the user taps
        // again.
        if (!currentUiState.hasUserEmail) {
            onEvent(DriveBackupAction.SignInGoogle(context))
        } else {
            onEvent(DriveBackupAction.CreateBackup)
        }
    }

    /**
     * Turns the automatic backup off, or on with the chosen interval (the interval is asked for
     * first when none is chosen yet); signs in first when no account is connected.
     */
    fun onAutoBackupClicked(context: Context) {
        val state = currentUiState
        // The order of the cases matters. Sign-in comes first. When the backup is on, the tap
        // turns it off but keeps the stored interval. With no interval yet the dialog opens.
        // Otherwise the stored interval is turned back on; for example, WEEKLY stored while off
        // re-enables weekly uploads.
        when {
            !state.hasUserEmail -> onEvent(DriveBackupAction.SignInGoogle(context))
            state.autoBackupEnabled -> scheduleAutoBackup(false, state.backupUiModel.autoBackupTime)
            state.backupUiModel.autoBackupTime == AutoBackupTime.OFF -> onAutoBackupTimeClicked(context)
            else -> scheduleAutoBackup(true, state.backupUiModel.autoBackupTime)
        }
    }

    /** Opens the choice of the automatic backup interval; signs in first when needed. */
    fun onAutoBackupTimeClicked(context: Context) {
        if (!currentUiState.hasUserEmail) {
            onEvent(DriveBackupAction.SignInGoogle(context))
        } else {
            // Only opens the dialog; the choice arrives through onBackupDialogTimeChosen, and
            // dismissing goes through onAutoBackupDismissed.
            updateUiState { copy(backupUiModel = backupUiModel.copy(isAutoBackupTimeDialogOpen = true)) }
        }
    }

    fun onAutoBackupDismissed() {
        updateUiState { copy(backupUiModel = backupUiModel.copy(isAutoBackupTimeDialogOpen = false)) }
    }

    /** Stores the chosen interval; OFF turns the automatic backup off, any other turns it on. */
    fun onBackupDialogTimeChosen(time: AutoBackupTime) {
        // OFF saves the setting and cancels the work; any other value turns the backup on with
        // that interval.
        scheduleAutoBackup(time != AutoBackupTime.OFF, time)
    }

    /**
     * Stores the setting and (re)schedules UploadBackupWorker under the unique name the main
     * screen watches, or cancels that work when the automatic backup is off.
     */
    private fun scheduleAutoBackup(enabled: Boolean, time: AutoBackupTime) {
        // The setting is persisted before WorkManager is touched, so the stored value reflects the
        // latest choice even when enqueueing fails.
        userDataManager.setAutoBackupTime(time)
        userDataManager.setAutoBackupOn(enabled)
        val workManager = WorkManager.getInstance(application)
        if (enabled) {
            // The period is time.toDays() days, for example 7 for a weekly choice. This branch is
            // reached only with an interval other than OFF.
            val request = PeriodicWorkRequestBuilder<UploadBackupWorker>(time.toDays(), TimeUnit.DAYS)
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build()
            // With UPDATE, already scheduled work under this name keeps running and takes the new
            // period and constraints instead of being replaced.
            workManager.enqueueUniquePeriodicWork(BACKUP_WORK_NAME, ExistingPeriodicWorkPolicy.UPDATE, request)
        } else {
            workManager.cancelUniqueWork(BACKUP_WORK_NAME)
        }
        // Closing the interval dialog here means a choice made in it both saves and dismisses it.
        updateUiState {
            copy(
                autoBackupEnabled = enabled,
                backupUiModel = backupUiModel.copy(
                    autoBackupTime = time,
                    autoBackupCloudInterval = time.toDays(),
                    isAutoBackupTimeDialogOpen = false,
                ),
            )
        }
    }

    /** Downloads the last Drive backup and opens it in RestoreBackupActivity. */
    fun onRestoreBackupClicked(context: Context) {
        showLoading(LoadingMessage.DOWNLOADING_BACKUP)
        viewModelScope.launch {
            // Looks up the newest backup first, because the download needs its Drive file id; a
            // failed lookup or no backup ends with the generic error.
            val backup = googleDriveRepository.getLastDriveBackup().getOrNull()
            if (backup == null) {
                hideLoading()
                showDefaultErrorMessage()
                return@launch
            }
            // Download progress arrives as a Double and is cut to an Int for the bar, so 42.9
            // shows 42.
            googleDriveRepository.downloadLastBackup(backup.id) { progress ->
                updateUiState { copy(loadingProgress = progress.toInt()) }
            }.onSuccess { uri ->
                hideLoading()
                val intent = Intent(context, RestoreBackupActivity::class.java).setData(uri)
                // Routed through onEvent so the activity start happens in the same place as any
                // other RestoreBackup action.
                onEvent(DriveBackupAction.RestoreBackup(context, intent))
            }.onFailure {
                hideLoading()
                showDefaultErrorMessage()
            }
        }
    }

    private fun signIn() {
        viewModelScope.launch {
            // A null sender means the sign-in request could not be built. Otherwise IntentRequired
            // hands the sender to the screen, whose result comes back as OnSignInResult.
            val intentSender = googleDriveRepository.signInGoogle()
            if (intentSender != null) {
                updateUiState { copy(driveState = DriveState.IntentRequired(intentSender)) }
            } else {
                showDefaultErrorMessage()
            }
        }
    }

    private fun onSignInResult(intent: Intent) {
        viewModelScope.launch {
            val userInfo = googleDriveRepository.getSignInResult(intent)
            // A cancelled or failed sign-in resets driveState to Idle, so the screen does not keep
            // a stale intent to relaunch.
            if (userInfo == null) {
                updateUiState { copy(driveState = DriveState.Idle) }
                showDefaultErrorMessage()
                return@launch
            }
            // The email is set before authorize so the screen shows the account even when Drive
            // access is still pending.
            updateUiState { copy(userEmail = userInfo.email) }
            authorize()
        }
    }

    private suspend fun authorize() {
        // NoAuthorization means the user must grant Drive access; its intent goes to the screen,
        // and the grant comes back as OnAuthorize. Only Success goes straight on to fetch the last
        // backup.
        when (val result = googleDriveRepository.authorizeGoogleDrive()) {
            is DriveAuthResult.NoAuthorization ->
                updateUiState { copy(driveState = DriveState.ResolutionRequired(result.intent)) }
            is DriveAuthResult.Success -> {
                updateUiState { copy(driveState = DriveState.Authorized) }
                onEvent(DriveBackupAction.GetBackup)
            }
            DriveAuthResult.Failure -> {
                updateUiState { copy(driveState = DriveState.Idle) }
                showDefaultErrorMessage()
            }
        }
    }

    private fun onAuthorizeResult(intent: Intent) {
        viewModelScope.launch {
            try {
                // Any exception thrown while reading the authorization result is logged and
                // treated as a refusal: driveState goes back to Idle and the error shows.
                googleDriveRepository.authorizeGoogleDriveResult(intent)
                updateUiState { copy(driveState = DriveState.Authorized) }
                onEvent(DriveBackupAction.GetBackup)
            } catch (e: Exception) {
                Logger.logException(e)
                updateUiState { copy(driveState = DriveState.Idle) }
                showDefaultErrorMessage()
            }
        }
    }

    private fun uploadBackup() {
        showLoading(LoadingMessage.CREATING_BACKUP)
        viewModelScope.launch {
            // A null file, meaning no backup could be built, skips the upload and ends in the
            // error branch below.
            val file = backupRepository.createBackupGetFile()
            val backup = try {
                // Exceptions from the upload are caught here so the loading dialog below is always
                // hidden.
                file?.let {
                    googleDriveRepository.createDriveBackup(it) { progress ->
                        // 200 is reported once per older backup deleted after the upload.
                        if (progress == 200.0) {
                            updateUiState { copy(isCleaningBackups = true) }
                        } else {
                            // Any regular progress value also clears the cleaning flag, so the bar
                            // text switches back from cleaning to upload progress.
                            updateUiState { copy(isCleaningBackups = false, loadingProgress = progress.toInt()) }
                        }
                    }.getOrNull()
                }
            } catch (e: Exception) {
                Logger.logException(e)
                null
            }
            // Hidden before the result is checked, so neither the error nor the success message
            // appears under the loading dialog.
            hideLoading()
            if (backup == null) {
                showDefaultErrorMessage()
                return@launch
            }
            // The new upload becomes the shown and stored last backup without another Drive
            // lookup.
            storeLastBackup(backup)
            showSuccessMessage(R.string.global_success)
        }
    }

    private fun loadLastBackup() {
        viewModelScope.launch {
            // A failed lookup and an empty Drive both give null here and hide the restore button.
            val backup = googleDriveRepository.getLastDriveBackup().getOrNull()
            if (backup != null) storeLastBackup(backup)
            updateUiState { copy(showRestoreButton = backup != null) }
        }
    }

    private fun storeLastBackup(backup: DriveFile) {
        // Uses the same formatting as UploadBackupWorker, so manual and automatic uploads store
        // their time and size in the same form.
        val time = UploadBackupWorker.formatCreatedTime(backup)
        val size = UploadBackupWorker.formatFileSize(backup)
        // Persisted so the next screen opening shows these values from the init block without a
        // network call.
        userDataManager.setLastBackupTime(time)
        userDataManager.setLastBackupSize(size)
        updateUiState {
            copy(
                lastAutoBackupInfo = time,
                showRestoreButton = true,
                backupUiModel = backupUiModel.copy(backupSize = size),
            )
        }
    }

    private fun signOut() {
        viewModelScope.launch {
            try {
                // Local state is cleared after this call even when sign-out throws; the exception
                // is only logged.
                googleDriveRepository.signOut()
            } catch (e: Exception) {
                Logger.logException(e)
            }
            updateUiState { copy(userEmail = "", showRestoreButton = false, driveState = DriveState.Idle) }
        }
    }

    private fun showLoading(message: LoadingMessage) {
        updateUiState {
            // Resets the progress and the cleaning flag so values from an earlier run never show
            // in a new dialog.
            copy(isLoading = true, loadingMessage = message, loadingProgress = 0, isCleaningBackups = false)
        }
    }

    private fun hideLoading() {
        updateUiState { copy(isLoading = false, isCleaningBackups = false) }
    }

    companion object {
        /** The unique work MainScreen observes for the automatic backup's progress. */
        const val BACKUP_WORK_NAME = "backupUploadWorker"
    }
}
