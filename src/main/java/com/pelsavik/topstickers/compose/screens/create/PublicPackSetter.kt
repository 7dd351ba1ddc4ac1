/*
 * Counterpart of the two clearers: returns the state copy with isLoadingResponse set to true and
 * nothing else changed.
 */
package com.pelsavik.topstickers.compose.screens.create

internal object PublicPackSetter : (CreateViewModel.CreateUiState) -> CreateViewModel.CreateUiState {
    override fun invoke(state: CreateViewModel.CreateUiState): CreateViewModel.CreateUiState {
        return state.copy(isLoadingResponse = true)
    }
}
