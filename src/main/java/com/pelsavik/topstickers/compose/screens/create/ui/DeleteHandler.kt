/*
 * Forwards a delete click to CreateViewModel.onDeleteClicked as a no-argument callback.
 */
package com.pelsavik.topstickers.compose.screens.create.ui

import com.pelsavik.topstickers.compose.screens.create.CreateViewModel

internal class DeleteHandler(
    private val viewModel: CreateViewModel
) : () -> Unit {
    override fun invoke() = viewModel.onDeleteClicked()
}
