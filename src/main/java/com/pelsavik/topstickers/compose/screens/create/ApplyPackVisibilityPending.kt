/*
 * Stops loading and shows the resend confirmation email dialog; the retry reducer produces the
 * same result from any state.
 */
package com.pelsavik.topstickers.compose.screens.create

import com.pelsavik.topstickers.compose.screens.create.CreateViewModel.CreateUiState

internal object ApplyPackVisibilityPending : (CreateUiState) -> CreateUiState {
    override fun invoke(state: CreateUiState): CreateUiState {
        return state.copy(
            isLoadingResponse = false,
            showResendConfirmEmailDialog = true
        )
    }
}
