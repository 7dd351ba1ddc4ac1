/*
 * Passes each edited pack name to CreateViewModel.updatePackName, as a (String) -> Unit callback.
 */
package com.pelsavik.topstickers.compose.screens.create.ui

import com.pelsavik.topstickers.compose.screens.create.CreateViewModel

internal class PackNameUpdater(
    private val viewModel: CreateViewModel
) : (String) -> Unit {
    override fun invoke(name: String) = viewModel.updatePackName(name)
}
