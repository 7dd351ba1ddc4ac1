/*
 * Clears the shared sheetVisible flag once the sheet state reports the sheet hidden, as a
 * no-argument callback.
 */
package com.pelsavik.topstickers.compose.screens.create.ui

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState

@OptIn(ExperimentalMaterial3Api::class)
internal class HideSheetIfHiddenAction(
    private val sheetState: SheetState,
    private val sheetVisible: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // While the sheet is still visible, the flag is left untouched.
        if (!sheetState.isVisible) {
            sheetVisible.value = false
        }
    }
}
