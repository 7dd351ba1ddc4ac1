/*
 * Base activity for screens. Each `onResume` logs a Firebase `screen_view` event with the name a
 * subclass set. It also offers helpers for the action bar title and the up button, and it sends up
 * navigation to the back press.
 */
package com.pelsavik.topstickers.compose.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.analytics.FirebaseAnalytics
import org.koin.android.ext.android.inject

abstract class BaseActivity : AppCompatActivity() {
    /**
     * Resolved lazily through Koin, so `FirebaseAnalytics` is only created when the first event is
     * logged.
     */
    private val analyticsLazy = inject<FirebaseAnalytics>()

    private var screenName: String? = null
    private val firebaseAnalytics: FirebaseAnalytics
        get() = analyticsLazy.value

    private fun logScreenView() {
        // Nothing is logged while the name is null or empty, so a subclass must call
        // `setScreenName` before `onResume` to be tracked.
        if (screenName.isNullOrEmpty().not()) {
            val bundle = Bundle()
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, screenName)
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // Treats the action-bar up arrow the same as the back button.
        onBackPressed()
        return true
    }

    protected fun setActionBarTitle(title: String?) {
        supportActionBar?.title = title
    }

    protected fun setScreenName(name: String?) {
        screenName = name
    }

    protected fun setHomeEnabled(enabled: Boolean) {
        supportActionBar?.setDisplayHomeAsUpEnabled(enabled)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
    override fun onResume() {
        super.onResume()
        logScreenView()
    }

}
