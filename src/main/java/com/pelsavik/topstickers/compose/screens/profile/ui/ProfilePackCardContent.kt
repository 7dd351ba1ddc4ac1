/*
 * Draws the image of one user pack inside a card's column scope, choosing a remote WebP loader or
 * a local image by useLocalImage. invoke casts its three untyped arguments to ColumnScope,
 * Composer and an Int change mask and calls cardContent, which either skips or emits one of two
 * replaceable groups. Both branches read pack.imageUrl() and give the image a square 1:1 aspect
 * ratio.
 */
package com.pelsavik.topstickers.compose.screens.profile.ui

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import com.pelsavik.topstickers.compose.screens.components.LocalImage
import com.pelsavik.topstickers.compose.screens.components.RemoteWebpImage
import com.pelsavik.topstickers.compose.screens.profile.domain.ProfileUserPack

internal class ProfilePackCardContent(
    private val useLocalImage: Boolean,
    private val context: Context,
    private val pack: ProfileUserPack,
) : (Any?, Any?, Any?) -> Any {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        cardContent(
            p1 as ColumnScope,
            p2 as Composer,
            (p3 as Number).toInt(),
        )
        return Unit
    }

    fun cardContent(card: ColumnScope, composer: Composer, changed: Int) {
        // The body runs unless the composer is skipping and (changed and 0x51) xor 0x10 is 0; e.g.
        // changed = 0x10 gives 0x10 xor 0x10 = 0, so a skipping composer jumps to the group end
        // instead.
        if (changed and 0x00000051 xor 0x00000010 != 0 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1706470434,
                    changed,
                    -1,
                    "com.pelsavik.topstickers.compose.screens.profile.ui.ProfileUserPackList.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ProfileScreen.kt:448)",
                )
            }
            if (!useLocalImage) {
                // Each branch uses its own group key, so flipping useLocalImage swaps one whole
                // group for the other rather than reusing its slots.
                composer.startReplaceableGroup(-41596818)
                val imageUrl = pack.imageUrl()
                // A null imageUrl becomes an empty string in both branches, so neither image
                // composable receives null.
                RemoteWebpImage(
                    context,
                    imageUrl ?: "",
                    Modifier.aspectRatio(1f),
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    composer,
                    0x00000188,
                    0x000003f8,
                )
                composer.endReplaceableGroup()
            } else {
                composer.startReplaceableGroup(-41596550)
                val imageUrl = pack.imageUrl()
                LocalImage(
                    imageUrl ?: "",
                    Modifier.aspectRatio(1f),
                    null,
                    null,
                    composer,
                    0x00000030,
                    12,
                )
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
