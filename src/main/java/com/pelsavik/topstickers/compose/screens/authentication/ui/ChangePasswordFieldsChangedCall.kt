/*
 * Turns each edit of the three change-password fields into one view model call that carries all
 * three current values.
 */
package com.pelsavik.topstickers.compose.screens.authentication.ui

import com.pelsavik.topstickers.compose.screens.authentication.AuthenticationViewModel

internal class ChangePasswordFieldsChangedCall(private val viewModel: AuthenticationViewModel) : (String, String, String) -> Unit {
    /**
     * Callers must pass every field each time, in the order current, new and confirmation, because
     * the view model receives all three together.
     */
    override fun invoke(currentPassword: String, newPassword: String, confirmNewPassword: String) = callOnChangePasswordFieldsChanged(currentPassword, newPassword, confirmNewPassword)

    fun callOnChangePasswordFieldsChanged(currentPassword: String, newPassword: String, confirmNewPassword: String) {
        viewModel.onChangePasswordFieldsChanged(currentPassword, newPassword, confirmNewPassword)
    }
}
