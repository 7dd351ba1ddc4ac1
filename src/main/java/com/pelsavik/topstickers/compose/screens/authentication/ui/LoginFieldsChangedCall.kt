/*
 * Sends each change to the login fields to the view model as one call that carries both the email
 * and the password.
 */
package com.pelsavik.topstickers.compose.screens.authentication.ui

import com.pelsavik.topstickers.compose.screens.authentication.AuthenticationViewModel

internal class LoginFieldsChangedCall(private val viewModel: AuthenticationViewModel) : (String, String) -> Unit {
    /**
     * Both values are forwarded on every change, not only the field that was edited.
     */
    override fun invoke(email: String, password: String) = callOnLoginFieldsChanged(email, password)

    fun callOnLoginFieldsChanged(email: String, password: String) {
        viewModel.onLoginFieldsChanged(email, password)
    }
}
