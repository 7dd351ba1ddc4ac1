/*
 * Binds a fixed Context to a Context-taking click callback, giving a no-argument action that calls
 * onClick with it.
 */
package com.pelsavik.topstickers.compose.screens.backup.ui

import android.content.Context

private class ManualBackupCardAction(
    private val onClick: (Context) -> Unit,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        onClick(context)
    }
}
