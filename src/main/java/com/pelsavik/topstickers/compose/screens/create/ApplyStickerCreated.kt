/*
 * Sets the pack tray to the parsed sticker URI string and recomputes enableSave. It is true only
 * when the pack name read from the view model's currentUiState is not blank, so an empty or
 * whitespace-only name keeps saving off.
 */
package com.pelsavik.topstickers.compose.screens.create

import android.net.Uri
import com.pelsavik.topstickers.compose.screens.create.CreateViewModel.CreateUiState

internal class ApplyStickerCreated(
    private val stickerUri: String,
    private val model: CreateViewModel
) : (CreateUiState) -> CreateUiState {
    override fun invoke(state: CreateUiState): CreateUiState {
        val updatedPack = state.currentPackState.copy(tray = Uri.parse(stickerUri))
        return state.copy(
            currentPackState = updatedPack,
            enableSave = !model.currentUiState.currentPackState.name.isBlank()
        )
    }
}
