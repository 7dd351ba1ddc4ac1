/*
 * Launches MainActivity against LocalServer and checks the home screen in two cases. With a
 * network, it lists the server's seed packs and narrows them through the search action view. With
 * no active network, it shows the offline banner and the list stays empty. texts() below flattens
 * a view tree into the strings of its TextViews, so assertions can look for pack names;
 * SeeAllStickerPackCategoryActivityTest imports it too.
 */
package com.pelsavik.topstickers.ui.explore

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import android.widget.SearchView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import com.pelsavik.topstickers.R
import com.pelsavik.topstickers.testing.AndroidKeyStoreStandIn
import com.pelsavik.topstickers.testing.LocalServer
import com.pelsavik.topstickers.testing.awaitUntil
import com.pelsavik.topstickers.ui.main.MainActivity
import com.squareup.picasso.PicassoProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {
    @Before
    fun setUp() {
        // ensureStarted returns at once when something already answers on the port. After the
        // first test, the call costs only a socket connect.
        LocalServer.ensureStarted()
        AndroidKeyStoreStandIn.install()
        // Registers PicassoProvider, which gives Picasso its context for loading pack images in
        // the lists.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun homeListsTheServersPacksAndSearchesThem() {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            scenario.onActivity { activity ->
                val lists = activity.requireViewById<RecyclerView>(R.id.sticker_pack_top_lists)
                // The first wait only needs the adapter to have items. The second waits until a
                // seed pack's name is bound to a laid-out TextView.
                awaitUntil(what = "home lists") { (lists.adapter?.itemCount ?: 0) > 0 }
                awaitUntil(what = "seed packs shown") { "Orange Cats" in texts(lists) }
                // Written as "not VISIBLE", so both GONE and INVISIBLE pass.
                assertTrue(activity.requireViewById<View>(R.id.home_no_internet_banner_view).visibility != View.VISIBLE)

                val search = shadowOf(activity).optionsMenu.findItem(R.id.action_search).actionView as SearchView
                // Passing true submits the query, which triggers the search rather than only
                // changing the text.
                search.setQuery("dogs", true)
                val results = activity.requireViewById<RecyclerView>(R.id.sticker_pack_search_result)
                awaitUntil(what = "search results") { "Blue Dogs" in texts(results) }
                // Shows the results are filtered, not the full list that happens to contain the
                // match.
                assertFalse("Orange Cats" in texts(results))
            }
        }
    }

    @Test
    fun withoutNetworkHomeShowsTheOfflineBanner() {
        val connectivity = ApplicationProvider.getApplicationContext<Context>().getSystemService(ConnectivityManager::class.java)
        // A null active network makes the app read as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            scenario.onActivity { activity ->
                assertEquals(View.VISIBLE, activity.requireViewById<View>(R.id.home_no_internet_banner_view).visibility)
                // Checked right after launch with no wait: the list must stay empty without any
                // server reply.
                assertEquals(0, activity.requireViewById<RecyclerView>(R.id.sticker_pack_top_lists).adapter?.itemCount)
            }
        }
    }
}

/** Texts of every TextView laid out under [view]. */
internal fun texts(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}
