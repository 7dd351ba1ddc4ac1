/*
 * Adapts the view model's change-password submit handler to a two-string function type and
 * forwards both arguments unchanged.
 */
package com.pelsavik.topstickers.compose.screens.authentication.ui

import com.pelsavik.topstickers.compose.screens.authentication.AuthenticationViewModel

internal class ChangePasswordClickedCall(private val viewModel: AuthenticationViewModel) : (String, String) -> Unit {
    /**
     * The order of the arguments is fixed: the current password comes first and the new password
     * second.
     */
    override fun invoke(currentPassword: String, newPassword: String) = callOnChangePasswordClicked(currentPassword, newPassword)

    fun callOnChangePasswordClicked(currentPassword: String, newPassword: String) {
        viewModel.onChangePasswordClicked(currentPassword, newPassword)
    }
}
