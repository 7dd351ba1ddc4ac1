/*
 * Drives the explore screen by collecting home category data from ExploreRepository into
 * ExploreUiState, running a debounced pack search, and handling ad consent and interstitial ads.
 * Home data flows from getHomeCategories through an 800 ms debounce into buildExploreListsUiState,
 * which splits one snapshot into carousel, tops, new, premium and common category lists. Search
 * text goes into searchQuery, waits 300 ms, and is turned into repository results unless it
 * matches an entry in bannedWords. Consent handling starts with requestConsentInfo, which assigns
 * consentInformation before the form callback and canShowPersonalizedAds read it. Interstitials
 * load from the Google unit first, fall back to a Yandex ad when that load fails, and are shown
 * before category navigation when BackupThrottle.isBackupDue reports true.
 */
package com.pelsavik.topstickers.compose.screens.explore

import extensions.findActivity
import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import com.pelsavik.topstickers.R
import com.pelsavik.topstickers.compose.base.BaseViewModel
import com.pelsavik.topstickers.compose.base.MessageType
import com.pelsavik.topstickers.compose.base.UiText
import com.pelsavik.topstickers.compose.data.domain.CommonCategory
import com.pelsavik.topstickers.compose.data.domain.StickerCategory
import com.pelsavik.topstickers.compose.screens.components.loadInterstitialAd
import com.pelsavik.topstickers.compose.screens.main.NavigationManager
import com.pelsavik.topstickers.compose.util.LoadingState
import com.pelsavik.topstickers.legacy.model.UserDataManager
import com.pelsavik.topstickers.utils.gdprconsent.ConsentManager
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import com.yandex.mobile.ads.common.AdError
import com.yandex.mobile.ads.common.AdRequestConfiguration
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader
import explore.ExplorePackData
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import logging.Logger
import model.PackModel
import app.shell.PackRoute
import app.shell.SeeAllRoute
import app.settings.AppPreferences
import app.settings.SubscriptionPreferences
import packdetail.PackWithStickersModel
import app.store.BackupThrottle

class ExploreViewModel(
    private val application: Application,
    private val exploreRepository: ExploreRepository,
    private val userManager: UserDataManager,
    private val appProperties: AppPreferences,
) : BaseViewModel<ExploreViewModel.ExploreUiState>(), DefaultLifecycleObserver {

    /**
     * Loaded Google interstitial; it is set back to null once the ad is dismissed or fails to
     * show, so loadExploreInterstitialAd will fetch a new one.
     */
    private var interstitialAd: InterstitialAd? = null
    /**
     * Yandex fallback interstitial, set by loadYandexInterstitial and cleared by the event
     * listener attached in showYandexInterstitial.
     */
    private var yandexInterstitialAd: com.yandex.mobile.ads.interstitial.InterstitialAd? = null

    /**
     * Assigned only in requestConsentInfo; onConsentFormResult and canShowPersonalizedAds read it,
     * so they depend on that call having run first.
     */
    private lateinit var consentInformation: ConsentInformation
    /**
     * When true, onConsentFormResult skips the alert update once and then resets this flag to
     * false.
     */
    private var consentFormPending = false

    // Search terms that yield no results
    private val bannedWords = arrayOf(
        "ass", "milf", "porn", "porno", "pornografia", "pussy", "selfharm", "sex",
        "sexo", "tities", "fuck", "xxx", "sexy", "+18", "disney", "pepe", "yoda",
        "whore", "nazi", "hitler", "hot", "horny", "women", "woman", "bitch",
        "dick", "girl", "girls", "kiss", "kissing"
    )

    // ── Search ────────────────────────────────────────────────────────────────
    private val searchQuery = MutableStateFlow("")

    /**
     * Republishes the query only after 300 ms pass without a new value, so typing "cats" quickly
     * yields one emission rather than four; the upstream runs only while something collects it.
     */
    val debouncedQuery: StateFlow<String> = searchQuery
        .asStateFlow()
        .debounce(300L)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), "")

    // Emits results for the current debounced query.
    val searchResults = debouncedQuery.transformLatest { query ->
        if (bannedWords.any { word -> word == query || "#$word" == query }) {
            // A query exactly equal to a listed word, or to that word with a leading "#", such as
            // "#kiss", emits nothing and starts no repository search.
            emitAll(emptyFlow())
        } else {
            // transformLatest cancels the previous query's search flow whenever a new debounced
            // query arrives, so only the latest query's results reach collectors.
            emitAll(exploreRepository.searchPacks(query, viewModelScope))
        }
    }

    /**
     * LoadingState moves from INITIAL to LOADED on the first applied home data and to REFRESHING
     * while refreshData is pending.
     */
    data class ExploreUiState(
        val loadingState: LoadingState = LoadingState.INITIAL,
        val exploreListsUiState: ExploreListsUiState = ExploreListsUiState(),
        val isUserPremium: Boolean = false,
        val shouldShowNotConsentingAlert: Boolean = false,
        val mobileAdsDidInit: Boolean = false,
        val shouldLoadYandexMobileAds: Boolean = false
    )

    /**
     * Each slot keeps its empty or null default until home data arrives; tops, new and premium
     * stay null when no matching dynamic list exists.
     */
    data class ExploreListsUiState(
        val carousel: List<PackWithStickersModel> = emptyList(),
        val tops: PackModel? = null,
        val new: PackModel? = null,
        val premium: PackModel? = null,
        val categories: List<PackModel> = emptyList()
    )

    /**
     * A getter, so every read returns a new default state.
     */
    override val initialUiState get() = ExploreUiState()

    /**
     * The network fetch and the collection of home data both run in viewModelScope without waiting
     * on each other.
     */
    init {
        fetchHomeCategoriesFromNetwork()
        loadHomeData()
    }

    private fun buildConsentRequestParameters(): ConsentRequestParameters {
        // Forces the EEA debug geography for the listed hashed test device, so the consent flow
        // can be exercised on that device from outside the EEA.
        val debugSettings = ConsentDebugSettings.Builder(application)
            .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
            .addTestDeviceHashedId("2401543CE5F08D8729E527DE6697608A")
            .build()

        // Marks requests as not coming from users under the age of consent.
        return ConsentRequestParameters.Builder()
            .setTagForUnderAgeOfConsent(false)
            .setConsentDebugSettings(debugSettings)
            .build()
    }

    /**
     * Premium users never need the form; for others, loadChoices is called before
     * canShowPersonalizedAds is checked, and a false result means the form is needed.
     */
    private fun shouldShowConsentForm(): Boolean {
        if (!SubscriptionPreferences.hasPremiumAccess(application)) {
            val consentManager = ConsentManager.getInstance()
            consentManager.loadChoices()
            if (!canShowPersonalizedAds()) {
                return true
            }
        }
        return false
    }

    /**
     * The result is not returned here; new data arrives only through the getHomeCategories flow
     * collected in loadHomeData.
     */
    private fun fetchHomeCategoriesFromNetwork() {
        viewModelScope.launch {
            exploreRepository.fetchHomeCategories()
        }
    }

    /**
     * Drops carousel packs whose author is blocked; a pack with no author hash is checked with an
     * empty string.
     */
    private fun filterCarousel(data: ExplorePackData): List<PackWithStickersModel> {
        return data.packsWithSample.filter { pack ->
            !userManager.isBlockedAuthor(pack.pack.authorHash ?: "")
        }
    }

    /**
     * Output follows the order of CommonCategory.categories, not the order in data; a common
     * category with no match is skipped, so three common categories with one match give a one-item
     * list.
     */
    private fun selectCommonCategories(data: ExplorePackData): List<PackModel> {
        return CommonCategory.categories.mapNotNull { common ->
            data.categories.firstOrNull { it.category.category == common }
        }
    }

    /**
     * This finder and the two below each return the first dynamic list of their category, or null
     * when there is none.
     */
    private fun findNewPack(data: ExplorePackData): PackModel? {
        return data.dynamicLists.firstOrNull { it.category.category == StickerCategory.NewCategory }
    }

    private fun findPremiumPack(data: ExplorePackData): PackModel? {
        return data.dynamicLists.firstOrNull { it.category.category == StickerCategory.PremiumCategory }
    }

    private fun findTopsPack(data: ExplorePackData): PackModel? {
        return data.dynamicLists.firstOrNull { it.category.category == StickerCategory.TopsCategory }
    }

    /**
     * UMP shows the form only if it decides one is required; the callback runs in either case,
     * with a null error on success.
     */
    private fun showConsentForm(activity: Activity) {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { formError ->
            onConsentFormResult(formError)
        }
    }

    private fun onConsentFormResult(formError: FormError?) {
        if (formError != null) {
            Logger.log("Load And Show Consent Form Error: ${formError.message}; Code: ${formError.errorCode}")
        }
        // After the form closes, the alert shows while personalized ads are still refused and
        // hides otherwise.
        if (!consentFormPending) {
            if (shouldShowConsentForm()) {
                showNotConsentingAdsAlert()
            } else {
                dismissNotConsentingAdsAlert()
            }
        }
        consentFormPending = false

        // The ads SDK starts as soon as consent allows ad requests, whatever the outcome of the
        // form.
        if (consentInformation.canRequestAds()) {
            initializeMobileAdsSdk()
        }
    }

    private fun logConsentInfoError(formError: FormError) {
        Logger.log("Request Consent Info Error: ${formError.message}; Code: ${formError.errorCode}")
    }

    private fun initializeMobileAdsSdk() {
        MobileAds.initialize(application)
        // mobileAdsDidInit lets the UI know ads can be requested; this can be reached both from
        // requestConsentInfo and from the form callback.
        updateUiState { copy(mobileAdsDidInit = true) }
    }

    private fun canShowPersonalizedAds(): Boolean {
        // Only an OBTAINED status is checked against the stored consents; any other status counts
        // as allowed.
        if (consentInformation.consentStatus == ConsentInformation.ConsentStatus.OBTAINED) {
            return ConsentManager.getInstance().hasRequiredConsents()
        }
        return true
    }

    private fun loadHomeData() {
        viewModelScope.launch {
            // Each emission is held 800 ms and only the last one of a burst is applied, so two
            // emissions 200 ms apart produce a single state update.
            exploreRepository.getHomeCategories()
                .debounce(800L)
                .collect { data ->
                    updateUiState {
                        copy(
                            loadingState = LoadingState.LOADED,
                            exploreListsUiState = buildExploreListsUiState(data)
                        )
                    }
                }
        }
    }

    /**
     * Called only when the Google interstitial fails to load; a failed Yandex load leaves
     * yandexInterstitialAd null, so the next loadExploreInterstitialAd call tries again.
     */
    private fun loadYandexInterstitial(context: Context) {
        val adLoader = InterstitialAdLoader(context)
        adLoader.setAdLoadListener(object : InterstitialAdLoadListener {
            override fun onAdLoaded(interstitialAd: com.yandex.mobile.ads.interstitial.InterstitialAd) {
                yandexInterstitialAd = interstitialAd
            }
            override fun onAdFailedToLoad(adRequestError: AdRequestError) {
                // Ad failed to load
            }
        })
        val adUnitId = context.getString(R.string.yandex_ad_interstitial_explore)
        adLoader.loadAd(AdRequestConfiguration.Builder(adUnitId).build())
    }

    private fun showInterstitialIfReady(context: Context) {
        // Premium users see no ads; otherwise the Google ad is preferred and Yandex serves as the
        // fallback.
        if (SubscriptionPreferences.hasPremiumAccess(context)) return
        if (BackupThrottle.isBackupDue(appProperties)) {
            // findActivity resolves the context to an activity; without one nothing is shown and
            // the throttle time is left unchanged.
            val activity = context.findActivity()
            if (activity != null) {
                interstitialAd?.let { ad ->
                    ad.show(activity)
                } ?: run {
                    showYandexInterstitial(activity)
                }
                // Records the throttle time whenever an activity was found, whether or not either
                // ad was loaded.
                BackupThrottle.markBackupTime(appProperties)
            }
        }
    }

    private fun showNotConsentingAdsAlert() {
        updateUiState { copy(shouldShowNotConsentingAlert = true) }
    }

    private fun showYandexInterstitial(activity: Activity) {
        // Does nothing when no Yandex ad is loaded; clearing the reference on dismissal or failure
        // lets loadExploreInterstitialAd load a fresh ad next time.
        yandexInterstitialAd?.let { ad ->
            ad.setAdEventListener(object : InterstitialAdEventListener {
                override fun onAdShown() {}
                override fun onAdClicked() {}
                override fun onAdImpression(impressionData: ImpressionData?) {}
                override fun onAdFailedToShow(adError: AdError) {
                    yandexInterstitialAd?.setAdEventListener(null)
                    yandexInterstitialAd = null
                }
                override fun onAdDismissed() {
                    yandexInterstitialAd?.setAdEventListener(null)
                    yandexInterstitialAd = null
                }
            })
            ad.show(activity)
        }
    }

    private fun buildExploreListsUiState(data: ExplorePackData): ExploreListsUiState {
        // Every list is derived from the same data snapshot, so they never mix two emissions.
        return ExploreListsUiState(
            carousel = filterCarousel(data),
            tops = findTopsPack(data),
            new = findNewPack(data),
            premium = findPremiumPack(data),
            categories = selectCommonCategories(data)
        )
    }

    override fun onResume(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onResume(owner)
        // Subscribes to home data again each time the screen resumes, in addition to the
        // subscription started in init.
        loadHomeData()
    }

    fun dismissNotConsentingAdsAlert() {
        updateUiState { copy(shouldShowNotConsentingAlert = false) }
    }

    fun requestConsentInfo(context: Context) {
        // Premium users skip consent and ads SDK setup entirely.
        if (SubscriptionPreferences.hasPremiumAccess(context)) return
        val params = buildConsentRequestParameters()
        // Must be assigned before the callbacks below run, because they read this field.
        consentInformation = UserMessagingPlatform.getConsentInformation(application)
        val activity = context.findActivity()
        if (activity != null) {
            consentInformation.requestConsentInfoUpdate(
                activity,
                params,
                { showConsentForm(activity) },
                { formError -> logConsentInfoError(formError) }
            )
        }
        // Checked right away using the consent state kept from earlier sessions, so a returning
        // user can get ads before the asynchronous update completes.
        if (consentInformation.canRequestAds()) {
            initializeMobileAdsSdk()
        }
    }

    fun loadExploreInterstitialAd(context: Context) {
        if (SubscriptionPreferences.hasPremiumAccess(context)) return
        // Loads only when neither network holds an ad, so at most one interstitial is kept at a
        // time.
        if (interstitialAd == null && yandexInterstitialAd == null) {
            loadInterstitialAd(
                adUnitResId = R.string.ad_interstitial_pack,
                context = context,
                onFailedToLoad = { loadYandexInterstitial(context) },
                onInterstitialLoaded = { ad ->
                    interstitialAd = ad
                    interstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                        // Clearing the field after display or failure lets the next load call
                        // fetch a new ad.
                        override fun onAdDismissedFullScreenContent() {
                            interstitialAd = null
                        }
                        override fun onAdFailedToShowFullScreenContent(adError: com.google.android.gms.ads.AdError) {
                            interstitialAd = null
                        }
                    }
                }
            )
        }
    }

    fun loadYandexBannerAd() {
        // Only sets a state flag; no ad is requested here.
        updateUiState { copy(shouldLoadYandexMobileAds = true) }
    }

    fun openPackDetails(packHash: String) {
        // Navigates to PackRoute with the pack hash as its argument.
        navigationManager.navigateSubroute(viewModelScope, PackRoute, packHash)
    }

    fun openCategory(categoryId: String, context: Context) {
        showInterstitialIfReady(context)
        // A blank id shows an unknown-error message instead of navigating.
        if (categoryId.isNotBlank()) {
            navigationManager.navigateSubroute(viewModelScope, SeeAllRoute, categoryId)
        } else {
            showDefaultErrorMessage(R.string.error_unknown)
        }
    }

    fun onSearchTextChanged(text: String) {
        // Feeds debouncedQuery; no search runs until 300 ms pass without another change.
        searchQuery.value = text
    }

    fun refreshData() {
        // LOADED returns only when the collector in loadHomeData receives the next emission from
        // the repository.
        updateUiState { copy(loadingState = LoadingState.REFRESHING) }
        fetchHomeCategoriesFromNetwork()
    }

    fun reloadIfPremiumChanged() {
        val wasPremium = currentUiState.isUserPremium
        // Updates state only when the stored flag differs from the current subscription, so a
        // purchase flips isUserPremium from false to true once.
        if (SubscriptionPreferences.hasPremiumAccess(application) != wasPremium) {
            updateUiState {
                copy(isUserPremium = SubscriptionPreferences.hasPremiumAccess(application))
            }
        }
    }
}
