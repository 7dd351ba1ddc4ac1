/*
 * Ends the loading indicator after the local pack has loaded; only isLoadingResponse changes in
 * the returned copy.
 */
package com.pelsavik.topstickers.compose.screens.create

import com.pelsavik.topstickers.compose.screens.create.CreateViewModel.CreateUiState

internal object ApplyLocalPackLoaded : (CreateUiState) -> CreateUiState {
    override fun invoke(state: CreateUiState): CreateUiState {
        return state.copy(isLoadingResponse = false)
    }
}
