/*
 * Launches MainActivity under Robolectric against LocalServer and drives the Compose UI by text,
 * by test tag and by on-screen bounds. Screens fill from the server and Room off the test thread,
 * so each step polls with awaitUntil instead of asserting at once. Apart from the first test, each
 * calls onboarded() to set UserDataManager's onboarding flag, so the app opens on Explore. Network
 * state is set through Robolectric's ConnectivityManager shadow. A pack link is delivered both as
 * the launch intent and as a new intent to an activity that is already running.
 */
package com.pelsavik.topstickers.compose.screens

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.pelsavik.topstickers.R
import com.pelsavik.topstickers.compose.data.StickerUtility
import com.pelsavik.topstickers.compose.data.db.dao.UserStickerDao
import com.pelsavik.topstickers.testing.AndroidKeyStoreStandIn
import com.pelsavik.topstickers.testing.LocalServer
import com.pelsavik.topstickers.testing.awaitUntil
import com.pelsavik.topstickers.testing.unstickComposeMainDispatcher
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import entity.PackInfoDto
import entity.UserSticker
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.runBlocking
import app.shell.BottomNavItem
import com.pelsavik.topstickers.compose.screens.main.NavigationManager
import java.io.File
import java.util.concurrent.Executors
import org.koin.core.context.GlobalContext
import com.pelsavik.topstickers.legacy.model.UserDataManager

/** The start of the Compose app: welcome screen, Explore tab, bottom bar and the `?p=<hash>` link. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun setUp() {
        LocalServer.ensureStarted()
        AndroidKeyStoreStandIn.install()
        unstickComposeMainDispatcher()
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * fetchSemanticsNodes returns a list instead of asserting, so these checks can be polled and
     * are simply false while nothing matches.
     */
    private fun shows(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    private fun showsTag(tag: String) = compose.onAllNodesWithTag(tag).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun firstStartWelcomesThenExploreListsServerPacksAndSecondStartSkipsWelcome() {
        // Both launches share the stored onboarding flag, so the second launch shows whether
        // clicking Continue saved it.
        ActivityScenario.launch(MainActivity::class.java).use {
            awaitUntil(what = "welcome") { shows("Welcome to Top Stickers") }
            compose.onNodeWithText("Continue").performClick()
            // "Orange Cats" is a seed pack served by LocalServer, so it proves the lists came from
            // the server.
            awaitUntil(what = "explore lists") { showsTag("explore_screen") && shows("Orange Cats") }
        }
        ActivityScenario.launch(MainActivity::class.java).use {
            awaitUntil(what = "explore") { showsTag("explore_screen") }
            check(!shows("Welcome to Top Stickers")) { "welcome shown on the second start" }
        }
    }

    private fun onboarded() =
        GlobalContext.get().get<UserDataManager>().setOnboardingDidComplete(true)

    @Test
    fun eachBottomBarItemOpensItsTab() {
        onboarded()
        ActivityScenario.launch(MainActivity::class.java).use {
            awaitUntil(what = "explore") { showsTag("explore_screen") }
            // Each tab is recognised by a text only that tab shows.
            compose.onNodeWithText("Profile").performClick()
            awaitUntil(what = "profile tab") { shows("You are not logged in") }
            compose.onNodeWithText("Settings").performClick()
            awaitUntil(what = "settings tab") { shows("Rate the app") }
            compose.onNodeWithText("Explore").performClick()
            awaitUntil(what = "explore tab") { showsTag("explore_screen") }
            compose.onNodeWithText("Create").performClick()
            awaitUntil(what = "create tab") { shows("Pack name") }
        }
    }

    @Test
    fun exploreShowsItsOfflineStateThenTheServerListsWhenTheNetworkReturns() {
        onboarded()
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val manager = context.getSystemService(ConnectivityManager::class.java)!!
        // Sets capabilities for every network the shadow knows: off gives capabilities with no
        // internet capability, on adds NET_CAPABILITY_INTERNET.
        fun internet(on: Boolean) = manager.allNetworks.forEach { network ->
            val capabilities = ShadowNetworkCapabilities.newInstance()
            if (on) shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(manager).setNetworkCapabilities(network, capabilities)
        }
        internet(false)
        // Restricted to nodes under explore_screen, so the offline text counts only where Explore
        // shows it.
        val exploreOffline = hasText(context.getString(R.string.global_offline_message)) and hasAnyAncestor(hasTestTag("explore_screen"))
        ActivityScenario.launch(MainActivity::class.java).use {
            awaitUntil(what = "explore's offline state") { compose.onAllNodes(exploreOffline).fetchSemanticsNodes().isNotEmpty() }
            internet(true)
            // Besides changing the capabilities, the test calls onAvailable with the active
            // network on every registered callback, so the app's listeners learn the network is
            // back.
            shadowOf(manager).networkCallbacks.forEach { it.onAvailable(manager.activeNetwork!!) }
            awaitUntil(what = "explore lists online") {
                // Waits for both the server list and the removal of Explore's offline text.
                shows("Orange Cats") && compose.onAllNodes(exploreOffline).fetchSemanticsNodes().isEmpty()
            }
        }
    }

    @Test
    @Config(qualifiers = "h900dp") // the profile's pack list below its header
    fun pencilOfAPrivatePackOpensItInCreateAfterTheCreateTabWasVisited() {
        onboarded()
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        // A unique name keeps this pack apart from packs left by earlier runs.
        val name = "Pencil ${System.nanoTime()}"
        // Room refuses queries on the main thread unless allowed, so the insert runs on its own
        // thread; get() blocks until the returned row id is known.
        val id = Executors.newSingleThreadExecutor().submit<Long> {
            runBlocking { GlobalContext.get().get<UserStickerDao>().insertUserPackStickers(PackInfoDto(name = name, stickerCount = 1), listOf(UserSticker(position = 0))) }
        }.get().toInt()
        // Gives the new pack a sticker image as file 0.webp in the directory getUserStickerDir
        // returns for its id; the !! fails the test if that directory is null.
        File(LocalServer.seedPacks, "1/101.webp").copyTo(File(StickerUtility.getUserStickerDir(id)!!, "0.webp"), overwrite = true)
        ActivityScenario.launch(MainActivity::class.java).use {
            awaitUntil(what = "explore") { showsTag("explore_screen") }
            compose.onNodeWithText("Create").performClick()
            awaitUntil(what = "create tab") { shows("Pack name") }
            // Create is left the way a save leaves it: for the Profile tab, its entry saved
            GlobalContext.get().get<NavigationManager>().navigateTo(MainScope(), BottomNavItem.Profile)
            awaitUntil(what = "private pack listed") { shows(name) }
            compose.onNodeWithText(name).performClick()
            // the pencil is the title row's right-most button, shown once the pack is loaded
            val titleRow = 64 * context.resources.displayMetrics.density
            // Among the clickable nodes lying entirely within the title row, picks the one
            // farthest to the right.
            fun pencil() = compose.onAllNodes(hasClickAction()).fetchSemanticsNodes()
                .filter { it.boundsInRoot.bottom <= titleRow }.maxByOrNull { it.boundsInRoot.left }
            // Passes only once the right-most button is not flush left. For example, a 48 px wide
            // button at left 300 passes, while a back button at left 0 alone does not.
            awaitUntil(what = "pack page with its pencil") { pencil()?.let { it.boundsInRoot.left > it.boundsInRoot.width } == true }
            val pencilId = pencil()!!.id
            // The pencil has no text or tag, so it is found again by the semantics id captured
            // above.
            compose.onNode(SemanticsMatcher("pencil") { it.id == pencilId }).performClick()
            // Create shows the pack once a text field holds its name.
            awaitUntil(what = "the pack in Create") { compose.onAllNodes(hasSetTextAction() and hasText(name)).fetchSemanticsNodes().isNotEmpty() }
        }
    }

    @Test
    fun packLinkOpensThatPackAtStartAndInTheRunningApp() {
        onboarded()
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        fun link(url: String) = Intent(context, MainActivity::class.java)
            .setAction(Intent.ACTION_VIEW).setData(Uri.parse(url))
        // The two links use different hosts and both open their pack, so only the p parameter
        // picks the pack.
        ActivityScenario.launch<MainActivity>(link("https://link.sample.example/?p=cats0001")).use {
            awaitUntil(what = "pack page of cats0001") { shows("Orange Cats") && shows("Ana Souza") }
            // shows matches whole texts, so this looks for a node whose text is exactly "by ",
            // apart from the author's name.
            check(shows("by ")) { "the author line lacks the space after \"by\"" }
        }
        // Built with Robolectric.buildActivity so newIntent can reach this running instance; it is
        // not closed by use, so it is torn down by hand at the end.
        val running = Robolectric.buildActivity(MainActivity::class.java).setup()
        awaitUntil(what = "explore") { showsTag("explore_screen") }
        running.newIntent(link("https://packs/?p=goals002"))
        awaitUntil(what = "pack page of goals002") { shows("Green Goals") && shows("Bruno Lima") }
        running.pause().stop().destroy()
    }
}
