/*
 * Renders the real SettingsScreen in a ComponentActivity and counts the nodes showing the premium
 * title, once with the default subscription state and once after the plus-version flag is set.
 * Each test sets content once. The in-memory key store is registered before composition, and Koin
 * is stopped afterwards so the next test starts a fresh application graph.
 */
package com.pelsavik.topstickers.compose.screens.settings.ui

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import app.settings.SubscriptionPreferences
import com.pelsavik.topstickers.R
import com.pelsavik.topstickers.testing.AndroidKeyStoreStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** The premium card of the real SettingsScreen follows the premium flag. */
@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    @Before
    fun setUp() = AndroidKeyStoreStandIn.install()

    @After
    fun tearDown() = stopKoin()

    /**
     * Sets the content, waits for composition to settle, and counts the matching nodes: 1 with the
     * card, 0 without it.
     */
    private fun premiumCards(): Int {
        compose.setContent { SettingsScreen() }
        compose.waitForIdle()
        // The title comes from the activity's resources, so the count follows whatever text the
        // string resource holds.
        return compose.onAllNodesWithText(compose.activity.getString(R.string.settings_premium_title)).fetchSemanticsNodes().size
    }

    @Test
    fun nonPremiumUserSeesThePremiumCard() = assertEquals(1, premiumCards())

    @Test
    fun premiumFlagHidesThePremiumCard() {
        // only this test sets the flag that the billing library would write after a purchase
        SubscriptionPreferences.setPlusVersion(compose.activity, true)
        // The flag is written before setContent, so the first composition already reads it.
        assertEquals(0, premiumCards())
    }
}
