/*
 * Marks a pack visibility change as in progress by setting isLoadingResponse; the finished,
 * pending and retry reducers each clear it.
 */
package com.pelsavik.topstickers.compose.screens.create

import com.pelsavik.topstickers.compose.screens.create.CreateViewModel.CreateUiState

internal object ApplyPackVisibilityChanged : (CreateUiState) -> CreateUiState {
    override fun invoke(state: CreateUiState): CreateUiState {
        return state.copy(isLoadingResponse = true)
    }
}
