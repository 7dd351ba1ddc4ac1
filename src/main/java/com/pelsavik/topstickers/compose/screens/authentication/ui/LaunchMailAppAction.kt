/*
 * Calls openMailApp with the stored context and then reports a back press to the view model.
 */
package com.pelsavik.topstickers.compose.screens.authentication.ui

import android.content.Context
import com.pelsavik.topstickers.compose.screens.authentication.AuthenticationViewModel

internal class LaunchMailAppAction(private val context: Context, private val model: AuthenticationViewModel) : () -> Unit {
    /**
     * The two steps always run in this order, and nothing is returned.
     */
    override fun invoke() {
        openMailApp(context)
        model.onBackPressed()
    }
}
