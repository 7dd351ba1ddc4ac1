/*
 * Completes a visibility change: loading stops and isUserConfirmed is set, and every other field
 * of the state is kept as it was.
 */
package com.pelsavik.topstickers.compose.screens.create

import com.pelsavik.topstickers.compose.screens.create.CreateViewModel.CreateUiState

internal object ApplyPackVisibilityFinished : (CreateUiState) -> CreateUiState {
    override fun invoke(state: CreateUiState): CreateUiState {
        return state.copy(
            isLoadingResponse = false,
            isUserConfirmed = true
        )
    }
}
