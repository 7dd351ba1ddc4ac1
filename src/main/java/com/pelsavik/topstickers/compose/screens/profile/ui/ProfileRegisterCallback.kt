/*
 * Forwards a no-argument click to viewModel.onRegisterClicked through callRegister and returns
 * Unit, matching the () -> Any function type.
 */
package com.pelsavik.topstickers.compose.screens.profile.ui

import com.pelsavik.topstickers.compose.screens.profile.ProfileViewModel

internal class ProfileRegisterCallback(
    private val viewModel: ProfileViewModel,
) : () -> Any {
    override fun invoke(): Any {
        callRegister()
        return Unit
    }

    fun callRegister() {
        viewModel.onRegisterClicked()
    }
}
