/*
 * Same as PublicPackClearer1: yields the state copy with isLoadingResponse false and all other
 * fields kept as they were.
 */
package com.pelsavik.topstickers.compose.screens.create

internal object PublicPackClearer2 : (CreateViewModel.CreateUiState) -> CreateViewModel.CreateUiState {
    override fun invoke(state: CreateViewModel.CreateUiState): CreateViewModel.CreateUiState {
        return state.copy(isLoadingResponse = false)
    }
}
