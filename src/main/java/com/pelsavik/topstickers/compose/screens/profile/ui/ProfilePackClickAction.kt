package com.pelsavik.topstickers.compose.screens.profile.ui

import com.pelsavik.topstickers.compose.screens.profile.domain.ProfileUserPack

internal class ProfilePackClickAction(
    private val onClick: (ProfileUserPack) -> Any?,
    private val pack: ProfileUserPack,
) : () -> Any {
    /**
     * Binds one pack to the shared click handler, so each item gets its own no-argument action.
     */
    override fun invoke(): Any {
        onClick.invoke(pack)
        return Unit
    }
}
