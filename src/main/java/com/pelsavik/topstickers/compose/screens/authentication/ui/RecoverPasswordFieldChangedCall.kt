/*
 * Sends each edit of the recover-password email field to the view model, passing the text as it
 * currently stands.
 */
package com.pelsavik.topstickers.compose.screens.authentication.ui

import com.pelsavik.topstickers.compose.screens.authentication.AuthenticationViewModel

internal class RecoverPasswordFieldChangedCall(private val viewModel: AuthenticationViewModel) : (String) -> Unit {
    override fun invoke(email: String) = callOnRecoverPasswordFieldChanged(email)

    fun callOnRecoverPasswordFieldChanged(email: String) {
        viewModel.onRecoverPasswordFieldChanged(email)
    }
}
