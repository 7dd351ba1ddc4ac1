/*
 * Replaces the whole current pack with the given pack after a sticker is removed; the view model
 * recomputes enableSave from the old state and the new pack.
 */
package com.pelsavik.topstickers.compose.screens.create

import com.pelsavik.topstickers.compose.screens.create.CreateViewModel.CreateUiState
import pack.StickerPack

internal class ApplyStickerRemoved(
    private val pack: StickerPack,
    private val model: CreateViewModel
) : (CreateUiState) -> CreateUiState {
    override fun invoke(state: CreateUiState): CreateUiState {
        return state.copy(
            currentPackState = pack,
            enableSave = model.isSaveEnabledForPack(state, pack)
        )
    }
}
