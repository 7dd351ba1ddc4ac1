package com.pelsavik.topstickers.compose.screens

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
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

    private fun shows(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    private fun showsTag(tag: String) = compose.onAllNodesWithTag(tag).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun firstStartWelcomesThenExploreListsServerPacksAndSecondStartSkipsWelcome() {
        ActivityScenario.launch(MainActivity::class.java).use {
            awaitUntil(what = "welcome") { shows("Welcome to Top Stickers") }
            compose.onNodeWithText("Continue").performClick()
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
    fun packLinkOpensThatPackAtStartAndInTheRunningApp() {
        onboarded()
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        fun link(url: String) = Intent(context, MainActivity::class.java)
            .setAction(Intent.ACTION_VIEW).setData(Uri.parse(url))
        ActivityScenario.launch<MainActivity>(link("https://link.sample.example/?p=cats0001")).use {
            awaitUntil(what = "pack page of cats0001") { shows("Orange Cats") && shows("Ana Souza") }
        }
        val running = Robolectric.buildActivity(MainActivity::class.java).setup()
        awaitUntil(what = "explore") { showsTag("explore_screen") }
        running.newIntent(link("https://packs/?p=goals002"))
        awaitUntil(what = "pack page of goals002") { shows("Green Goals") && shows("Bruno Lima") }
        running.pause().stop().destroy()
    }
}
