package com.pelsavik.topstickers.compose.screens.backup.ui

/**
 * Shared no-op () -> Unit; every call does nothing.
 */
private object EmptyAction : () -> Unit {
    override fun invoke() {}
}
