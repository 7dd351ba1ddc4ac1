/*
 * Launches MainActivity against the local server and checks the Explore tab through Compose
 * semantics. The checks cover home lists and their Room cache, search results, and the tag and
 * author pages reached from a pack opened by link. setUp marks onboarding as done, so launching
 * goes past it, and calls unstickComposeMainDispatcher before any activity starts. The lists load
 * from the server asynchronously, so every check polls with awaitUntil. Each activity is closed
 * through use before the next one is launched.
 */
package com.pelsavik.topstickers.compose.screens.explore.ui

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.pelsavik.topstickers.testing.unstickComposeMainDispatcher
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.database.StickerPackDao2
import com.pelsavik.topstickers.compose.screens.MainActivity
import com.pelsavik.topstickers.legacy.model.UserDataManager
import com.pelsavik.topstickers.testing.AndroidKeyStoreStandIn
import com.pelsavik.topstickers.testing.LocalServer
import com.pelsavik.topstickers.testing.awaitUntil
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/** The Explore tab in the running app: home lists, search, and the tag and author pages. */
@RunWith(RobolectricTestRunner::class)
class ExploreScreenTest {
    /**
     * An empty rule: each test launches its own activity with ActivityScenario, and the rule only
     * finds that activity's nodes.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun setUp() {
        LocalServer.ensureStarted()
        AndroidKeyStoreStandIn.install()
        GlobalContext.get().get<UserDataManager>().setOnboardingDidComplete(true)
        unstickComposeMainDispatcher()
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * True when at least one node shows this text; unlike onNodeWithText, it does not throw on
     * zero or several matches, so it can be polled.
     */
    private fun shows(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    /**
     * The same check for a test tag.
     */
    private fun showsTag(tag: String) = compose.onAllNodesWithTag(tag).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun homeListsComeFromTheServerAndAreCachedInRoom() {
        ActivityScenario.launch(MainActivity::class.java).use {
            awaitUntil(what = "home lists") { shows("Orange Cats") && shows("See all") }
            // Reads the Room cache's first emission on the IO dispatcher, off the main thread.
            val cached = runBlocking(Dispatchers.IO) { GlobalContext.get().get<StickerPackDao2>().observeAll().first() }
            // Each cached entry pairs a pack with its sticker samples; the home pack memes005 must
            // be there with at least one sample.
            check(cached.any { (pack, samples) -> pack.hash == "memes005" && samples.isNotEmpty() }) {
                "home pack and its sticker samples not cached in Room"
            }
        }
    }

    @Test
    fun searchShowsOnlyMatchingPacksAndABlankQueryShowsTheHomeListsAgain() {
        ActivityScenario.launch(MainActivity::class.java).use {
            awaitUntil(what = "home lists") { shows("See all") }
            val search = compose.onNodeWithTag("explore_search")
            search.performTextInput("orange")
            // A search hides the home sections, which carry "See all", and shows only the matching
            // packs.
            awaitUntil(what = "search results") { shows("Orange Cats") && !shows("Blue Dogs") && !shows("See all") }
            search.performTextClearance()
            // A unique query that matches no pack.
            search.performTextInput("nothing-like-this-${System.nanoTime()}")
            awaitUntil(what = "no results") { !shows("Orange Cats") && !shows("See all") }
            search.performTextClearance()
            // Clearing the query brings the home lists back.
            awaitUntil(what = "home lists again") { shows("See all") && shows("Orange Cats") }
        }
    }

    @Test
    fun tagAndAuthorPagesListTheirPacks() {
        // The pack is opened by a VIEW intent on MainActivity whose link names the pack by hash.
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val link = Intent(context, MainActivity::class.java)
            .setAction(Intent.ACTION_VIEW).setData(Uri.parse("https://link.sample.example/?p=cats0001"))
        ActivityScenario.launch<MainActivity>(link).use {
            // The pack page shows its tags; tapping one opens that tag's page.
            awaitUntil(what = "pack page") { shows("#animal") }
            compose.onNodeWithText("#animal").performClick()
            awaitUntil(what = "tag page") { showsTag("tag_screen") && shows("Orange Cats") && shows("Blue Dogs") }
            // A pack without that tag must not be listed.
            check(!shows("Pink Hearts")) { "tag page lists a pack without the tag" }
        }
        // Bruno's page: other tests of the run publish packs as Ana, which would push hers out of view
        val brunoLink = Intent(link).setData(Uri.parse("https://link.sample.example/?p=goals002"))
        ActivityScenario.launch<MainActivity>(brunoLink).use {
            awaitUntil(what = "pack page") { shows("Bruno Lima") }
            // Tapping the author's name on the pack page opens the author's page.
            compose.onNodeWithText("Bruno Lima").performClick()
            awaitUntil(what = "author page") { shows("Blue Dogs") }
            // Only the author's own packs are listed there.
            check(!shows("Orange Cats")) { "author page lists another author's pack" }
        }
    }
}
