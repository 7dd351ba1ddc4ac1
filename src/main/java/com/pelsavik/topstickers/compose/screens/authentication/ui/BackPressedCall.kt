/*
 * Wraps the view model's back-press handler as a no-argument function value that a composable can
 * take as a callback.
 */
package com.pelsavik.topstickers.compose.screens.authentication.ui

import com.pelsavik.topstickers.compose.screens.authentication.AuthenticationViewModel

internal class BackPressedCall(private val viewModel: AuthenticationViewModel) : () -> Unit {
    override fun invoke() = callOnBackPressed()

    fun callOnBackPressed() {
        viewModel.onBackPressed()
    }
}
