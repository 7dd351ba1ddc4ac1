/*
 * Handles a tap by launching a coroutine in scope that clears focus through focusManager; the tap
 * Offset is cast and accepted but its position is not used.
 */
package com.pelsavik.topstickers.compose.screens.profile.ui

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ProfileScreenTapHandler(
    private val scope: CoroutineScope,
    private val focusManager: FocusManager,
) : (Any?) -> Any {
    fun onTap(offset: Offset) {
        scope.launch { focusManager.clearFocus() }
    }

    override fun invoke(p1: Any?): Any {
        onTap(
            p1 as Offset,
        )
        return Unit
    }
}
