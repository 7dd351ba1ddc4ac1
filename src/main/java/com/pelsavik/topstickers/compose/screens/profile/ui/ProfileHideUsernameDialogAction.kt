/*
 * Sets the shared usernameDialogVisible state to false when invoked; readers of that MutableState
 * see the change on recomposition.
 */
package com.pelsavik.topstickers.compose.screens.profile.ui

import androidx.compose.runtime.MutableState

internal class ProfileHideUsernameDialogAction(
    private val usernameDialogVisible: MutableState<Boolean>,
) : () -> Any {
    override fun invoke(): Any {
        usernameDialogVisible.value = false
        return Unit
    }
}
