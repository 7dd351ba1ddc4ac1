/*
 * Returns the given modifier with a 1 dp border in selectedColor added. IndexedStickerItem caches
 * one per color and passes it to conditional along with the tray flag.
 */
package com.pelsavik.topstickers.compose.screens.create.ui

import androidx.compose.foundation.BorderKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import kotlin.jvm.internal.Lambda

internal class SelectedStickerBorder(
    private val selectedColor: Long
) : Lambda<Modifier>(1), (Modifier) -> Modifier {
    override fun invoke(conditional: Modifier): Modifier =
        BorderKt.g(conditional, Dp.f(1f), selectedColor, null, 4, null)
}
