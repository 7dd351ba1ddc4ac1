/*
 * A shared no-op () -> Unit; every use gets the same singleton instance.
 */
package com.pelsavik.topstickers.compose.screens.explore.subroute.pack.ui

internal object PackScreenContentNoOp1 : () -> Unit {
    override fun invoke() {}
}
