/*
 * Wraps the view model's back-press handler as a no-argument callback, with the same behaviour as
 * BackPressedCall.
 */
package com.pelsavik.topstickers.compose.screens.authentication.ui

import com.pelsavik.topstickers.compose.screens.authentication.AuthenticationViewModel

internal class SecondBackPressedCall(private val viewModel: AuthenticationViewModel) : () -> Unit {
    override fun invoke() = callOnBackPressed()

    fun callOnBackPressed() {
        viewModel.onBackPressed()
    }
}
