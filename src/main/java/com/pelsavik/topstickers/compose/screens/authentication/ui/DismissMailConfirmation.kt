/*
 * Sets a caller-owned Boolean Compose state to false and then reports a back press to the view
 * model.
 */
package com.pelsavik.topstickers.compose.screens.authentication.ui

import androidx.compose.runtime.MutableState
import com.pelsavik.topstickers.compose.screens.authentication.AuthenticationViewModel

internal class DismissMailConfirmation(
    private val model: AuthenticationViewModel,
    private val state: MutableState<Boolean>
) : () -> Unit {
    /**
     * The flag is cleared before the view model is told, so recomposition sees the closed state.
     */
    override fun invoke() {
        state.value = false
        model.onBackPressed()
    }
}
