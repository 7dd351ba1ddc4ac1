/*
 * Another shared no-op () -> Unit; its single instance does nothing when invoked.
 */
package com.pelsavik.topstickers.compose.screens.explore.subroute.pack.ui

internal object PackScreenContentNoOp2 : () -> Unit {
    override fun invoke() {}
}
