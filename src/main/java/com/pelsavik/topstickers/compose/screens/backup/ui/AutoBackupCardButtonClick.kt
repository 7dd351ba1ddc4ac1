/*
 * Binds a stored context to a context-taking callback, exposing it as a no-argument function.
 */
package com.pelsavik.topstickers.compose.screens.backup.ui

import android.content.Context

class AutoBackupCardButtonClick(
    private val onClick: (Context) -> Unit,
    private val context: Context
) : () -> Unit {

    override operator fun invoke() {
        onClick(context)
    }
}
