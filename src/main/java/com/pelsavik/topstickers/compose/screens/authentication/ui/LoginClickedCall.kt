package com.pelsavik.topstickers.compose.screens.authentication.ui

import com.pelsavik.topstickers.compose.screens.authentication.AuthenticationViewModel

/**
 * Forwards both strings in the order received; no validation happens here.
 */
internal class LoginClickedCall(private val viewModel: AuthenticationViewModel) : (String, String) -> Unit {
    override fun invoke(p0: String, p1: String) = callOnLoginClicked(p0, p1)

    fun callOnLoginClicked(p0: String, p1: String) {
        viewModel.onLoginClicked(p0, p1)
    }
}
