/*
 * Turns a menu action that needs a Context into a no-argument click handler. It runs the action
 * with the captured context, then calls onDismiss(false).
 */
package com.pelsavik.topstickers.compose.screens.explore.subroute.pack.ui

import android.content.Context

internal class PackDropdownMenuContextAction(
    private val onClick: (Context) -> Unit,
    private val context: Context,
    private val onDismiss: (Boolean) -> Unit,
) : () -> Unit {
    override fun invoke() {
        // onDismiss runs only after onClick returns, so if onClick throws, the menu is not
        // dismissed.
        onClick(context)
        onDismiss(false)
    }
}
