/*
 * Forwards a pack-options click to CreateViewModel.onPackOptionsClicked as a no-argument callback.
 */
package com.pelsavik.topstickers.compose.screens.create.ui

import com.pelsavik.topstickers.compose.screens.create.CreateViewModel

internal class PackOptionsClickHandler(
    private val viewModel: CreateViewModel
) : () -> Unit {
    override fun invoke() = viewModel.onPackOptionsClicked()
}
