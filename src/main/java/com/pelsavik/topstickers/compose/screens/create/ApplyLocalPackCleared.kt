/*
 * Ends the loading indicator once the local pack has been cleared, and copies all other state
 * fields unchanged.
 */
package com.pelsavik.topstickers.compose.screens.create

import com.pelsavik.topstickers.compose.screens.create.CreateViewModel.CreateUiState

internal object ApplyLocalPackCleared : (CreateUiState) -> CreateUiState {
    override fun invoke(state: CreateUiState): CreateUiState {
        return state.copy(isLoadingResponse = false)
    }
}
