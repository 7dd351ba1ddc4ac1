/*
 * A shared no-op (Context) -> Unit; its single instance ignores the given context.
 */
package com.pelsavik.topstickers.compose.screens.explore.subroute.pack.ui

import android.content.Context

internal object PackScreenContentContextCallback4 : (Context) -> Unit {
    override fun invoke(context: Context) {}
}
