/*
 * Forwards a no-argument click to viewModel.onLoginClicked via callLogin, returning Unit to fit
 * the () -> Any type.
 */
package com.pelsavik.topstickers.compose.screens.profile.ui

import com.pelsavik.topstickers.compose.screens.profile.ProfileViewModel

internal class ProfileLoginCallback(
    private val viewModel: ProfileViewModel,
) : () -> Any {
    override fun invoke(): Any {
        callLogin()
        return Unit
    }

    fun callLogin() {
        viewModel.onLoginClicked()
    }
}
