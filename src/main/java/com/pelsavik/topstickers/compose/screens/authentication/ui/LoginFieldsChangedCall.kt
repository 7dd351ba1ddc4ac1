package com.pelsavik.topstickers.compose.screens.authentication.ui

import com.pelsavik.topstickers.compose.screens.authentication.AuthenticationViewModel

/**
 * Both login field values are forwarded together, so one change call carries both.
 */
internal class LoginFieldsChangedCall(private val viewModel: AuthenticationViewModel) : (String, String) -> Unit {
    override fun invoke(p0: String, p1: String) = callOnLoginFieldsChanged(p0, p1)

    fun callOnLoginFieldsChanged(p0: String, p1: String) {
        viewModel.onLoginFieldsChanged(p0, p1)
    }
}
