/*
 * Produces the same state change as the pending reducer: loading stops and the resend confirmation
 * email dialog is shown.
 */
package com.pelsavik.topstickers.compose.screens.create

import com.pelsavik.topstickers.compose.screens.create.CreateViewModel.CreateUiState

internal object ApplyPackVisibilityRetry : (CreateUiState) -> CreateUiState {
    override fun invoke(state: CreateUiState): CreateUiState {
        return state.copy(
            isLoadingResponse = false,
            showResendConfirmEmailDialog = true
        )
    }
}
