/*
 * Clears keyboard focus in response to a tap by launching a coroutine on the supplied scope.
 */
package com.pelsavik.topstickers.compose.screens.authentication.ui

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class MenuTapListener(
    private val scope: CoroutineScope,
    private val menu: FocusManager
) : (Offset) -> Unit {
    override fun invoke(position: Offset) = onTap(position)


    fun onTap(position: Offset) {
        // The tap position is ignored, and focus is cleared in a new coroutine on the scope rather
        // than inline.
        scope.launch { menu.clearFocus() }
    }
}
