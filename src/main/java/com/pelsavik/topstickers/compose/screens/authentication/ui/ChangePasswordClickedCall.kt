package com.pelsavik.topstickers.compose.screens.authentication.ui

import com.pelsavik.topstickers.compose.screens.authentication.AuthenticationViewModel

/**
 * Takes two strings, one fewer than the field-change callback; order is passed through unchanged.
 */
internal class ChangePasswordClickedCall(private val viewModel: AuthenticationViewModel) : (String, String) -> Unit {
    override fun invoke(p0: String, p1: String) = callOnChangePasswordClicked(p0, p1)

    fun callOnChangePasswordClicked(p0: String, p1: String) {
        viewModel.onChangePasswordClicked(p0, p1)
    }
}
