package com.pelsavik.topstickers.compose.screens.onboarding

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.pelsavik.topstickers.R

/**
 * Each lambda is created once when the object initializes, so callers reuse the same instance
 * instead of building a new one on every composition.
 */
object ComposableSingletons {

    // Button content with the "continue to premium" label
    val premiumContinueLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.premium_continue_to_premium),
            fontSize = 18.sp
        )
    }

    // Welcome screen with a no-op navigation callback
    val welcomeScreenContent: @Composable () -> Unit = {
        WelcomeScreen(
            onOnboardingFinished = {}
        )
    }
}
