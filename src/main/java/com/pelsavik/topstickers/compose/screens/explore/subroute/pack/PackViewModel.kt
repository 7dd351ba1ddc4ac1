/*
 * Loads one sticker pack by the hash held in the saved state and exposes it as PackUiState for the
 * pack screen, which it also wires to navigation, clipboard, report email, review prompt and ad
 * flows. loadData fetches the pack, then saveWebStickersLocally downloads the tray and sticker
 * images through the Coil disk cache, normalises them into local files and registers them with
 * both sticker content providers before the state is marked LOADED. Premium packs start locked for
 * non-premium users who are not the author; a rewarded ad from Google Mobile Ads, or from the
 * Yandex SDK when the Google ad is absent, unlocks them. Ad objects are held in mutable fields
 * that the ad callbacks clear, and every ad path returns early for users with premium access.
 */
package com.pelsavik.topstickers.compose.screens.explore.subroute.pack

import android.app.Activity
import android.app.Application
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import coil.ImageLoader
import coil.decode.Decoder
import coil.request.CachePolicy
import coil.size.Precision
import coil.size.Scale
import com.pelsavik.topstickers.TopStickersApplication
import com.pelsavik.topstickers.compose.base.BaseViewModel
import com.pelsavik.topstickers.compose.base.MessageType
import com.pelsavik.topstickers.compose.base.UiText
import com.pelsavik.topstickers.compose.screens.authentication.AuthenticationMode
import com.pelsavik.topstickers.compose.screens.components.loadInterstitialAd
import com.pelsavik.topstickers.compose.screens.components.loadRewardedAd
import com.pelsavik.topstickers.compose.util.LoadingState
import com.pelsavik.topstickers.legacy.model.UserDataManager
import com.pelsavik.topstickers.model.WhatsappStickerContentProvider
import com.pelsavik.topstickers.model.bip.BipStickerContentProvider
import com.facebook.animated.webp.WebPImage
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.AdError as GmsAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.yandex.mobile.ads.common.AdError
import com.yandex.mobile.ads.common.AdRequestConfiguration
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader
import com.yandex.mobile.ads.interstitial.InterstitialAd as YandexInterstitialAd
import com.yandex.mobile.ads.rewarded.Reward
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener
import com.yandex.mobile.ads.rewarded.RewardedAdLoadListener
import com.yandex.mobile.ads.rewarded.RewardedAdLoader
import com.yandex.mobile.ads.rewarded.RewardedAd as YandexRewardedAd
import com.pelsavik.topstickers.R
import coil.request.ImageRequest
import coil.decode.DecodeResult
import app.store.BackupThrottle
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import li.Logger
import app.api.CdnUrlResolver
import app.coroutines.DispatcherProvider
import extensions.findActivity
import com.pelsavik.topstickers.model.imageconvertion.WebpManager
import messages.UiMessage
import app.settings.AppPreferences
import app.settings.SubscriptionPreferences
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import app.shell.AuthorRoute
import app.shell.CreateRoute
import app.shell.TagRoute
import app.shell.UserAuthenticationRoute
import model.Sticker
import model.StickerPack
import stickers.fileName
import stickers.getIdentifier
import stickers.imageFile
import stickers.trayFile

class PackViewModel(
    private val application: Application,
    private val repository: PackRepository,
    private val imageLoader: ImageLoader,
    private val userDataManager: UserDataManager,
    private val dispatcherProvider: DispatcherProvider,
    private val appProperties: AppPreferences,
    savedStateHandle: SavedStateHandle
) : BaseViewModel<PackViewModel.PackUiState>(), DefaultLifecycleObserver {

    /**
     * Feeds the last clause of canShowAdsFor.
     */
    private var adsAllowed = false
    /**
     * The four ad fields below hold at most one loaded ad per network and kind. Loaders skip work
     * while either network's ad of that kind is held, and show calls prefer the Google ad, using
     * the Yandex one only when the Google field is null.
     */
    private var rewardedAd: RewardedAd? = null
    private var yandexRewardedAd: YandexRewardedAd? = null
    private var interstitialAd: InterstitialAd? = null
    private var yandexInterstitialAd: YandexInterstitialAd? = null

    /**
     * Falls back to an empty hash when the "hash" argument is missing, and that empty hash is
     * still passed to loadData.
     */
    private val packHash: String = savedStateHandle.get<String>("hash") ?: ""

    /**
     * Both calls start asynchronous work. The pack fetch runs in a coroutine and the interstitial
     * request goes out at once, so the ad may arrive before or after the pack.
     */
    init {
        Logger.info("[Pack] Init: $packHash")
        loadData(packHash)
        loadAddToWhatsAppInterstitialAd(application)
    }

    /**
     * A single immutable snapshot that is replaced through copy in updateUiState. isLoadingVideoAd
     * starts true and becomes false only when a rewarded ad loads or the Yandex rewarded load
     * fails.
     */
    data class PackUiState(
        val loadingState: LoadingState = LoadingState.INITIAL,
        val pack: StickerPack? = null,
        val stickers: List<Sticker> = emptyList(),
        val selectedSticker: File? = null,
        val enableAddStickerButton: Boolean = false,
        val isUserPremium: Boolean = false,
        val isPackUnlocked: Boolean = true,
        val alreadyAddedPack: Boolean = false,
        val isLoadingVideoAd: Boolean = true,
        val noVideoAvailable: Boolean = false,
        val isUserAuthor: Boolean = false,
        val isUserLoggedIn: Boolean = false,
        val isAuthorBlocked: Boolean = false,
    ) {
        /**
         * Empty until a pack is loaded, so anything read from the initial state sees blank ids.
         */
        val authorHash: String get() = pack?.authorHash ?: ""
        val packId: String get() = pack?.packId?.toString() ?: ""
        /**
         * Built from the pack's tags, dropping blank or whitespace-only entries; a null tag list
         * gives an empty list.
         */
        val validStickers: List<String> get() = (pack?.tags ?: emptyList()).filter { !it.isBlank() }

        val isInitialState: Boolean get() = loadingState == LoadingState.INITIAL
    }

    /**
     * Re-reads the blocked flag on every resume so a block made on another screen shows up here.
     * Before the pack loads, the check runs against an empty author hash.
     */
    override fun onResume(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onResume(owner)

        updateUiState {
            val authorHash = it.authorHash

            it.copy(
                isAuthorBlocked = userDataManager.isBlockedAuthor(authorHash)
            )
        }
    }

    override val initialUiState: PackUiState
        get() = PackUiState()

    /**
     * Does nothing when the context does not resolve to an Activity, because ads need one to show.
     */
    fun onUnlockClicked(context: Context) {
        context.findActivity()?.let {
            showRewardedAd(it)
        }
    }

    fun navigateToAuthor(authorHash: String) {
        if (authorHash.isBlank()) return

        navigationManager.navigate(viewModelScope, AuthorRoute, authorHash)
    }

    /**
     * popBackStack is called from a coroutine, so it runs in viewModelScope.
     */
    override fun onBackPressed() {
        viewModelScope.launch {
            navigationManager.popBackStack()
        }
    }

    /**
     * The request is asynchronous. Its completion listener continues in onReviewFlowComplete,
     * which launches the review UI and then chains to the interstitial ad.
     */
    private fun requestReview(context: Context) {
        val manager = ReviewManagerFactory.create(context)
        val request = manager.requestReviewFlow()

        request.addOnCompleteListener { task ->
            onReviewFlowComplete(context, manager, this@PackViewModel, task)
        }
    }

    private fun onReviewFlowComplete(
        context: Context,
        manager: ReviewManager,
        model: PackViewModel,
        task: Task<ReviewInfo>
    ) {
        // A failed review request ends the chain here, so no interstitial is shown on that path.
        if (task.isSuccessful) {
            val activity = context.findActivity() ?: return

            // result is read only after isSuccessful is true, since Task.getResult throws on a
            // failed task.
            val finalisation = manager.launchReviewFlow(activity, task.result)
            finalisation.addOnCompleteListener { onReviewLaunched(model, context, it) }
        }
    }

    /**
     * Runs when the review flow completes, whatever its outcome. reviewTask is not inspected; it
     * simply moves on to the throttled interstitial.
     */
    private fun onReviewLaunched(viewModel: PackViewModel, context: Context, reviewTask: Task<Void>) {
        viewModel.showInterstitialAd(context)
    }

    fun copyPackLink() {
        val pack = currentUiState.pack

        // With no pack loaded, the template renders the hash as the text "null".
        copyToClipboard(
            "Top Stickers Link",
            "https://link.packs.example?p=${pack?.hash}"
        )

        val message = UiText.ResourceText(R.string.sticker_pack_copied_link)

        postMessage(UiMessage(message, MessageType.TOAST))
    }

    fun sharePack() {
        val pack = currentUiState.pack

        // pack?.hash.toString() turns a missing pack into the string "null", which is then passed
        // as the route argument.
        navigationManager.navigate(viewModelScope, CreateRoute, pack?.hash.toString())
    }

    fun reportPack(context: Context) {
        // Only logged-in users get the reason picker; everyone else is sent to the login route
        // instead.
        if (userDataManager.isLoggedIn) {
            val reasons = context.resources.getStringArray(R.array.report_reasons)

            // Selecting an item calls sendReportEmail with the tapped index. The items lambda
            // receives the dialog and that index.
            val reportMessage = AlertDialog.Builder(context)
                .setTitle(R.string.report_pack_choose_a_reason)
                .setItems(reasons) { dialog, selected ->
                    sendReportEmail(reasons, this@PackViewModel, context, dialog, selected)
                }

            reportMessage.create().show()
        } else {
            navigationManager.navigate(
                viewModelScope,
                UserAuthenticationRoute,
                AuthenticationMode.LOGIN.key
            )
        }
    }

    /**
     * Marks the pack as added, then starts the review prompt. Through the review listeners that
     * prompt can end in an interstitial ad.
     */
    fun onStickerAdded(context: Context) {
        updateUiState {
            it.copy(
                alreadyAddedPack = true
            )
        }

        requestReview(context)
    }

    /**
     * Reads the sticker straight from Coil's disk cache, keyed by its raw url. If the url is null
     * or no cache entry exists, the elvis branch clears the selection instead.
     */
    fun onStickerClicked(sticker: Sticker?) {
        sticker?.url?.let {
            // use closes the snapshot after the state update; selectedSticker keeps only the File
            // path of the cache entry.
            imageLoader.diskCache?.openSnapshot(it)?.use { snapshot ->
                updateUiState {
                    it.copy(
                        selectedSticker = snapshot.data.toFile()
                    )
                }
            }
        } ?: kotlin.run {
            updateUiState {
                it.copy(
                    selectedSticker = null
                )
            }
        }
    }

    fun navigateToTag(tag: String) {
        if (tag.isBlank()) return

        navigationManager.navigate(viewModelScope, TagRoute, tag)
    }

    private fun copyToClipboard(label: String, text: String) {
        val clipboard = application.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText(label, text)

        clipboard.setPrimaryClip(clip)
    }

    /**
     * Called only from the Yandex rewarded load failure. It ends the loading indicator and flags
     * that no video is available.
     */
    private fun failedToLoadRewardedAd() {
        updateUiState {
            it.copy(isLoadingVideoAd = false, noVideoAvailable = true)
        }
    }

    // True when no frame of the WebP lasts 8 ms or less
    private fun isAnimatedWebpFile(file: File): Boolean {
        return try {
            // Frame durations are in milliseconds. Passing null as the decode options leaves
            // Fresco's defaults in place.
            val image = WebPImage.createFromByteArray(file.readBytes(), null)

            val delays = image.frameDurations

            // Example: durations [100, 100] gives true; [100, 0] gives false because 0 ≤ 8.
            !delays.any { it <= 8 }
        } catch (e: Exception) {
            // Any decode failure counts as a failed check, so unreadable files are sent for
            // re-encoding in saveWebStickersLocally.
            Logger.error(e)

            return false
        }
    }

    /**
     * True for premium users, for any pack that is not premium, or for a premium pack once
     * adsAllowed is set. A premium pack with no premium user and adsAllowed false gives false,
     * which locks the pack until a rewarded ad unlocks it.
     */
    private fun canShowAdsFor(isPremiumPack: Boolean): Boolean {
        // Example: a non-premium user viewing a premium pack with adsAllowed false gives false ||
        // false || false, which is false.
        return SubscriptionPreferences.hasPremiumAccess(application) || !isPremiumPack || (adsAllowed && isPremiumPack)
    }

    private fun loadAddToWhatsAppInterstitialAd(context: Context) {
        // Check if premium
        if (SubscriptionPreferences.hasPremiumAccess(context)) return

        // Skips the request while an interstitial from either network is already held, so repeated
        // calls do not stack ads.
        if (interstitialAd != null || yandexInterstitialAd != null) return

        // Passes loadInterstitialAd a lambda that requests the Yandex interstitial and another
        // that stores and wires a loaded Google ad.
        loadInterstitialAd(
            R.string.ad_interstitial_add_pack,
            context,
            { loadYandexInterstitialAd(context) },
            { ad ->
                interstitialAd = ad

                // Clearing the field on dismissal or show failure means the held ad is shown at
                // most once. After that, show calls fall through to the Yandex ad.
                interstitialAd?.setFullScreenContentCallback(object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        interstitialAd = null
                    }

                    override fun onAdFailedToShowFullScreenContent(error: GmsAdError) {
                        interstitialAd = null
                    }
                })
            }
        )
    }

    private fun loadData(hash: String) {
        viewModelScope.launch {
            // Runs on viewModelScope. Success and failure are checked separately, and the failure
            // branch shows an error and navigates back.
            val result = repository.getPackWithStickers(hash)

            if (result.isSuccess) {
                val data = result.getOrThrow()

                Logger.info("[Pack] Fetch")

                // The state becomes LOADED only inside onDone, which runs after all files are
                // saved and registered. If saving throws, the catch in saveWebStickersLocally
                // shows the error and pops back instead.
                saveWebStickersLocally(data.pack, data.stickers) {
                    val author = data.author
                    // Ownership is decided by comparing the logged-in user id with the author id.
                    // isUserAuthor then overrides the ad lock below.
                    val isUserAuthor = userDataManager.userId == author.id
                    val isAuthorBlocked = userDataManager.isBlockedAuthor(author.hash)

                    // Example: an author viewing their own premium pack gets isPackUnlocked true
                    // even without premium; a non-author non-premium user gets false.
                    updateUiState {
                        it.copy(
                            loadingState = LoadingState.LOADED,
                            pack = data.pack,
                            stickers = data.stickers,
                            enableAddStickerButton = true,
                            isPackUnlocked = isUserAuthor || canShowAdsFor(data.pack.isPremium),
                            isUserPremium = SubscriptionPreferences.hasPremiumAccess(application),
                            isUserAuthor = isUserAuthor,
                            isUserLoggedIn = userDataManager.isLoggedIn,
                            isAuthorBlocked = isAuthorBlocked
                        )
                    }

                    // onDone runs inside withContext on the IO dispatcher, so the ad load is
                    // started as a separate viewModelScope coroutine.
                    viewModelScope.launch {
                        // Asks for a rewarded ad only when the pack is locked for this user; the
                        // author case is not checked here.
                        if (!canShowAdsFor(data.pack.isPremium)) {
                            loadPackRewardedAd()
                        }
                    }
                }
            }

            if (result.isFailure) {
                showDefaultErrorMessage()

                onBackPressed()
            }
        }
    }

    private fun loadPackRewardedAd() {
        // Check if premium
        if (SubscriptionPreferences.hasPremiumAccess(application)) return

        // Like the interstitial loader, it does nothing while a rewarded ad from either network is
        // held.
        if (rewardedAd != null || yandexRewardedAd != null) return

        // The third argument requests the Yandex rewarded ad. The fourth stores a loaded Google ad
        // and clears the loading flag.
        loadRewardedAd(
            R.string.ad_interstitial_unlock_pack,
            application,
            { loadYandexRewardedAd(application) },
            { ad ->
                rewardedAd = ad

                updateUiState { it.copy(isLoadingVideoAd = false) }
            }
        )
    }

    /**
     * The loaded ad is kept in yandexInterstitialAd for showYandexInterstitialAd. A load failure
     * leaves the field null, so no interstitial is available.
     */
    private fun loadYandexInterstitialAd(context: Context) {
        InterstitialAdLoader(context).apply {
            setAdLoadListener(object : InterstitialAdLoadListener {
                override fun onAdLoaded(interstitialAd: YandexInterstitialAd) {
                    yandexInterstitialAd = interstitialAd
                }

                override fun onAdFailedToLoad(error: AdRequestError) {
                    // Do nothing
                }
            })


            // The ad unit id is read from a string resource.
            loadAd(AdRequestConfiguration.Builder(context.getString(R.string.yandex_ad_interstitial_add_pack)).build())
        }
    }

    /**
     * Either outcome ends the loading indicator: success stores the ad, and failure also sets
     * noVideoAvailable.
     */
    private fun loadYandexRewardedAd(context: Context) {
        RewardedAdLoader(context).apply {
            setAdLoadListener(object : RewardedAdLoadListener {
                override fun onAdLoaded(rewarded: YandexRewardedAd) {
                    yandexRewardedAd = rewarded

                    updateUiState { it.copy(isLoadingVideoAd = false) }
                }

                override fun onAdFailedToLoad(error: com.yandex.mobile.ads.common.AdRequestError) {
                    failedToLoadRewardedAd()
                }
            })


            loadAd(AdRequestConfiguration.Builder(context.getString(R.string.yandex_ad_rewarded_pack)).build())
        }
    }

    /**
     * Shows at most one interstitial per throttle window. BackupThrottle.isBackupDue gates it, and
     * markBackupTime restarts the window.
     */
    private fun showInterstitialAd(context: Context) {
        // Check if premium
        if (SubscriptionPreferences.hasPremiumAccess(context)) return

        if (BackupThrottle.isBackupDue(appProperties)) {
            // Without an Activity, nothing is shown and the window is not restarted.
            context.findActivity()?.let { activity ->
                interstitialAd?.show(activity) ?: showYandexInterstitialAd(activity)

                // The time is recorded even when neither network has an ad held and nothing was
                // displayed.
                BackupThrottle.markBackupTime(appProperties)
            }
        }
    }

    /**
     * Shows the Google rewarded ad when held, otherwise the Yandex one. The pack is unlocked only
     * from a reward callback, not from showing or dismissing the ad.
     */
    private fun showRewardedAd(context: Context) {
        // Check if premium
        if (SubscriptionPreferences.hasPremiumAccess(context)) return

        context.findActivity()?.let { activity ->
            rewardedAd?.let { rewarded ->
                rewarded.show(activity) { _ ->
                    unlockPack()
                }
            } ?: showYandexRewardedAd(activity)
        }
    }

    /**
     * Registers the event listener just before show. On failure or dismissal the listener detaches
     * itself and drops the ad, so it is shown at most once.
     */
    private fun showYandexInterstitialAd(activity: Activity) {
        yandexInterstitialAd?.apply {
            setAdEventListener(object : InterstitialAdEventListener {
                override fun onAdShown() {
                    // Do nothing
                }

                override fun onAdFailedToShow(adError: AdError) {
                    // Release ad
                    yandexInterstitialAd?.setAdEventListener(null)
                    yandexInterstitialAd = null
                }

                override fun onAdDismissed() {
                    // Release ad
                    yandexInterstitialAd?.setAdEventListener(null)
                    yandexInterstitialAd = null
                }

                override fun onAdClicked() {
                    // Do nothing
                }

                override fun onAdImpression(impressionData: ImpressionData?) {
                    // Do nothing
                }
            })

            show(activity)
        }
    }

    /**
     * Unlocking happens in onRewarded. Dismissal releases the ad, while a show failure keeps it in
     * the field.
     */
    private fun showYandexRewardedAd(activity: Activity) {
        yandexRewardedAd?.apply {
            setAdEventListener(object : RewardedAdEventListener {
                override fun onAdShown() {
                    // Do nothing
                }

                override fun onAdDismissed() {
                    yandexRewardedAd?.setAdEventListener(null)
                    yandexRewardedAd = null
                }

                override fun onAdFailedToShow(adError: AdError) {
                    // Do nothing
                }

                override fun onAdClicked() {
                    // Do nothing
                }

                override fun onAdImpression(impressionData: ImpressionData?) {
                    // Do nothing
                }

                override fun onRewarded(reward: Reward) {
                    unlockPack()
                }
            })

            show(activity)
        }
    }

    /**
     * Returns early on an empty sticker list without calling onDone, so the state stays in its
     * initial loading state in that case.
     */
    private suspend fun saveWebStickersLocally(pack: StickerPack, stickers: List<Sticker>, onDone: () -> Unit) {
        if (stickers.isEmpty()) return

        // All file and network work runs on the IO dispatcher. The async blocks below are children
        // of this withContext scope, so it waits for them.
        withContext(dispatcherProvider.io) {
            try {
                // The tray is written before the stickers are fetched; if writing it throws, the
                // catch below aborts the whole load.
                val trayFile = saveWebTrayLocally(pack)

                // Fetch stickers concurrently
                val stickersMap = stickers.map { sticker ->
                    async {
                        // Entries are keyed by fileName, and toMap keeps the last file for a
                        // duplicated name.
                        sticker.fileName to getCachedSticker(sticker)
                    }
                }.awaitAll().toMap()

                // The map is keyed by File, so each sticker file is checked once.
                val fileStatuses = stickersMap.values.associateWith { isAnimatedWebpFile(it) }

                val isAllFilesValid = fileStatuses.all { it.value }
                // Example: statuses [true, false, true] give isAllFilesValid false and
                // isAnyFileValid true, so the single false file is re-encoded and the providers
                // receive true. If every status is false, nothing is re-encoded and they receive
                // false.
                val isAnyFileValid = fileStatuses.any { it.value } && !isAllFilesValid

                // Re-encode the files that failed the frame check in parallel, unless none passed
                if (isAllFilesValid || isAnyFileValid) {
                    // Re-encodes each file in place on its own async; the Boolean results are
                    // ignored.
                    fileStatuses.filter { !it.value }.map { it.key }.map { file ->
                        async {
                            saveWebStickerFile(file)
                        }
                    }.awaitAll()
                }

                // Save files to provider
                WhatsappStickerContentProvider.setPackData(
                    pack.getIdentifier(application),
                    pack,
                    stickers,
                    stickersMap,
                    trayFile,
                    isAllFilesValid || isAnyFileValid
                )

                // Receives the same map, tray and flag as the first provider, but keyed by the
                // application session id rather than the pack identifier.
                BipStickerContentProvider.setPackData(
                    TopStickersApplication.sessionId,
                    pack,
                    stickers,
                    stickersMap,
                    trayFile,
                    isAllFilesValid || isAnyFileValid
                )

                onDone()
            } catch (e: Exception) {
                // Any exception from tray saving, fetching or provider registration ends up here.
                // onDone is then skipped, so the state never becomes LOADED on this path.
                Logger.error(e)

                showDefaultErrorMessage()

                onBackPressed()
            }
        }
    }

    /**
     * Converts the file in place, reading its bytes and writing back to the same path. A thrown
     * exception is reported as false.
     */
    private suspend fun saveWebStickerFile(file: File): Boolean {
        return try {
            WebpManager.convertStaticWebpToAnimated(file.readBytes(), file.path)
        } catch (e: Exception) {
            // Do nothing
            false
        }
    }

    private suspend fun saveWebTrayLocally(pack: StickerPack): File {
        // The returned File is this pack's tray path, whether or not anything was written to it.
        val trayFile = pack.trayFile

        // The decoder factory replaces real decoding with a black ColorDrawable, so the request
        // only fetches the bytes. size(96) does not resize what lands on disk.
        val imageRequest = ImageRequest.Builder(application)
            .data(pack.coverUrl)
            .size(96)
            .memoryCachePolicy(CachePolicy.DISABLED)
            .decoderFactory { _, _, _ -> Decoder { DecodeResult(ColorDrawable(Color.BLACK), false) } }
            .build()

        // The request only puts the downloaded bytes in the disk cache, read back below; its
        // stand-in decoder result is kept out of the memory cache.
        imageLoader.execute(imageRequest)

        // A null disk cache, a missing entry or a failed bitmap decode each leave the tray file
        // unwritten, and no error is raised.
        val diskCache = imageLoader.diskCache

        // A null cover url becomes an empty key, so the snapshot lookup uses an empty string.
        val cachedImageKey = pack.coverUrl ?: ""
        diskCache?.openSnapshot(cachedImageKey)?.use { snapshot ->
            val cachedImageFile = snapshot.data.toFile()

            // BitmapFactory.decodeFile returns null for unreadable data, and the ?.let then skips
            // saving.
            cachedImageFile.path.let { BitmapFactory.decodeFile(it) }?.let {
                saveBitmapAsWebp(
                    it,
                    trayFile,
                    96
                )
            }
        }

        return trayFile
    }

    private suspend fun getCachedSticker(sticker: Sticker): File {
        // The resolved url is both the request data and the disk cache key, so onStickerClicked's
        // raw-url lookup only finds the entry when the two urls match.
        val url = CdnUrlResolver.INSTANCE.resolveUrl(sticker.url) ?: ""
        val stickerFile = sticker.imageFile

        // size, Scale.FIT and Precision.EXACT only shape decoding, which the custom decoder skips.
        // The cached file keeps its original dimensions, hence the 512 check below.
        val imageRequest = ImageRequest.Builder(application)
            .data(url)
            .size(512)
            .scale(Scale.FIT)
            .precision(Precision.EXACT)
            .memoryCachePolicy(CachePolicy.DISABLED)
            .decoderFactory { _, _, _ -> Decoder { DecodeResult(ColorDrawable(Color.BLACK), false) } }
            .build()

        imageLoader.execute(imageRequest)

        // The snapshot is opened outside the try, and the finally block closes it on every path.
        val snapshot = imageLoader.diskCache?.openSnapshot(url)

        try {
            val cachedFile = snapshot?.data?.toFile()

            if (cachedFile != null) {
                // decodeFile may return null; reading its height then throws, which the outer
                // catch logs and the sticker file is left unwritten.
                val bitmap = BitmapFactory.decodeFile(cachedFile.path)

                // A 512×512 source is copied byte for byte. Any other size goes through conversion
                // or rescaling.
                if (bitmap.height == 512 && bitmap.width == 512) {
                    cachedFile.copyTo(stickerFile, true)
                } else {
                    try {
                        // The converter writes straight to the sticker path. If it throws, the
                        // image is instead rescaled to a 512×512 lossy WebP.
                        WebpManager.convertStaticWebpToAnimated(cachedFile.readBytes(), stickerFile.path)
                    } catch (e: Exception) {
                        saveBitmapAsWebp(bitmap, stickerFile, 512)
                    }
                }
            }
        } catch (e: Exception) {
            Logger.error(e)
        } finally {
            snapshot?.close()
        }

        // The path is returned even if nothing was written, so callers get a File that may not
        // exist.
        return stickerFile
    }

    /**
     * The FileOutputStream constructor can throw FileNotFoundException, which this declares.
     */
    @Throws(FileNotFoundException::class)
    private fun saveBitmapAsWebp(bitmap: Bitmap, file: File, scale: Int) {
        val outputStream = FileOutputStream(file)
        // Scales to a square of the given side without keeping the aspect ratio, so a 300×150
        // bitmap at scale 96 becomes 96×96 and is stretched.
        val imageScaled = Bitmap.createScaledBitmap(bitmap, scale, scale, true)

        // WEBP_LOSSY exists from API 30 (R); older releases use the WEBP format, which is lossy at
        // quality values below 100.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            imageScaled.compress(Bitmap.CompressFormat.WEBP_LOSSY, 80, outputStream)
        } else {
            imageScaled.compress(Bitmap.CompressFormat.WEBP, 80, outputStream)
        }

        // The stream is closed only on the normal path; an exception from compress leaves it open.
        outputStream.flush()
        outputStream.close()
    }

    /**
     * The only path that flips isPackUnlocked after loading, called from both networks' reward
     * callbacks.
     */
    private fun unlockPack() {
        updateUiState { it.copy( isPackUnlocked = true) }
    }

    private fun sendReportEmail(
        reasons: Array<String>,
        model: PackViewModel,
        context: Context,
        dialog: DialogInterface,
        which: Int
    ) {
        // which is the index of the tapped dialog item, so it always falls within reasons.
        val selectedOption = reasons[which]
        val pack = model.currentUiState.pack

        // The leading blank lines come first in the email body, so the pack details sit below
        // them; without a pack, the body is only those blank lines.
        var bodyText = "\n\n\n\n\n\n"

        if (pack != null) {
            val packLink = "https://link.packs.example?p=${pack.hash}"

            bodyText =
                "\n\n\n\n\n\n" +
                        "Pack Name: ${pack.name}\n" +
                        "Link: $packLink\n" +
                        "Reason: $selectedOption"
        }

        // Only the body is passed through Uri.encode; the subject is concatenated as written.
        val mailto =
            "mailto:tickets@support.example?" +
                    "subject=[Top Stickers] - Report Sticker Pack" +
                    "&body=" + Uri.encode(bodyText)

        val uri = Uri.parse(mailto)

        // ACTION_SENDTO with a mailto uri targets email apps only. If none is installed,
        // startActivity throws ActivityNotFoundException and the user sees the default error.
        try {
            context.startActivity(Intent(Intent.ACTION_SENDTO, uri))
        } catch (e: ActivityNotFoundException) {
            viewModelScope.launch { showDefaultErrorMessage() }
        }
    }
}
