/*
 * Loads a user-made sticker pack by the id in the saved state, prepares its files for export and
 * exposes the result as UserPackUiState. The init block watches the id and calls loadData, which
 * fetches the pack from the repository. On success, saveWebStickersLocally runs on the IO
 * dispatcher: it writes a WebP tray image, sorts each sticker file into animated or static, and
 * hands the same data to both the WhatsApp and BiP content providers. Only after that does the
 * state become LOADED; any failure posts a toast and pops the back stack.
 */
package com.pelsavik.topstickers.compose.screens.profile.subroute.userpack

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.dto.AuthorPairDto
import app.logging.Logger
import app.message.UiMessage
import app.model.PackInfoModel
import app.settings.AppPreferences
import app.settings.SubscriptionPreferences
import app.shell.CreateRoute
import app.store.StickerStorage
import com.pelsavik.topstickers.R
import com.pelsavik.topstickers.TopStickersApplication
import com.pelsavik.topstickers.compose.base.BaseViewModel
import com.pelsavik.topstickers.compose.base.MessageType
import com.pelsavik.topstickers.compose.base.UiText
import com.pelsavik.topstickers.compose.data.domain.toPack
import com.pelsavik.topstickers.compose.data.domain.toStickerAuthor
import com.pelsavik.topstickers.compose.util.LoadingState
import com.pelsavik.topstickers.model.WhatsappStickerContentProvider
import com.pelsavik.topstickers.model.bip.BipStickerContentProvider
import com.pelsavik.topstickers.model.imageconvertion.WebpManager
import com.facebook.animated.webp.WebPImage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream

class UserPackViewModel(
    private val application: Application,
    private val appProperties: AppPreferences,
    private val userPackRepository: UserPackRepository,
    private val fileManager: StickerStorage,
    savedStateHandle: SavedStateHandle
) : BaseViewModel<UserPackViewModel.UserPackUiState>() {

    init {
        viewModelScope.launch {
            // getStateFlow emits the current "id" and each later change, so every new id reloads
            // the pack; a missing id shows the error and leaves the screen.
            savedStateHandle.getStateFlow("id", null as String?).collect { packId ->
                Logger.info("PackId: $packId")
                packId?.let {
                    loadData(it.toInt())
                } ?: showErrorAndNavigateBack()
            }
        }
    }

    private fun isAnimatedFile(file: File): Boolean {
        // Decodes the whole file as WebP and reads its frame durations; the image is disposed in
        // finally even if reading the durations throws. Any failure, such as a file that is not
        // WebP, is logged and the file is counted as static.
        return try {
            val imageBytes = file.readBytes()
            val image = WebPImage.createFromByteArray(imageBytes, null)
            val frameDurations = try { image.frameDurations } finally { image.dispose() }
            // Any frame of 8 ms or less marks the file as not animated
            val notAnimated: Boolean = frameDurations.any {
                it <= 8
            }
            // Example: durations of 100 and 100 give true, while durations of 100 and 8 give
            // false.
            !notAnimated
        } catch (e: Exception) {
            Logger.error(e)
            false
        }
    }

    private fun loadData(packId: Int) {
        viewModelScope.launch {
            // The state moves to LOADED only inside onComplete, after the sticker files and tray
            // image are registered with both providers, so the add button is enabled only once the
            // export data exists.
            userPackRepository.getUserPackWithStickers(packId)
                .onSuccess {
                    saveWebStickersLocally(it.packInfo, it.stickers) {
                        updateUiState { state ->
                            state.copy(
                                loadingState = LoadingState.LOADED,
                                pack = it.packInfo,
                                stickers = it.stickers,
                                enableAddStickerButton = true,
                                isUserPremium = SubscriptionPreferences.hasPremiumAccess(application)
                            )
                        }
                    }
                }.onFailure {
                    showErrorAndNavigateBack()
                }
        }
    }

    /**
     * Shared by the null-id, repository-failure and file-preparation paths; the file-preparation
     * path calls it on the Main dispatcher.
     */
    private fun showErrorAndNavigateBack() {
        postMessage(UiMessage(
            message = UiText.ResourceText(R.string.error_unknown),
            type = MessageType.TOAST
        ))
        navigationManager.popBackStack()
    }

    override fun onBackPressed() {
        viewModelScope.launch {
            navigationManager.popBackStack()
        }
    }

    /**
     * Opens the create route for the current pack, passing its id as text.
     */
    fun onPackDetailsClicked() {
        val currentState = currentUiState
        navigationManager.navigateSubroute(
            scope = viewModelScope,
            route = CreateRoute,
            argument = currentState.pack?.packId.toString()
        )
    }

    /**
     * A null tap is ignored; otherwise the sticker's file becomes the selected sticker.
     */
    fun onClickSticker(sticker: AuthorPairDto?) {
        sticker?.let {
            updateUiState { it.copy(selectedSticker = sticker.file) }
        }
    }

    /**
     * Set after a successful add, so the screen can show the pack as already added.
     */
    fun onStickerAdded() {
        updateUiState { it.copy(alreadyAddedPack = true) }
    }

    /**
     * Decodes the pack's original image and rewrites it as WebP at quality 80 to imageFileWebp,
     * which becomes the tray image. Android R and newer use WEBP_LOSSY, and older versions use
     * WEBP. The stream is closed in finally, and a decode or write error propagates to the catch
     * in saveWebStickersLocally.
     */
    private fun convertToWebp(pack: PackInfoModel): File {
        val originalImagePath: File = pack.imageFile
        val convertedImagePath: File = pack.imageFileWebp

        val bitmap = BitmapFactory.decodeFile(originalImagePath.absolutePath)
        val out = FileOutputStream(convertedImagePath)
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                bitmap.compress(Bitmap.CompressFormat.WEBP_LOSSY, 80, out)
            } else {
                bitmap.compress(Bitmap.CompressFormat.WEBP, 80, out)
            }

            out.flush()
        } finally {
            out.close()
        }
        return convertedImagePath
    }

    private suspend fun saveWebStickersLocally(
        packInfo: PackInfoModel,
        stickers: List<AuthorPairDto>,
        onComplete: () -> Unit
    ) {
        // With no stickers nothing is registered and onComplete does not run, so the state stays
        // as it was.
        if (stickers.isEmpty()) return

        withContext(Dispatchers.IO) {
            try {
                val imagePath: File = convertToWebp(packInfo)
                val filePath: MutableMap<String, File> = mutableMapOf()

                stickers.forEach {
                    // Keys are sticker names with the _compressed suffix, so two stickers that
                    // share a name keep only the later file.
                    filePath["${it.name}_compressed"] = it.file
                }

                // Each file is tested once. Example: statuses true, false and false give
                // allAnimated false and mixed true, so the two static files are rewritten in place
                // as animated WebP.
                val animatedStatuses = filePath.values.associateWith { isAnimatedFile(it) }
                val allAnimated = animatedStatuses.values.all { it }
                val mixed = animatedStatuses.containsValue(true) && animatedStatuses.containsValue(false)

                if (mixed) {
                    val notAnimatedPaths = animatedStatuses.filterValues { !it }.keys
                    // A failed conversion falls to the catch below, which logs it once.
                    notAnimatedPaths.forEach { path ->
                        WebpManager.convertStaticWebpToAnimated(path.readBytes(), path.path)
                    }
                }

                // This is true when at least one file is animated, since an empty list never
                // reaches this line. After conversion a mixed pack is fully animated, while an
                // all-static pack stays static.
                val isAnimatedPack = allAnimated || mixed

                // Both providers get the same pack, stickers, files and animated flag. WhatsApp asks
                // its provider for the identifier the screen sends (PackInfoModel.getIdentifier),
                // BiP builds its pack id from the session id.
                WhatsappStickerContentProvider.setPackData(
                    identifier = packInfo.getIdentifier(application),
                    pack = packInfo.toPack(appProperties.getAuthorName()),
                    stickers = stickers.map { it.toStickerAuthor() },
                    stickerFileList = filePath,
                    trayImageFile = imagePath,
                    animatedPack = isAnimatedPack
                )

                BipStickerContentProvider.setPackData(
                    sessionId = TopStickersApplication.getSessionId(),
                    pack = packInfo.toPack(appProperties.getAuthorName()),
                    stickers = stickers.map { it.toStickerAuthor() },
                    stickerFileList = filePath,
                    trayImageFile = imagePath,
                    animatedPack = isAnimatedPack
                )
                // onComplete runs on the IO dispatcher inside the try, so an exception it throws
                // is also logged and handled as a failure.
                onComplete()
            } catch (e: Exception) {
                Logger.error(e)
                withContext(Dispatchers.Main) { showErrorAndNavigateBack() }
            }
        }
    }

    /**
     * Each read builds a fresh default state.
     */
    override val initialUiState: UserPackUiState
        get() = UserPackUiState()

    /**
     * The defaults describe a pack not yet loaded: INITIAL, no pack, no stickers and the add
     * button disabled.
     */
    data class UserPackUiState(
        val loadingState: LoadingState = LoadingState.INITIAL,
        val pack: PackInfoModel? = null,
        val stickers: List<AuthorPairDto> = emptyList(),
        val selectedSticker: File? = null,
        val enableAddStickerButton: Boolean = false,
        val alreadyAddedPack: Boolean = false,
        val isUserPremium: Boolean = false,
    )
}
