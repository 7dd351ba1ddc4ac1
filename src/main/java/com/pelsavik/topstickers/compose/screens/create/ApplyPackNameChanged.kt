/*
 * Applies a new pack name: it copies the current pack with the name replaced and recomputes
 * enableSave through the view model, which receives the state from before the change and the new
 * name.
 */
package com.pelsavik.topstickers.compose.screens.create

import com.pelsavik.topstickers.compose.screens.create.CreateViewModel.CreateUiState

internal class ApplyPackNameChanged(
    private val name: String,
    private val model: CreateViewModel
) : (CreateUiState) -> CreateUiState {
    override fun invoke(state: CreateUiState): CreateUiState {
        return state.copy(
            currentPackState = state.currentPackState.copy(name = name),
            enableSave = model.isSaveEnabledForName(state, name)
        )
    }
}
