/*
 * Adapts the view model's register submit handler to a three-string callback that forwards name,
 * email and password in that order.
 */
package com.pelsavik.topstickers.compose.screens.authentication.ui

import com.pelsavik.topstickers.compose.screens.authentication.AuthenticationViewModel

internal class RegisterClickedCall(private val viewModel: AuthenticationViewModel) : (String, String, String) -> Unit {
    /**
     * The argument order is fixed, so swapping two of them at the call site would send the wrong
     * value.
     */
    override fun invoke(name: String, email: String, password: String) = callOnRegisterClicked(name, email, password)

    fun callOnRegisterClicked(name: String, email: String, password: String) {
        viewModel.onRegisterClicked(name, email, password)
    }
}
