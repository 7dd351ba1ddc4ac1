/*
 * Opens the categories dialog by setting its shared state flag to true.
 */
package com.pelsavik.topstickers.compose.screens.create.ui

import androidx.compose.runtime.MutableState

internal class ShowCategoriesDialogAction(
    private val categoriesDialogState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() { categoriesDialogState.value = true }
}
