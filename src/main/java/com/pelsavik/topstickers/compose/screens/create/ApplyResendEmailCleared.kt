/*
 * Clears isLoadingResponse after a resend email request is cleared, and copies every other field
 * unchanged.
 */
package com.pelsavik.topstickers.compose.screens.create

import com.pelsavik.topstickers.compose.screens.create.CreateViewModel.CreateUiState

internal object ApplyResendEmailCleared : (CreateUiState) -> CreateUiState {
    override fun invoke(state: CreateUiState): CreateUiState {
        return state.copy(isLoadingResponse = false)
    }
}
