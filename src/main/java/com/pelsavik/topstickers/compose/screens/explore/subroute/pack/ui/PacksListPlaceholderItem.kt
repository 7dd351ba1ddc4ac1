/*
 * Placeholder grid cell that shows a flat Card: its content is loadingCardContent while isLoading
 * is true and idleCardContent otherwise. Each branch sits in its own replaceable group with a
 * distinct key. Flipping isLoading therefore swaps the card content instead of reusing the other
 * branch's slots. The body is skipped when the masked change flags equal 0x80 and the composer
 * allows skipping.
 */
package com.pelsavik.topstickers.compose.screens.explore.subroute.pack.ui

import androidx.compose.material3.Card
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import cardstyle.CardStyle
import dimension.Dimension
import gridscope.GridItemScope

internal class PacksListPlaceholderItem(
    private val isLoading: Boolean,
) : (GridItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(scope: GridItemScope, index: Int, composer: Composer, changed: Int) {
        // Example: changed = 0x80 with a skipping composer skips, while changed = 0x81 composes
        // because bit 0x01 survives the mask.
        if ((changed and 0x281) != 0x80 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(1855118545, changed, -1, "com.pelsavik.topstickers.compose.screens.explore.subroute.pack.ui.PacksListPlaceholder.<anonymous>.<anonymous>.<anonymous> (PackScreen.kt:436)")
            }
            if (isLoading) {
                composer.startReplaceableGroup(-1821460155)
                Card(null, null, null, CardStyle.elevation(Dimension.of(0), 0f, 0f, 0f, 0f, 0f, composer, CardStyle.stability shl 18 or 6, 62), null, `ComposableSingletons$PackScreenKt`.loadingCardContent, composer, 196608, 23)
                composer.endReplaceableGroup()
            } else {
                composer.startReplaceableGroup(-1821459276)
                Card(null, null, null, CardStyle.elevation(Dimension.of(0), 0f, 0f, 0f, 0f, 0f, composer, CardStyle.stability shl 18 or 6, 62), null, `ComposableSingletons$PackScreenKt`.idleCardContent, composer, 196608, 23)
                composer.endReplaceableGroup()
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
