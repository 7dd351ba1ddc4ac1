/*
 * A no-argument action that flips the wrapped Boolean MutableState: false becomes true, and the
 * next call turns it back to false.
 */
package com.pelsavik.topstickers.compose.screens.explore.subroute.pack.ui

import androidx.compose.runtime.MutableState

internal class PackScreenContentToggleAlertAction(
    private val state: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        state.value = !state.value
    }
}
