/*
 * Three-string callback that ignores all of its arguments, for places that need a listener doing
 * nothing.
 */
package com.pelsavik.topstickers.compose.screens.authentication.ui

internal object NoOpThreeChangeListener: (String, String, String) -> Unit {
    override fun invoke(p1: String, p2: String, p3: String) = onNoOpThreeChange(p1, p2, p3)

    fun onNoOpThreeChange(p1: String, p2: String, p3: String) {
        // no op
    }
}
