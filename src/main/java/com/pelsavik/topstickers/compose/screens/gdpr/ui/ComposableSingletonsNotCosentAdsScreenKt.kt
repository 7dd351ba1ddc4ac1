/*
 * Holds two shared composable row contents that render fixed button labels through ButtonText.
 */
package com.pelsavik.topstickers.compose.screens.gdpr.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal object ComposableSingletonsNotCosentAdsScreenKt {

    /**
     * Created once when the object loads and reused, so each use shows identical text.
     */
    val adFreeButtonLambda: @Composable RowScope.() -> Unit = {

        ButtonText(text = "Ad-free upgrade")

    }

    val consentButtonLambda: @Composable RowScope.() -> Unit = {

        ButtonText(text = "Consent to show ads")

    }

}
