package com.pelsavik.topstickers.compose.screens.profile.ui

import com.pelsavik.topstickers.compose.screens.profile.ProfileViewModel
import com.pelsavik.topstickers.compose.screens.profile.domain.ProfileUserPack

internal class ProfilePackClickCallback(
    private val viewModel: ProfileViewModel,
) : (Any?) -> Any {
    /**
     * p1 must be a ProfileUserPack. Null or any other type throws ClassCastException before the
     * view model is called.
     */
    override fun invoke(p1: Any?): Any {
        callPackClicked(
            p1 as ProfileUserPack,
        )
        return Unit
    }

    fun callPackClicked(pack: ProfileUserPack) {
        viewModel.onPackClicked(pack)
    }
}
