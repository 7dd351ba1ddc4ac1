/*
 * Card body for one sticker in the pack grid. It shows the sticker's imageUrl through
 * RemoteWebpImage as a square image with ImageScale.standard, loaded with the captured context.
 * The body is skipped when the masked change flags equal 0x10 and the composer allows skipping.
 */
package com.pelsavik.topstickers.compose.screens.explore.subroute.pack.ui

import android.content.Context
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import cardscope.CardScope
import com.pelsavik.topstickers.compose.screens.components.RemoteWebpImage
import imagescale.ImageScale
import model.Sticker

internal class PackStickerListItemCard(
    private val sticker: Sticker,
    private val context: Context,
) : (CardScope, Composer, Int) -> Unit {
    override fun invoke(cardScope: CardScope, composer: Composer, changed: Int) {
        // Example: changed = 0x10 with a skipping composer skips to the group end, while changed =
        // 0x11, or any composer that is not skipping, draws the image.
        if ((changed and 0x51) != 0x10 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(-6513046, changed, -1, "com.pelsavik.topstickers.compose.screens.explore.subroute.pack.ui.PackStickerList.<anonymous>.<anonymous>.<anonymous> (PackScreen.kt:412)")
            }
            val imageRequest = sticker.imageUrl
            val shape = ImageScale.standard
            // An aspect ratio of 1.0 makes the image as tall as it is wide, so each grid cell
            // stays square.
            val modifier = Modifier.aspectRatio(1.0F)
            RemoteWebpImage(context, imageRequest, modifier, null, null, shape, null, null, null, null, composer, 197000, 984)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
