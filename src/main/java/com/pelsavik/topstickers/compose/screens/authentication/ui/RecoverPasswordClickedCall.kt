/*
 * Adapts the view model's recover-password submit handler to a one-string callback that forwards
 * the email as given.
 */
package com.pelsavik.topstickers.compose.screens.authentication.ui

import com.pelsavik.topstickers.compose.screens.authentication.AuthenticationViewModel

internal class RecoverPasswordClickedCall(private val viewModel: AuthenticationViewModel) : (String) -> Unit {
    override fun invoke(email: String) = callOnRecoverPasswordClicked(email)

    fun callOnRecoverPasswordClicked(email: String) {
        viewModel.onRecoverPasswordClicked(email)
    }
}
