/*
 * Sends each edit of the four registration fields to the view model as one call carrying name,
 * email, repeated email and password.
 */
package com.pelsavik.topstickers.compose.screens.authentication.ui

import com.pelsavik.topstickers.compose.screens.authentication.AuthenticationViewModel

internal class RegisterFieldsChangedCall(private val viewModel: AuthenticationViewModel) : (String, String, String, String) -> Unit {
    /**
     * All four values are forwarded on every change, and the second and third are the two email
     * entries.
     */
    override fun invoke(name: String, email: String, repeatEmail: String, password: String) = callOnRegisterFieldsChanged(name, email, repeatEmail, password)

    fun callOnRegisterFieldsChanged(name: String, email: String, repeatEmail: String, password: String) {
        viewModel.onRegisterFieldsChanged(name, email, repeatEmail, password)
    }
}
