/*
 * A third shared no-op () -> Unit; each call returns at once with no effect.
 */
package com.pelsavik.topstickers.compose.screens.explore.subroute.pack.ui

internal object PackScreenContentNoOp3 : () -> Unit {
    override fun invoke() {}
}
