/*
 * Uploads a backup in the background, but only when auto backup is enabled. It builds a local
 * backup file, uploads it to Drive while passing upload progress on as WorkManager progress data,
 * then saves the uploaded file's creation time and size into user data. If either the local file
 * or the Drive result is missing, the work fails, and progress is first set to 100. Dependencies
 * come from Koin and are resolved on first use.
 */
package com.pelsavik.topstickers.compose.screens.backup.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.coroutines.DispatcherProvider
import com.pelsavik.topstickers.compose.screens.backup.BackupRepository
import com.pelsavik.topstickers.compose.screens.backup.GoogleDriveRepository
import com.pelsavik.topstickers.legacy.model.UserDataManager
import com.google.api.services.drive.model.File
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import logging.Logger
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class UploadBackupWorker(appContext: Context, workerParams: WorkerParameters) :
    CoroutineWorker(appContext, workerParams), KoinComponent {

    val userDataManager by inject<UserDataManager>()
    private val backupRepository by inject<BackupRepository>()
    private val googleDriveRepository by inject<GoogleDriveRepository>()

    val dispatchers by inject<DispatcherProvider>()

    override suspend fun doWork(): Result {
        // The work runs on the default dispatcher from the injected provider.
        return withContext(dispatchers.default) {
            // When auto backup is disabled, the work fails before any progress is reported.
            if (!userDataManager.isAutoBackupOn) return@withContext Result.failure()
            setProgress(workDataOf("Progress" to 0))
            // Create backup file
            val file = backupRepository.createBackupGetFile()
            // With no local backup file, progress jumps to 100 so that observers see the run as
            // finished, and the work then fails.
            if (file == null) {
                setProgress(workDataOf("Progress" to 100))
                return@withContext Result.failure()
            }
            // Create drive backup
            googleDriveRepository.createDriveBackup(
                file = file,
                onProgress = { progress ->
                    runBlocking { setProgress(workDataOf("Progress" to progress.toInt())) }
                }
            )
                .getOrNull()
                ?.let { backup ->
                    formatCreatedTime(backup).let { userDataManager.setLastBackupTime(it) }
                    formatFileSize(backup).let { userDataManager.setLastBackupSize(it) }
                } ?: run {
                    // This runs when the Drive call fails or yields no file, so no backup time or
                    // size is saved.
                    setProgress(workDataOf("Progress" to 100))
                    return@withContext Result.failure()
                }
            setProgress(workDataOf("Progress" to 100))
            return@withContext Result.success()
        }
    }

    companion object {

        /**
         * Integer division by 1000, so 2,500,999 bytes gives "2500 kB". A null size fails on
         * unboxing and yields "undefined". getSize() is the file's size; `size` would be the
         * entry count of the JSON map the Drive model is.
         */
        fun formatFileSize(backup: File): String = try {
            "${backup.getSize() / 1000} kB"
        } catch (e: Exception) {
            Logger.logException(e)
            "undefined"
        }

        /**
         * Formats createdTime's epoch milliseconds as day/month/year and 24-hour time in the
         * device locale. A missing createdTime throws, which is logged and gives "-".
         */
        fun formatCreatedTime(backup: File): String = try {
            val dateFormat = SimpleDateFormat("dd/MM/yyyy, HH:mm:ss", Locale.getDefault())
            dateFormat.format(backup.createdTime.value)
        } catch (e: Exception) {
            Logger.logException(e)
            "-"
        }

    }

}
