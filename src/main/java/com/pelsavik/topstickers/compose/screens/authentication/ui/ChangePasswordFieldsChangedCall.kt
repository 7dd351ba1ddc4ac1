package com.pelsavik.topstickers.compose.screens.authentication.ui

import com.pelsavik.topstickers.compose.screens.authentication.AuthenticationViewModel

/**
 * Forwards three field values per change, whereas the matching click callback takes only two
 * strings.
 */
internal class ChangePasswordFieldsChangedCall(private val viewModel: AuthenticationViewModel) : (String, String, String) -> Unit {
    override fun invoke(p0: String, p1: String, p2: String) = callOnChangePasswordFieldsChanged(p0, p1, p2)

    fun callOnChangePasswordFieldsChanged(p0: String, p1: String, p2: String) {
        viewModel.onChangePasswordFieldsChanged(p0, p1, p2)
    }
}
