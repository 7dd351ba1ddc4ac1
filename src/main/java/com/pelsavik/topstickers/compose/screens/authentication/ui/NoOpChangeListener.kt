/*
 * Two-string callback that ignores its arguments, for places that need a listener doing nothing.
 */
package com.pelsavik.topstickers.compose.screens.authentication.ui

internal object NoOpChangeListener : (String, String) -> Unit {
    override fun invoke(p1: String, p2: String) = onNoOpChange(p1, p2)

    fun onNoOpChange(p1: String, p2: String) {
        // no op
    }
}
