/*
 * Builds one grid cell per sticker index. It looks up the sticker in items, remembers a click
 * handler bound to that sticker, and shows it in a flat Card whose content is
 * PackStickerListItemCard. Change flags that the caller left unset are filled in from the
 * composer.
 */
package com.pelsavik.topstickers.compose.screens.explore.subroute.pack.ui

import android.content.Context
import androidx.compose.material3.Card
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import cardstyle.CardStyle
import composelambda.ComposableLambdas
import dimension.Dimension
import gridscope.GridItemScope
import model.Sticker

class PackStickerListItemContent4(
    private val items: List<Sticker>,
    private val onClick: (Sticker) -> Unit,
    private val context: Context,
) : (GridItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(scope: GridItemScope, index: Int, composer: Composer, changed: Int) {
        var changed = changed
        // When the scope bits are zero, the composer is asked whether scope changed, giving 4 if
        // it did and 2 if not; the index bits get 32 or 16 the same way.
        if ((changed and 6) == 0) {
            changed = changed or if (composer.changed(scope)) 4 else 2
        }
        if ((changed and 0x30) == 0) {
            changed = changed or if (composer.changed(index)) 32 else 16
        }
        // Example: an incoming 0x80 with scope and index unchanged becomes 0x92, which matches and
        // may skip, while an incoming 0 becomes 0x12 and always composes.
        if ((changed and 0x93) != 0x92 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(1229287273, changed, -1, "androidx.compose.foundation.lazy.grid.itemsIndexed.<anonymous> (LazyGridDsl.kt:498)")
            }
            val item = items[index]
            // Keeps only bits 0x0E and 0x70, so none of the 0x380 bits can be set; for example,
            // 0x92 gives 0x12.
            val changedKey = changed and 0x0E or (changed and 0x70)
            composer.startReplaceableGroup(-562674936)
            // The click handler is rebuilt only when the callback or the item changed
            val invalid = composer.changedInstance(onClick) or
                ((((changedKey and 0x380) xor 0x180) > 256 && composer.changed(item)) || (changedKey and 0x180) == 256)
            // Because those 0x380 bits are zero, the item test reduces to 384 > 256, so
            // composer.changed(item) is always checked and the equality with 256 never holds.
            var onItemClick = composer.rememberedValue()
            if (invalid || onItemClick === Composer.Empty) {
                onItemClick = PackStickerListItemClick(onClick, item)
                composer.updateRememberedValue(onItemClick)
            }
            composer.endReplaceableGroup()
            @Suppress("UNCHECKED_CAST")
            Card(onItemClick as () -> Unit, null, false, null, null, CardStyle.elevation(Dimension.of(0), 0f, 0f, 0f, 0f, 0f, composer, CardStyle.stability shl 18 or 6, 62), null, null, ComposableLambdas.create(composer, -6513046, true, PackStickerListItemCard(item, context)), composer, 100663296, 222)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
