/*
 * Binds a fixed PackSummary to onClick, yielding a no-argument callback that passes that pack.
 */
package com.pelsavik.topstickers.compose.screens.profile.ui

import pack.PackSummary

internal class ProfilePackClickAction(
    private val onClick: (PackSummary) -> Any?,
    private val pack: PackSummary,
) : () -> Any {
    override fun invoke(): Any {
        onClick.invoke(pack)
        return Unit
    }
}
