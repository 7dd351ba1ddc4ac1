package com.pelsavik.topstickers.compose.screens.explore.subroute.pack.ui

import state.BooleanState

internal class PackScreenContentToggleAlertAction(
    private val state: BooleanState,
) : () -> Unit {
    override fun invoke() {
        // Reads the current flag and writes its negation, so two calls restore it.
        PackScreenContentMenuActions.setAlertShown(state, !PackScreenContentMenuActions.isAlertShown(state))
    }
}
