/*
 * Replaces the pack's tag list with the given list when a tag is removed; enableSave is left as it
 * was.
 */
package com.pelsavik.topstickers.compose.screens.create

import com.pelsavik.topstickers.compose.screens.create.CreateViewModel.CreateUiState

internal class ApplyTagRemoved(private val tags: List<String>) : (CreateUiState) -> CreateUiState {
    override fun invoke(state: CreateUiState): CreateUiState {
        return state.copy(currentPackState = state.currentPackState.copy(tags = tags))
    }
}
