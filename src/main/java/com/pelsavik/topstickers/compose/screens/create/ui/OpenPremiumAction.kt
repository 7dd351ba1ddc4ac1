/*
 * Opens the premium screen through PremiumVersionActivity.startFrom with the stored Context, as a
 * no-argument callback.
 */
package com.pelsavik.topstickers.compose.screens.create.ui

import android.content.Context
import com.pelsavik.topstickers.legacy.premium.PremiumVersionActivity

internal class OpenPremiumAction(
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        PremiumVersionActivity.startFrom(context)
    }
}
