/*
 * Swaps in the given pack after a tray change and asks the view model whether saving is enabled,
 * passing the state from before the swap and the new pack.
 */
package com.pelsavik.topstickers.compose.screens.create

import com.pelsavik.topstickers.compose.screens.create.CreateViewModel.CreateUiState
import pack.StickerPack

internal class ApplyTrayChanged(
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
