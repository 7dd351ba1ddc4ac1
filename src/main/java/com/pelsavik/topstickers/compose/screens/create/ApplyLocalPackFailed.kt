/*
 * Ends the loading indicator after a local pack operation fails, and returns a copy of the state
 * that is otherwise unchanged.
 */
package com.pelsavik.topstickers.compose.screens.create

import com.pelsavik.topstickers.compose.screens.create.CreateViewModel.CreateUiState

internal object ApplyLocalPackFailed : (CreateUiState) -> CreateUiState {
    override fun invoke(state: CreateUiState): CreateUiState {
        return state.copy(isLoadingResponse = false)
    }
}
