/*
 * Clears isLoadingResponse once a resend email request completes, and returns an otherwise
 * identical copy of the state.
 */
package com.pelsavik.topstickers.compose.screens.create

import com.pelsavik.topstickers.compose.screens.create.CreateViewModel.CreateUiState

internal object ApplyResendEmailCompleted : (CreateUiState) -> CreateUiState {
    override fun invoke(state: CreateUiState): CreateUiState {
        return state.copy(isLoadingResponse = false)
    }
}
