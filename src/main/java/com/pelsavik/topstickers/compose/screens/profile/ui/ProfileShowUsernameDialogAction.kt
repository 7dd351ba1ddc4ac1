/*
 * Sets the shared usernameDialogVisible state to true when invoked; the hide action sets it back
 * to false.
 */
package com.pelsavik.topstickers.compose.screens.profile.ui

import androidx.compose.runtime.MutableState

internal class ProfileShowUsernameDialogAction(
    private val usernameDialogVisible: MutableState<Boolean>,
) : () -> Any {
    override fun invoke(): Any {
        usernameDialogVisible.value = true
        return Unit
    }
}
