/*
 * A (Boolean) -> Unit setter that writes every value it receives into the wrapped MutableState, so
 * readers of that state recompose.
 */
package com.pelsavik.topstickers.compose.screens.explore.subroute.pack.ui

import androidx.compose.runtime.MutableState

internal class PackScreenContentAlertChangeAction(
    private val state: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        state.value = value
    }
}
