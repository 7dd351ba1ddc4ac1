package com.pelsavik.topstickers.compose.screens.create.ui

import androidx.compose.runtime.snapshots.SnapshotStateList
import domain.CreateUserSticker

/**
 * Uses >=, so 30 stickers with limit 30 reports true, and limit 0 always does.
 */
internal class StickerLimitAction(
    private val onResult: (Boolean) -> Unit,
    private val stickers: SnapshotStateList<CreateUserSticker>,
    private val limit: Int
) : () -> Unit {
    // Reports whether the sticker list has reached the limit
    override fun invoke() = onResult(stickers.size >= limit)
}
