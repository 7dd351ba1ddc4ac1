/*
 * Hosts the app's Compose UI, choosing between the onboarding welcome screen and the main screen
 * from a persisted flag, and ties app-open ads, billing setup and a background token refresh to
 * its lifecycle. The activity registers itself as an observer of the process lifecycle, so its
 * pause and start handlers follow the whole app moving to background or foreground rather than
 * this screen alone. One coroutine scope carries both the token refresh and deep-link navigation
 * and is cancelled when the activity is destroyed. Deep links arriving through new intents are
 * parsed for a pack argument and routed to the pack screen.
 */
package com.pelsavik.topstickers.compose.screens

import android.content.Intent
import android.os.Bundle
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.activity.compose.setContent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.pelsavik.topstickers.TopStickersApplication
import com.pelsavik.topstickers.compose.base.BaseActivity
import com.pelsavik.topstickers.compose.screens.authentication.AuthenticationRepository
import com.pelsavik.topstickers.compose.screens.main.MainScreen
import com.pelsavik.topstickers.compose.screens.main.NavigationManager
import com.pelsavik.topstickers.compose.screens.onboarding.WelcomeScreen
import com.pelsavik.topstickers.legacy.model.BillingManager
import com.pelsavik.topstickers.legacy.model.UserDataManager
import com.pelsavik.topstickers.utils.gdprconsent.ConsentManager
import com.google.android.gms.ads.MobileAds
import app.shell.AppOpenAdManager
import app.shell.PackRoute
import app.settings.SubscriptionPreferences
import app.store.StickerStorage
import auth.LoginResult
import logging.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import java.net.URI
import java.net.URISyntaxException

/**
 * Main activity that hosts the welcome screen and the main navigation.
 */
class MainActivity : BaseActivity(), LifecycleObserver {

    private val navigationManager: NavigationManager by inject<NavigationManager>()
    private val authenticationRepository: AuthenticationRepository by inject()
    private val userDataManager: UserDataManager by inject()
    private val cacheManager: StickerStorage by inject()
    private val billingManager: BillingManager by inject()

    private var appOpenAdManager: AppOpenAdManager? = null

    /**
     * SupervisorJob keeps one failed child, such as a thrown refresh, from cancelling the other
     * coroutines in this scope.
     */
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private fun onMoveToBackground() {
        // Premium users get no app-open ads, so no ad is preloaded for them.
        if (SubscriptionPreferences.hasPremiumAccess(this)) return
        appOpenAdManager?.loadAd(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private fun onMoveToForeground() {
        // When the flag is true this start skips the ad, and resetting it means every later
        // foreground start can show one.
        val app = application as? TopStickersApplication ?: return
        if (!app.initialized) {
            if (!SubscriptionPreferences.hasPremiumAccess(this)) {
                appOpenAdManager?.showAdIfAvailable(this)
            }
        }
        app.initialized = false
    }

    /**
     * Runs off the main thread on the activity scope; a non-blank token from either a success or
     * an unconfirmed-user result is saved, while a failed call clears the stored user data.
     */
    private fun refreshUserToken() {
        scope.launch {
            authenticationRepository.refreshUserToken()
                .onSuccess { result ->
                    Logger.instance.info("Successfully refreshed user token! $result")
                    when (result) {
                        is LoginResult.Success -> {
                            if (result.token.isNotBlank()) {
                                userDataManager.updateToken(result.token)
                            }
                        }

                        is LoginResult.UserNotConfirmed -> {
                            if (result.token.isNotBlank()) {
                                userDataManager.updateToken(result.token)
                            }
                        }

                        // Null and unknown errors leave the stored token untouched.
                        LoginResult.UnknownError, null -> Unit
                    }
                }
                .onFailure {
                    Logger.instance.error("Failure to reset user token: ${it.message}")
                    userDataManager.clear()
                }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A lifecycle already started replays its events to a newly added observer, so the
        // handlers can fire before the ad manager exists; the safe calls on the nullable field
        // make that a no-op.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)

        val isPremium = SubscriptionPreferences.hasPremiumAccess(this)
        // The ads SDK is initialised only for non-premium users who have given the required
        // consents, yet the ad manager is still created below in every case.
        if (!isPremium && ConsentManager.getInstance().hasRequiredConsents()) {
            MobileAds.initialize(this)
        }

        appOpenAdManager = AppOpenAdManager()
        billingManager.initBillingClient()
        refreshUserToken()

        setContent {
            // Seeded once from the stored onboarding flag; finishing onboarding flips both this
            // state and the stored flag, so later launches open the main screen directly.
            var isWelcomeShown by remember { mutableStateOf(!userDataManager.isOnboardingDidComplete) }
            AppTheme {
                if (isWelcomeShown) {
                    WelcomeScreen(
                        onOnboardingFinished = {
                            isWelcomeShown = false
                            userDataManager.setOnboardingDidComplete(true)
                        }
                    )
                } else {
                    MainScreen()
                }
            }
        }
    }

    override fun onDestroy() {
        // Skipped when there is no stickers directory.
        cacheManager.stickersDir?.also { file ->
            cacheManager.ensureDirectory(file)
            cacheManager.clearDirectory(file)
        }
        ProcessLifecycleOwner.get().lifecycle.removeObserver(this)
        // Cancels a token refresh or navigation still running so it cannot outlive the activity.
        scope.cancel()
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val deeplink = intent.data.toString()
        try {
            // For "p=abc&x=1" this yields ("p","abc") and ("x","1"); a piece without exactly one
            // "=", such as "a=b=c", becomes ("",""). A link without a query gives null and no
            // navigation.
            val queryItemsMap = URI(deeplink).query?.split("&")?.map { query ->
                val queryList = query.split('=')
                if (queryList.size == 2) {
                    val first = queryList.firstOrNull() ?: ""
                    val second = queryList.drop(1).firstOrNull() ?: ""
                    Pair(first, second)
                } else {
                    Pair("", "")
                }
            }
            queryItemsMap?.also { items ->
                val argument = items.first { it.first == "p" }.second
                navigationManager.navigateSubroute(
                    scope = scope, route = PackRoute, argument = argument
                )
            }
        } catch (mue: URISyntaxException) {
            print("URI Problem")
        } catch (ex: NoSuchElementException) {
            print("Sem o hash")
        }
    }
}
