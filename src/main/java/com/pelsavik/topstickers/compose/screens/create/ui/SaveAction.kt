/*
 * Handles a save by starting to close the bottom sheet and then passing the Context to the view
 * model's save handler. The hideBottomSheet callback sets sheetVisible to false only when the
 * sheet state reports it hidden.
 */
package com.pelsavik.topstickers.compose.screens.create.ui

import android.content.Context
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import com.pelsavik.topstickers.compose.screens.components.hideBottomSheet
import com.pelsavik.topstickers.compose.screens.create.CreateViewModel
import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalMaterial3Api::class)
internal class SaveAction(
    private val scope: CoroutineScope,
    private val sheetState: SheetState,
    private val model: CreateViewModel,
    private val context: Context,
    private val sheetVisible: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        hideBottomSheet(scope, sheetState) {
            if (!sheetState.isVisible) {
                sheetVisible.value = false
            }
        }
        // onSaveClicked runs as soon as hideBottomSheet returns; it is not placed inside that
        // function's callback.
        model.onSaveClicked(context)
    }
}
