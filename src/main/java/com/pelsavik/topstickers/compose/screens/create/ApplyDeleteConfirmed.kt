/*
 * Reducer for a confirmed delete: it hides the delete dialog and marks a response as loading, and
 * every other field is left unchanged.
 */
package com.pelsavik.topstickers.compose.screens.create

import com.pelsavik.topstickers.compose.screens.create.CreateViewModel.CreateUiState

internal object ApplyDeleteConfirmed : (CreateUiState) -> CreateUiState {
    override fun invoke(state: CreateUiState): CreateUiState {
        return state.copy(
            isLoadingResponse = true,
            showDeleteDialog = false
        )
    }
}
