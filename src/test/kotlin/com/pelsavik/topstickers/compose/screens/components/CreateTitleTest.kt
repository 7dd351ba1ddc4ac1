/*
 * Renders TitleWithTextButton inside a MaterialTheme with Robolectric's native graphics, so the
 * Save label is really drawn, then reads the label node's pixels. The theme's primary colour is
 * captured during composition and compared with the image. It must appear somewhere in the label,
 * and the pixel at (1, 1) must differ from it.
 */
package com.pelsavik.topstickers.compose.screens.components

import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toPixelMap
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import com.pelsavik.topstickers.R
import org.junit.After
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The Create title's Save label, drawn for real. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CreateTitleTest {
    @get:Rule
    val compose = createComposeRule()

    /**
     * Stops the Koin graph the Robolectric application started, so the next test's application can
     * start its own.
     */
    @After
    fun tearDown() = stopKoin()

    @Test
    fun anEnabledSaveLabelStandsOutFromItsButton() {
        // Set inside the composition, where MaterialTheme's colours can be read; it is read only
        // after setContent has composed.
        var primary = Color.Unspecified
        compose.setContent {
            MaterialTheme {
                primary = MaterialTheme.colorScheme.primary
                TitleWithTextButton(stringRes = R.string.bottom_nav_menu_create, buttonTextRes = R.string.save, enabled = true)
            }
        }
        val button = compose.onNodeWithText("Save").captureToImage().toPixelMap()
        // Every distinct colour in the captured image, scanning all x and y.
        val colours = (0 until button.width).flatMap { x -> (0 until button.height).map { y -> button[x, y] } }.toSet()
        assertTrue("no label drawn in the primary colour", primary in colours)
        // Pixel (1, 1), near the corner, is taken as the button's background; if it were the
        // primary colour, the label would not stand out.
        assertNotEquals("the button's own colour hides the label", primary, button[1, 1])
    }
}
