/*
 * Handles a drag on the create screen by closing the bottom sheet and clearing focus, ignoring the
 * drag position. It launches a coroutine in the given scope, asks hideBottomSheet to close the
 * sheet, then clears focus once that call returns.
 */
package com.pelsavik.topstickers.compose.screens.create.ui

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.geometry.Offset
import com.pelsavik.topstickers.compose.screens.components.hideBottomSheet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
internal class CreateScreenDragHandler(
    private val scope: CoroutineScope,
    private val sheetState: SheetState,
    private val focusManager: FocusManager,
    private val sheetVisible: MutableState<Boolean>
) : (Offset) -> Unit {
    override fun invoke(position: Offset) {
        scope.launch {
            hideBottomSheet(scope, sheetState) {
                // The shared flag drops to false only when the sheet state reports the sheet is no
                // longer visible.
                if (!sheetState.isVisible) {
                    sheetVisible.value = false
                }
            }
            focusManager.clearFocus()
        }
    }
}
