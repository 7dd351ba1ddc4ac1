/*
 * Wraps Google Mobile Ads loading for Compose screens. A banner composable builds and owns an
 * AdView. Two loaders fetch interstitial and rewarded ads: each resolves the ad unit id from a
 * string resource, then reports either the loaded ad or the error message through callbacks. The
 * functions share no state and need no particular call order.
 */
package com.pelsavik.topstickers.compose.screens.components

import android.content.Context
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import li.Logger

/**
 * Renderiza anúncio banner com tamanho responsivo (preenche a largura).
 * adUnit é o id do bloco de anúncios.
 */
@Composable
fun AdBanner(adUnit: String, modifier: Modifier = Modifier, onAdFailed: () -> Unit = {}) {
    // The factory runs once when the composable enters composition, so the banner loads one ad;
    // onRelease destroys the AdView when it leaves, freeing the SDK's resources.
    AndroidView(
        factory = { context ->
            AdView(context).apply {
                // The listener is attached before loadAd, so a failure of this first request still
                // reaches onAdFailed.
                adListener = object : AdListener() {
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        onAdFailed()
                    }
                }
                // A width of -1 is the SDK's full-width value, so the ad spans its container at a
                // fixed height of 50 dp.
                setAdSize(AdSize(-1, 50))
                adUnitId = adUnit
                loadAd(AdRequest.Builder().build())
            }
        },
        onRelease = { it.destroy() },
        modifier = Modifier.fillMaxWidth().then(modifier)
    )
}

fun loadInterstitialAd(
    @StringRes adUnitResId: Int,
    context: Context,
    onFailedToLoad: (String) -> Unit, onInterstitialLoaded: (InterstitialAd) -> Unit) {
    // Loading is asynchronous. The caller gets either the ad object or only the error's message
    // text, never both.
    InterstitialAd.load(context,
        context.getString(adUnitResId),
        AdRequest.Builder().build(),
        object : InterstitialAdLoadCallback() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                onFailedToLoad(adError.message)
            }

            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                onInterstitialLoaded(interstitialAd)
            }
        })
}

fun loadRewardedAd(
    @StringRes adUnitResId: Int,
    context: Context,
    onFailedToLoad: (String) -> Unit, onRewardedAdLoaded: (RewardedAd) -> Unit) {
    // Unlike the interstitial loader, this request caps HTTP time at 8000 ms and logs the error
    // message before passing it to the caller.
    RewardedAd.load(
        context,
        context.getString(adUnitResId),
        AdRequest.Builder().setHttpTimeoutMillis(8000).build(),
        object : RewardedAdLoadCallback() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                Logger.error(adError.message)
                onFailedToLoad(adError.message)
            }
            override fun onAdLoaded(rewardedAd: RewardedAd) {
                onRewardedAdLoaded(rewardedAd)
            }
        }
    )
}
