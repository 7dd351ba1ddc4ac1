/*
 * A second shared no-op (String) -> Unit that discards its argument, including an empty string.
 */
package com.pelsavik.topstickers.compose.screens.explore.subroute.pack.ui

internal object PackScreenContentStringCallback6 : (String) -> Unit {
    override fun invoke(value: String) {}
}
