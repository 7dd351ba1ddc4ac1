package com.pelsavik.topstickers.compose.screens.profile.ui

import com.pelsavik.topstickers.compose.screens.profile.ProfileViewModel
import pack.PackSummary

internal class ProfilePackClickCallback(
    private val viewModel: ProfileViewModel,
) : (Any?) -> Any {
    /**
     * p1 must be a PackSummary. Null or any other type throws ClassCastException before the
     * view model is called.
     */
    override fun invoke(p1: Any?): Any {
        callPackClicked(
            p1 as PackSummary,
        )
        return Unit
    }

    fun callPackClicked(pack: PackSummary) {
        viewModel.onPackClicked(pack)
    }
}
