/*
 * Embeds a Yandex Mobile Ads BannerAdView in Compose through AndroidView. The factory runs when
 * the view is first created: it sizes the banner to the full screen width in dp, sets the ad unit,
 * attaches a listener and starts loading. All setup happens in the factory, so a different adUnit
 * passed on a later recomposition does not reach a view that already exists.
 */
package com.pelsavik.topstickers.compose.screens.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.yandex.mobile.ads.banner.BannerAdEventListener
import com.yandex.mobile.ads.banner.BannerAdSize
import com.yandex.mobile.ads.banner.BannerAdView
import com.yandex.mobile.ads.common.AdRequest
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import kotlin.math.roundToInt

@Composable
fun YandexAdBanner(
    adUnit: String,
    modifier: Modifier = Modifier
) {
    AndroidView(
        factory = { context ->
            BannerAdView(context).apply {
                // Converts the screen width from pixels to dp, for example 1080 px at density 2.75
                // gives 392.7, rounded to 393.
                val width = (resources.displayMetrics.widthPixels / resources.displayMetrics.density).roundToInt()
                // Requests an inline banner of that width, with 50 as the height argument.
                setAdSize(BannerAdSize.inlineSize(context, width, 50))
                setAdUnitId(adUnit)
                setBannerAdEventListener(object : BannerAdEventListener {
                    override fun onAdLoaded() { }
                    override fun onAdFailedToLoad(error: AdRequestError) { }
                    override fun onAdClicked() { }
                    override fun onLeftApplication() { }
                    override fun onReturnedToApplication() { }
                    override fun onImpression(impressionData: ImpressionData?) { }
                })
                // Runs last so the request uses the size and ad unit set above.
                loadAd(AdRequest.Builder().build())
            }
        },
        modifier = Modifier
            .fillMaxWidth()
            .then(modifier)
    )
}
