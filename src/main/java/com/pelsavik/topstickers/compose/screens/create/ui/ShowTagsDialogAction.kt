/*
 * Sets the shared tags dialog flag to true so the dialog is shown.
 */
package com.pelsavik.topstickers.compose.screens.create.ui

import androidx.compose.runtime.MutableState

internal class ShowTagsDialogAction(
    private val tagsDialogState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() { tagsDialogState.value = true }
}
