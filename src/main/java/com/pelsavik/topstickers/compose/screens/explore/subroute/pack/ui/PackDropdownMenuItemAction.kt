/*
 * Wraps a no-argument menu action so that each invocation runs it and then calls onDismiss(false).
 */
package com.pelsavik.topstickers.compose.screens.explore.subroute.pack.ui

internal class PackDropdownMenuItemAction(
    private val onClick: () -> Unit,
    private val onDismiss: (Boolean) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onClick()
        onDismiss(false)
    }
}
