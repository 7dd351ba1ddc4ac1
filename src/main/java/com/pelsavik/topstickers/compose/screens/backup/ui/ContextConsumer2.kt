/*
 * No-op callback that accepts a Context and does nothing with it.
 */
package com.pelsavik.topstickers.compose.screens.backup.ui

import android.content.Context

private object ContextConsumer2 : (Context) -> Unit {
    override fun invoke(it: Context) {}
}
