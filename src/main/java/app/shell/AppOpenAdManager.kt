/*
 * Keeps at most one app-open ad, loaded through AppOpenAd.load, and shows it over MainActivity.
 * loadAd does nothing while a load is in flight or a cached ad is under four hours old; its
 * callback stores the ad and the load time. showAdIfAvailable starts a load instead of showing
 * when nothing usable is cached. Once a shown ad is dismissed or fails to show, it clears the
 * cache and starts the next load.
 */
package app.shell

import android.content.Context
import com.pelsavik.topstickers.compose.screens.MainActivity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import java.util.Date

class AppOpenAdManager {
	/**
	 * Set by the load callback, and cleared when the ad is dismissed or fails to show.
	 */
	private var appOpenAd: AppOpenAd? = null
	/**
	 * Stops overlapping load requests, and is reset in both load callbacks.
	 */
	private var isLoading = false

	private val adUnitId: String = "ca-app-pub-0000000000000000/0000000000"

	/**
	 * An ad held for four hours or more counts as unavailable.
	 */
	private fun isAdAvailable(): Boolean = appOpenAd != null && isLoadedWithin(4)

	// Check if ad was loaded within n number of hours.
	private fun isLoadedWithin(hours: Long): Boolean {
		// Example: an ad loaded 3 hours ago gives 10,800,000 ms, which is below 14,400,000 ms, so
		// the result is true.
		val dateDifference: Long = Date().time - this.loadTimeMillis
		val numMilliSecondsPerHour: Long = 3_600_000
		return dateDifference < numMilliSecondsPerHour * hours
	}

	/**
	 * Stays 0 until the first successful load; isAdAvailable also requires appOpenAd to be
	 * non-null.
	 */
	private var loadTimeMillis: Long = 0

	fun loadAd(context: Context) {
		// Do not load ad if there is an unused ad or one is already loading.
		if (isLoading || isAdAvailable()) {
			return
		}

		isLoading = true
		val request = AdRequest.Builder().build()
		AppOpenAd.load(
    context,
    adUnitId,
    request,
    AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
    object : AppOpenAd.AppOpenAdLoadCallback() {
      override fun onAdLoaded(ad: AppOpenAd) {
        super.onAdLoaded(ad)
        appOpenAd = ad
        isLoading = false
        loadTimeMillis = Date().time
      }

      override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        super.onAdFailedToLoad(loadAdError)
        isLoading = false
      }
    },
)
	}

	/**
	 * Blocks a second show call while an ad is on screen.
	 */
	var isShowingAd: Boolean = false

	fun showAdIfAvailable(activity: MainActivity) {
		if (isShowingAd) {
			return
		}
		if (!isAdAvailable()) {
			loadAd(context = activity)
			return
		}

		// The callback is attached before show, so the dismiss and failure hooks can reset state
		// and load the next ad.
		appOpenAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
			override fun onAdDismissedFullScreenContent() {
				// Set the reference to null so isAdAvailable() returns false.
				appOpenAd = null
				isShowingAd = false
				loadAd(context = activity)
			}

			override fun onAdFailedToShowFullScreenContent(adError: AdError) {
				// Set the reference to null so isAdAvailable() returns false.
				appOpenAd = null
				isShowingAd = false
				loadAd(context = activity)
			}
		}
		isShowingAd = true

		appOpenAd?.show(activity)
	}
}
