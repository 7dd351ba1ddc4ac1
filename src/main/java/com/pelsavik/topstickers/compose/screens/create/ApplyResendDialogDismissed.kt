/*
 * Hides the resend confirmation email dialog and leaves the loading flag and every other field
 * unchanged.
 */
package com.pelsavik.topstickers.compose.screens.create

import com.pelsavik.topstickers.compose.screens.create.CreateViewModel.CreateUiState

internal object ApplyResendDialogDismissed : (CreateUiState) -> CreateUiState {
    override fun invoke(state: CreateUiState): CreateUiState {
        return state.copy(showResendConfirmEmailDialog = false)
    }
}
