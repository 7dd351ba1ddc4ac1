package com.pelsavik.topstickers.compose.screens.create

import com.pelsavik.topstickers.compose.screens.create.CreateViewModel.CreateUiState

/**
 * Takes the snapshot before any edits. Reopening the dialog overwrites an earlier backup with the
 * current pack.
 */
internal object ApplyPackOptionsOpened : (CreateUiState) -> CreateUiState {
    override fun invoke(state: CreateUiState): CreateUiState {
        // Keep a copy of the pack so the options dialog can be undone
        return state.copy(
            showPackOptionsDialog = true,
            temporaryBackupState = state.currentPackState
        )
    }
}
