/*
 * Flips a caller-owned Boolean Compose state each time it is called.
 */
package com.pelsavik.topstickers.compose.screens.authentication.ui

import androidx.compose.runtime.MutableState

internal class ToggleCurrentPasswordVisibility(private val state: MutableState<Boolean>) : () -> Unit {
    /**
     * If it is called twice, the state returns to its starting value.
     */
    override fun invoke() { state.value = !state.value }
}
