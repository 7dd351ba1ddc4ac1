/*
 * Tap handler that ignores the tapped position; each call launches a coroutine in the given scope
 * that clears focus through the FocusManager, so the scope must still be active.
 */
package com.pelsavik.topstickers.compose.screens.backup.ui

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Clears the focus when the screen is tapped
private class ProgressChangedHandler(
    private val scope: CoroutineScope,
    private val focusManager: FocusManager
) : (Offset) -> Unit {
    override fun invoke(position: Offset) {
        scope.launch {
            focusManager.clearFocus()
        }
    }
}
