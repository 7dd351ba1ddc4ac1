/*
 * Replaces the pack's tag list with the submitted tags; unlike the name and pack changes, it does
 * not recompute enableSave.
 */
package com.pelsavik.topstickers.compose.screens.create

import com.pelsavik.topstickers.compose.screens.create.CreateViewModel.CreateUiState

internal class ApplyTagsSubmitted(private val tags: List<String>) : (CreateUiState) -> CreateUiState {
    override fun invoke(state: CreateUiState): CreateUiState {
        return state.copy(currentPackState = state.currentPackState.copy(tags = tags))
    }
}
