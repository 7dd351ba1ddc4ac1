/*
 * Renders one sticker cell of a lazy grid by index: a square, clickable box holding the sticker's
 * image, a remove button and, for the tray icon sticker, a 1 dp border and a small label. The
 * sticker is looked up in stickers by index. Click and remove lambdas bound to that sticker are
 * cached across passes and rebuilt when their callback or the sticker check fires. The image
 * source depends on the sticker subtype: LocalImage for resource stickers, RemoteWebpImage with
 * the context for file stickers, and nothing for any other subtype.
 */
package com.pelsavik.topstickers.compose.screens.create.ui

import android.content.Context
import androidx.compose.foundation.BackgroundKt
import androidx.compose.foundation.ClickableKt
import androidx.compose.foundation.layout.AspectRatioKt
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material3.IconButtonKt
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Applier
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.StringResources_androidKt
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnitKt
import com.pelsavik.topstickers.R
import com.pelsavik.topstickers.compose.screens.components.ImageKt
import extensions.ModifierExtensionsKt
import kotlin.jvm.internal.Lambda
import model.Sticker

/**
 * Captures the list, both handlers, the highlight color and the context that file images need. It
 * is invoked with the item scope, the index, the composer and the changed flags.
 */
class IndexedStickerItem(
    private val stickers: List<Sticker>,
    private val onStickerClick: (Sticker) -> Unit,
    private val selectedColor: Long,
    private val context: Context,
    private val onStickerRemove: (Sticker) -> Unit
) : Lambda<Unit>(4), (LazyGridItemScope, Int, Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        itemScope: LazyGridItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        // The caller's bits for the scope group (mask 6) and the index group (mask 0x30) are kept
        // when set. Otherwise T and c fill them in, for example 32 or 16 for the index.
        val scopeChanged = if ((changed and 6) == 0) changed or (if (composer.T(itemScope)) 4 else 2) else changed
        val indexChanged = if ((changed and 0x30) == 0) scopeChanged or (if (composer.c(index)) 32 else 16) else scopeChanged
        // The whole body is replaced by an L call when the merged flags equal 0x92 under mask 0x93
        // and composer.h() returns true.
        val testSkip = (indexChanged and 0x93) == 0x92 && composer.h()
        if (!testSkip) {
            if (ComposerKt.H()) {
                ComposerKt.P(1229287273, indexChanged, -1, "androidx.compose.foundation.lazy.grid.itemsIndexed.<anonymous> (LazyGridDsl.kt:498)")
            }
            // The index must be within stickers' bounds, or this lookup throws.
            val sticker = stickers[index]
            val bits = (indexChanged and 0xE) or (indexChanged and 0x70)
            val modifier = Modifier.a

            // Remembered click handler for the sticker
            composer.C(-1231296170)
            val onClickChanged = composer.F(onStickerClick)
            // bits holds only the 0xE and 0x70 groups, so bits and 0x380 is 0 and stickerBits is
            // always 0x180 (384). bits and 0x180 is also 0, so the == 256 test is always false.
            // The sticker term therefore reduces to composer.T(sticker), which runs because 384 >
            // 256.
            val stickerBits = (bits and 0x380) xor 0x180
            val onClickInvalid = onClickChanged or ((stickerBits > 256 && composer.T(sticker)) || (bits and 0x180) == 256)
            var clickValue = composer.D()
            if (onClickInvalid || clickValue === Composer.a.a()) {
                // The action captures this cell's sticker, so a tap reports the item shown here.
                clickValue = StickerClickAction(onStickerClick, sticker)
                composer.u(clickValue)
            }
            val onClick = clickValue as () -> Unit
            composer.S()
            val squareModifier = AspectRatioKt.b(ClickableKt.d(modifier, false, null, null, onClick, 7, null), 1.0f, false, 2, null)
            // The same isTrayIcon check also decides the tray label near the end of the box.
            val selected = sticker.isTrayIcon()

            // Remembered border for the tray sticker
            composer.C(-1231296063)
            // The border lambda captures only selectedColor. It is rebuilt when d(selectedColor)
            // is true or the slot holds Composer.a.a().
            val colorChanged = composer.d(selectedColor)
            var borderValue = composer.D()
            if (colorChanged || borderValue === Composer.a.a()) {
                borderValue = SelectedStickerBorder(selectedColor)
                composer.u(borderValue)
            }
            val border = borderValue as (Modifier) -> Modifier
            composer.S()
            // conditional is given the square modifier, the tray flag and the border lambda, which
            // adds a 1 dp border in selectedColor.
            val itemModifier = ModifierExtensionsKt.conditional(squareModifier, selected, border)

            // Box layout node
            val alignment = Alignment.a
            val measurePolicy = BoxKt.h(alignment.o(), false)
            val compositeKeyHash = ComposablesKt.a(composer, 0)
            val localMap = composer.r()
            val contentModifier = ComposedModifierKt.e(composer, itemModifier)
            val nodeCompanion = ComposeUiNode.W7
            val factory = nodeCompanion.a()
            if (composer.i() !is Applier<*>) {
                ComposablesKt.c()
            }
            // The box node is emitted the same way as in the header: factory or t depending on
            // e(), then policy, locals, key hash and modifier through Updater. Its children follow
            // in order: image, remove button, tray label.
            composer.I()
            if (composer.e()) {
                composer.o(factory)
            } else {
                composer.t()
            }
            val composer2 = Updater.a(composer)
            Updater.c(composer2, measurePolicy, nodeCompanion.c())
            Updater.c(composer2, localMap, nodeCompanion.e())
            val setCompositeKeyHash = nodeCompanion.b()
            if (composer2.e() || composer2.D() != compositeKeyHash) {
                composer2.u(compositeKeyHash)
                composer2.k(compositeKeyHash, setCompositeKeyHash)
            }
            Updater.c(composer2, contentModifier, nodeCompanion.d())
            val boxScope = BoxScopeInstance.a

            // Every branch has its own C/S pair with a distinct key, the empty else branch
            // included. File stickers also need context to load their image.
            if (sticker is Sticker.ResourceSticker) {
                composer.C(-1828723179)
                ImageKt.LocalImage(sticker.getResource(), null, null, null, composer, 0, 14)
                composer.S()
            } else if (sticker is Sticker.FileSticker) {
                composer.C(-1828723079)
                ImageKt.RemoteWebpImage(context, sticker.getFile(), null, null, null, null, null, null, null, null, composer, 8, 1020)
                composer.S()
            } else {
                composer.C(-1828722931)
                composer.S()
            }

            // Remembered remove handler for the sticker
            composer.C(-1828722872)
            // By the same arithmetic as the click handler, the left side of the || is false, so
            // !composer.T(sticker) runs and the whole term equals T(sticker).
            val onRemoveInvalid = composer.F(onStickerRemove) or
                (if ((stickerBits <= 256 || !composer.T(sticker)) && (bits and 0x180) != 256) false else true)
            var removeValue = composer.D()
            if (onRemoveInvalid || removeValue === Composer.a.a()) {
                removeValue = StickerRemoveAction(onStickerRemove, sticker)
                composer.u(removeValue)
            }
            val onRemove = removeValue as () -> Unit
            composer.S()
            // The button is placed in the box with alignment.n(), and its content comes from the
            // shared ComposableSingletons instance. A tap calls onStickerRemove with this sticker.
            IconButtonKt.a(
                onRemove, boxScope.e(modifier, alignment.n()), false, null, null,
                `ComposableSingletons$CreateScreenKt`.a.f(), composer, 196608, 28
            )

            // Tray label
            composer.C(-1231294892)
            // The C/S pair around this check is entered for every sticker, but only the tray
            // sticker adds the label.
            if (sticker.isTrayIcon()) {
                val stringResource = StringResources_androidKt.a(R.string.create_tray, composer, 6)
                val fontSize = TextUnitKt.f(10)
                val textColor = MaterialTheme.a.a(composer, MaterialTheme.b).t()
                val backgroundColor = selectedColor
                val cornerRadius = 4f
                // The background is the outermost modifier, so the selectedColor fill with 4 dp
                // rounded top corners covers the text and all the padding inside it: 8 dp across,
                // 2 dp up and down, plus 5 dp extra at the bottom.
                TextKt.b(
                    stringResource,
                    PaddingKt.m(
                        boxScope.e(
                            PaddingKt.j(
                                BackgroundKt.a(
                                    modifier,
                                    backgroundColor,
                                    RoundedCornerShapeKt.e(Dp.f(cornerRadius), Dp.f(cornerRadius), 0.0f, 0.0f, 12, null)
                                ),
                                Dp.f(8f),
                                Dp.f(2f)
                            ),
                            alignment.b()
                        ),
                        0.0f, 0.0f, 0.0f, Dp.f(5f), 7, null
                    ),
                    textColor, fontSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    null, composer, 3072, 0, 131056
                )
            }
            composer.S()
            composer.w()
            if (ComposerKt.H()) {
                ComposerKt.O()
            }
        } else {
            composer.L()
        }
    }
}
