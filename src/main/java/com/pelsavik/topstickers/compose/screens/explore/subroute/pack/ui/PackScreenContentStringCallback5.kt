/*
 * A shared no-op (String) -> Unit; its single instance ignores every string passed in.
 */
package com.pelsavik.topstickers.compose.screens.explore.subroute.pack.ui

internal object PackScreenContentStringCallback5 : (String) -> Unit {
    override fun invoke(value: String) {}
}
