/*
 * Opens the delete confirmation dialog by returning a copy of the state in which only
 * showDeleteDialog is set to true.
 */
package com.pelsavik.topstickers.compose.screens.create

import com.pelsavik.topstickers.compose.screens.create.CreateViewModel.CreateUiState

internal object ApplyDeleteClicked : (CreateUiState) -> CreateUiState {
    override fun invoke(state: CreateUiState): CreateUiState {
        return state.copy(showDeleteDialog = true)
    }
}
