/*
 * Each call creates a new, independent Compose boolean state that starts as false.
 */
package com.pelsavik.topstickers.compose.screens.create.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object CategoriesDialogState : () -> MutableState<Boolean> {
    override fun invoke() = mutableStateOf(false)
}
