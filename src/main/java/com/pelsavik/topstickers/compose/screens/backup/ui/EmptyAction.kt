package com.pelsavik.topstickers.compose.screens.backup.ui

/**
 * A no-op, no-argument function for places that require a callback.
 */
object EmptyAction : () -> Unit {
    override fun invoke() {
    }
}
