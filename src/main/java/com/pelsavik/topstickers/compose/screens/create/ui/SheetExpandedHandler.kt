/*
 * Reacts to the expanded flag of the create screen's bottom sheet. When the flag is false it shows
 * the sheet, sets sheetVisible true only once the sheet state reaches Expanded, and clears focus.
 * When it is true and the user is not premium, it opens the premium screen instead.
 */
package com.pelsavik.topstickers.compose.screens.create.ui

import android.content.Context
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import com.pelsavik.topstickers.compose.screens.components.showBottomSheet
import com.pelsavik.topstickers.compose.screens.create.CreateViewModel.CreateUiState
import com.pelsavik.topstickers.legacy.premium.PremiumVersionActivity
import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalMaterial3Api::class)
internal class SheetExpandedHandler(
    private val scope: CoroutineScope,
    private val sheetState: SheetState,
    private val focusManager: FocusManager,
    private val context: Context,
    private val sheetVisible: MutableState<Boolean>,
    private val uiState: State<*>
) : (Boolean) -> Unit {
    override fun invoke(expanded: Boolean) {
        when {
            // If neither branch matches, that is expanded for a premium user, the call does
            // nothing.
            !expanded -> {
                showBottomSheet(scope, sheetState) {
                    if (sheetState.currentValue == SheetValue.Expanded) {
                        sheetVisible.value = true
                    }
                }
                focusManager.clearFocus()
            }

            // Non-premium users are sent to the premium screen instead
            expanded && (uiState.value as CreateUiState).isUserPremium.not() -> PremiumVersionActivity.startFrom(context)
        }
    }
}
