package com.pelsavik.topstickers.compose.screens.authentication.ui

import com.pelsavik.topstickers.compose.screens.authentication.AuthenticationViewModel

/**
 * Argument order is passed through as is; the view model decides what each position means.
 */
internal class RegisterClickedCall(private val viewModel: AuthenticationViewModel) : (String, String, String) -> Unit {
    override fun invoke(p0: String, p1: String, p2: String) = callOnRegisterClicked(p0, p1, p2)

    fun callOnRegisterClicked(p0: String, p1: String, p2: String) {
        viewModel.onRegisterClicked(p0, p1, p2)
    }
}
