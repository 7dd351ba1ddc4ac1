/*
 * Binds a stored context to a context-taking callback so it works as a no-argument handler.
 */
package com.pelsavik.topstickers.compose.screens.backup.ui

import android.content.Context

class AutoBackupCardLabelClick(
    private val onClick: (Context) -> Unit,
    private val context: Context
) : () -> Unit {

    override operator fun invoke() {
        onClick(context)
    }
}
