/*
 * Starts the loading indicator for a local pack update; the loaded, failed and cleared reducers
 * each set it back to false.
 */
package com.pelsavik.topstickers.compose.screens.create

import com.pelsavik.topstickers.compose.screens.create.CreateViewModel.CreateUiState

internal object ApplyLocalPackUpdate : (CreateUiState) -> CreateUiState {
    override fun invoke(state: CreateUiState): CreateUiState {
        return state.copy(isLoadingResponse = true)
    }
}
