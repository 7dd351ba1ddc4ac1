/*
 * Exposes the view model's forgot-password handler as a no-argument callback that takes no input
 * from the screen.
 */
package com.pelsavik.topstickers.compose.screens.authentication.ui

import com.pelsavik.topstickers.compose.screens.authentication.AuthenticationViewModel

internal class ForgotPasswordClickedCall(private val viewModel: AuthenticationViewModel) : () -> Unit {
    override fun invoke() = callOnForgotPasswordClicked()

    fun callOnForgotPasswordClicked() {
        viewModel.onForgotPasswordClicked()
    }
}
