package com.pelsavik.topstickers.compose.screens.authentication.ui

import com.pelsavik.topstickers.compose.screens.authentication.AuthenticationViewModel

/**
 * Forwards all four register field values in one call, in the order the caller supplies them.
 */
internal class RegisterFieldsChangedCall(private val viewModel: AuthenticationViewModel) : (String, String, String, String) -> Unit {
    override fun invoke(p0: String, p1: String, p2: String, p3: String) = callOnRegisterFieldsChanged(p0, p1, p2, p3)

    fun callOnRegisterFieldsChanged(p0: String, p1: String, p2: String, p3: String) {
        viewModel.onRegisterFieldsChanged(p0, p1, p2, p3)
    }
}
