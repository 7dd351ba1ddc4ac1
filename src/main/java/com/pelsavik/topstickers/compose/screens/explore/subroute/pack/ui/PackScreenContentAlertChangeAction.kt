package com.pelsavik.topstickers.compose.screens.explore.subroute.pack.ui

import state.BooleanState

internal class PackScreenContentAlertChangeAction(
    private val state: BooleanState,
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        // Writes the given value directly, unlike the toggle action, which negates it.
        PackScreenContentMenuActions.setAlertShown(state, value)
    }
}
