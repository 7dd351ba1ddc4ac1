/*
 * Adapts the view model's login submit handler to a two-string callback that forwards the email
 * and password as given.
 */
package com.pelsavik.topstickers.compose.screens.authentication.ui

import com.pelsavik.topstickers.compose.screens.authentication.AuthenticationViewModel

internal class LoginClickedCall(private val viewModel: AuthenticationViewModel) : (String, String) -> Unit {
    /**
     * The first argument is the email and the second the password, and they are passed on
     * unchanged.
     */
    override fun invoke(email: String, password: String) = callOnLoginClicked(email, password)

    fun callOnLoginClicked(email: String, password: String) {
        viewModel.onLoginClicked(email, password)
    }
}
