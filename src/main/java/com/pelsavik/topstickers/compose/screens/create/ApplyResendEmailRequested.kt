/*
 * Starts a resend email request: a single copy sets loading and closes both the pack options
 * dialog and the resend confirmation dialog.
 */
package com.pelsavik.topstickers.compose.screens.create

import com.pelsavik.topstickers.compose.screens.create.CreateViewModel.CreateUiState

internal object ApplyResendEmailRequested : (CreateUiState) -> CreateUiState {
    override fun invoke(state: CreateUiState): CreateUiState {
        return state.copy(
            isLoadingResponse = true,
            showPackOptionsDialog = false,
            showResendConfirmEmailDialog = false
        )
    }
}
