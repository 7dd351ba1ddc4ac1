/*
 * Returns a copy of the create-screen state with isLoadingResponse switched off and every other
 * field unchanged.
 */
package com.pelsavik.topstickers.compose.screens.create

internal object PublicPackClearer1 : (CreateViewModel.CreateUiState) -> CreateViewModel.CreateUiState {
    override fun invoke(state: CreateViewModel.CreateUiState): CreateViewModel.CreateUiState {
        return state.copy(isLoadingResponse = false)
    }
}
