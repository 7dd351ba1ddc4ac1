/*
 * Takes a picked backup archive, unpacks it through the repository and turns each unpacked
 * directory into sticker pack data, reporting progress as it goes. It then deletes the temporary
 * files and shows the pack list with the backup's creation date. Restoring creates local packs
 * first and then saves their stickers. Results and cancellation are sent out as one-shot events
 * rather than kept in the UI state. The isLoading flag starts true and is cleared when loading
 * ends or a restore finishes.
 */
package com.pelsavik.topstickers.compose.screens.backup

import android.app.Application
import android.net.Uri
import androidx.lifecycle.viewModelScope
import com.pelsavik.topstickers.compose.base.BaseViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.StickerPackData
import app.coroutines.DispatcherProvider
import extensions.findActivity
import java.io.File
import java.io.IOException
import java.nio.file.Files
import java.nio.file.attribute.BasicFileAttributes
import java.text.SimpleDateFormat
import java.util.Locale

class RestoreBackupViewModel(
    val params: Params,
    private val application: Application,
    val dispatcherProvider: DispatcherProvider,
    private val backupRepository: BackupRepository,
) : BaseViewModel<RestoreBackupViewModel.RestoreBackupUiState>() {

    /**
     * Has no replay and no buffer, so an event emitted while no collector is subscribed is
     * dropped, not kept for later.
     */
    private val _eventBus by lazy {
        MutableSharedFlow<RestoreBackupEvent>()
    }

    val events = _eventBus.asSharedFlow()

    init {
        viewModelScope.launch {
            // When extraction yields nothing, loading stops with an empty pack list and the
            // default date.
            val unzipDecompressedDir = backupRepository.extractFiles(params.restoreBackupUri) ?: run {
                withContext(dispatcherProvider.io) {
                    updateUiState { it.copy(isLoading = false) }
                }
                return@launch
            }
            // The picked archive is removed only when it is a copy kept in the cache
            params.restoreBackupUri?.path?.let { File(it) }?.let { compressedFile ->
                if (compressedFile.parent?.contains("cache") == true) {
                    compressedFile.delete()
                }
            }
            val decompressedPacks = unzipDecompressedDir.listFiles()
            // Null when listFiles cannot list the directory; the loop below is then skipped and no
            // packs are shown.
            val packsCount = decompressedPacks?.size
            val backupData = arrayListOf<StickerPackData>()
            decompressedPacks?.forEachIndexed { index, decompressedPack ->
                var backupPack = backupRepository.makeStickerPackFromUnzippedDir(decompressedPack)
                withContext(dispatcherProvider.io) {
                    // Progress is a zero-based index paired with the total, so with 3 packs the
                    // last update is 2 to 3.
                    updateUiState {
                        it.copy(
                            loadedPacks = index to packsCount
                        )
                    }
                }
                if (decompressedPack?.exists() == true) {
                    decompressedPack.delete()
                }
                // A directory that cannot be turned into a pack is skipped, so the list can be
                // shorter than packsCount.
                backupPack?.let { backupData.add(it) }
            }
            val format = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
            // Read before the deletion below, because reading attributes of a deleted directory
            // would fail.
            val creationTime = unzipDecompressedDir.getCreationTimeOrNull()
            // Only a parent whose name starts with "backup" is removed, which keeps the recursive
            // delete away from other directories.
            if (unzipDecompressedDir.exists() && unzipDecompressedDir.parentFile?.name?.startsWith("backup") == true)
                unzipDecompressedDir.parentFile?.deleteRecursively()
            val backupDate = if (creationTime != null) {
                format.format(creationTime)
            } else {
                "-"
            }
            withContext(dispatcherProvider.io) {
                updateUiState {
                    it.copy(
                        restoreBackupUiModel = it.restoreBackupUiModel.copy(
                            backupCreatedAt = backupDate,
                            packs = backupData
                        ), isLoading = false
                    )
                }
            }
        }
    }

    @Throws(IOException::class)
    private fun File.getCreationTimeMillis(): Long =
        Files.readAttributes(
            toPath(),
            BasicFileAttributes::class.java
        ).creationTime().toMillis()

    /**
     * Any failure to read file attributes, not only IOException, is logged and turned into null,
     * so the caller shows "-".
     */
    private fun File.getCreationTimeOrNull(): Long? = try {
        this.getCreationTimeMillis()
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }

    override val initialUiState: RestoreBackupUiState
        get() = RestoreBackupUiState()

    /**
     * Does nothing when findActivity finds no activity from the application.
     */
    fun finishActivity() {
        val activity = application.findActivity()
        activity?.finish()
    }

    /** Back leaves the restore screen as Cancel does. */
    override fun onBackPressed() {
        onClickedCancelBackup()
    }

    fun onClickedCancelBackup() {
        viewModelScope.launch {
            _eventBus.emit(RestoreBackupEvent.RESTORATION_CANCEL)
        }
    }

    fun onClickedRestoreBackup() {
        updateUiState { it.copy(isLoading = true) }
        viewModelScope.launch {
            // Works on whatever packs the UI state holds at the moment of the click.
            val packsIds = backupRepository.createLocalStickerPack(currentUiState.restoreBackupUiModel.packs)
            if (packsIds.isSuccess) {
                // Maps each new local pack id to the stickers of the restored pack at the same position
                val packsToDownload =
                    currentUiState.restoreBackupUiModel.packs.mapIndexed { index: Int, stickerPackData: StickerPackData ->
                        packsIds.getOrThrow()[index].toInt() to stickerPackData.stickers.toList()
                    }.toMap()
                val saved = backupRepository.saveLocalStickers(stickerList = packsToDownload)
                updateUiState { it.copy(isLoading = false) }
                _eventBus.emit(if (saved.isSuccess) RestoreBackupEvent.RESTORATION_SUCCESS else RestoreBackupEvent.RESTORATION_FAILED)
            } else {
                updateUiState { it.copy(isLoading = false) }
                _eventBus.emit(RestoreBackupEvent.RESTORATION_FAILED)
            }
        }
    }

    data class Params(val restoreBackupUri: Uri?)

    enum class RestoreBackupEvent {

        RESTORATION_FAILED,
        RESTORATION_SUCCESS,
        RESTORATION_CANCEL,
        NONE

    }

    data class RestoreBackupUiState(
        val restoreBackupUiModel: RestoreBackupUiModel = RestoreBackupUiModel(),
        val isLoading: Boolean = true,
        val loadedPacks: Pair<Int, Int?>? = null,
    )

    data class RestoreBackupUiModel(
        val backupCreatedAt: String = "—",
        val packs: List<StickerPackData> = emptyList(),
    ) {
        /**
         * Counts only the packs that were built, not the directories found in the archive.
         */
        val packCount: String
            get() {
                return packs.size.toString()
            }
    }

}
