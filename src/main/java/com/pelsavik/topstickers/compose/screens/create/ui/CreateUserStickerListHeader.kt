/*
 * Renders one clickable square cell for a lazy grid, with an add-sticker label, a tinted icon and
 * a "count / limit" line stacked in a column. The count text and its color come from the
 * SnapshotStateList's size, read while the cell composes. Tapping the cell calls onAddSticker with
 * the number of free slots left, worked out from limit and the list size at the moment of the tap.
 */
package com.pelsavik.topstickers.compose.screens.create.ui

import androidx.compose.foundation.ClickableKt
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.AspectRatioKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Applier
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.Updater
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.StringResources_androidKt
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnitKt
import com.pelsavik.topstickers.R
import kotlin.jvm.internal.Lambda
import model.Sticker

/**
 * Holds the callback, the list being counted and the cap. It is invoked as a three-argument grid
 * item body with the item scope, the composer and the changed bit flags.
 */
internal class CreateUserStickerListHeader(
    private val onAddSticker: (Int) -> Unit,
    private val stickers: SnapshotStateList<Sticker>,
    private val limit: Int
) : Lambda<Unit>(3), (LazyGridItemScope, Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        itemScope: LazyGridItemScope,
        composer: Composer,
        changed: Int
    ) {
        // When changed equals 0x10 under mask 0x51 and composer.h() returns true, only L is called
        // and nothing below is emitted.
        if ((changed and 0x51) == 0x10 && composer.h()) {
            composer.L()
            return
        }
        // The P call is made only while ComposerKt.H() is true. It is matched by the O call at the
        // end of the body under the same check.
        if (ComposerKt.H()) {
            ComposerKt.P(395359135, changed, -1, "com.pelsavik.topstickers.compose.screens.create.ui.CreateUserStickerList.<anonymous>.<anonymous> (CreateScreen.kt:791)")
        }
        val horizontalAlignment = Alignment.a.g()
        val verticalArrangement = Arrangement.a.b()
        val modifier = Modifier.a
        // An aspect ratio of 1.0 makes the cell as tall as it is wide, the same ratio
        // IndexedStickerItem gives each sticker cell.
        val squareModifier = AspectRatioKt.b(modifier, 1.0f, false, 2, null)

        // Remembered click handler, recreated when the captured values change
        composer.C(-1231297789)
        // Boolean or does not short-circuit, so the F, T and c checks all run on every pass. The
        // cached lambda is replaced when any of them is true or the slot holds Composer.a.a().
        val changedInstance = composer.F(onAddSticker) or composer.T(stickers) or composer.c(limit)
        var value = composer.D()
        if (changedInstance || value === Composer.a.a()) {
            // stickers.size is read when the lambda runs, not when it is built. With limit 30 and
            // 12 stickers a tap calls onAddSticker(18), and a full list passes 0. A list longer
            // than limit passes a negative number.
            value = { onAddSticker(limit - stickers.size) }
            composer.u(value)
        }
        val onClick = value as () -> Unit
        composer.S()
        // The click modifier wraps the square modifier, so the whole cell takes the tap, not only
        // the label.
        val clickable = ClickableKt.d(squareModifier, false, null, null, onClick, 7, null)

        // Column layout node
        val columnMeasurePolicy = ColumnKt.a(verticalArrangement, horizontalAlignment, composer, 54)
        val compositeKeyHash = ComposablesKt.a(composer, 0)
        val localMap = composer.r()
        val materializedModifier = ComposedModifierKt.e(composer, clickable)
        val nodeCompanion = ComposeUiNode.W7
        val factory = nodeCompanion.a()
        if (composer.i() !is Applier<*>) {
            ComposablesKt.c()
        }
        // The column node is created from factory when composer.e() is true, otherwise t is
        // called. Its measure policy, local map, key hash and materialized modifier are then
        // written through Updater.
        composer.I()
        if (composer.e()) {
            composer.o(factory)
        } else {
            composer.t()
        }
        val composer2 = Updater.a(composer)
        Updater.c(composer2, columnMeasurePolicy, nodeCompanion.c())
        Updater.c(composer2, localMap, nodeCompanion.e())
        val setCompositeKeyHash = nodeCompanion.b()
        // The key hash is written only when e() is true or the value from D() differs from
        // compositeKeyHash.
        if (composer2.e() || composer2.D() != compositeKeyHash) {
            composer2.u(compositeKeyHash)
            composer2.k(compositeKeyHash, setCompositeKeyHash)
        }
        Updater.c(composer2, materializedModifier, nodeCompanion.d())
        val columnScope = ColumnScopeInstance.a

        // The label comes from R.string.create_add_sticker. It fills the column width, is
        // centered, and is set at 17 sp in the theme's G color.
        val stringResource = StringResources_androidKt.a(R.string.create_add_sticker, composer, 6)
        val addTextModifier = SizeKt.h(modifier, 0.0f, 1, null)
        val textAlignCompanion = TextAlign.b
        val addTextAlign = TextAlign.h(textAlignCompanion.a())
        val addFontSize = TextUnitKt.f(17)
        val theme = MaterialTheme.a
        val themeChanged = MaterialTheme.b
        val addTextColor = theme.a(composer, themeChanged).G()
        TextKt.b(
            stringResource, addTextModifier, 0L, 0L, null, null, null, 0L, null, addTextAlign, 0L, 0, false, 0, 0, null,
            TextStyle(addTextColor, addFontSize, null, null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L,
                null, null, null, 0, 0, null, 16777212, null),
            composer, 48, 0, 65020
        )

        // The icon is tinted with a filter built from the theme's D color and gets 5 dp of top
        // padding. The mask 13 leaves start, end and bottom at their defaults.
        val icon = m0.a_2.a(k0.b_2.a.a())
        val tint = ColorFilter.Companion.b(ColorFilter.b, theme.a(composer, themeChanged).D(), 0, 2, null)
        ImageKt.b(
            icon, null, PaddingKt.m(modifier, 0.0f, Dp.f(5f), 0.0f, 0.0f, 13, null), null, null, 0.0f, tint, composer, 432,
            56
        )

        // For 12 stickers and limit 30 this reads "12 / 30".
        val countText = "${stickers.size} / $limit"
        val countModifier = SizeKt.h(modifier, 0.0f, 1, null)
        val countTextAlign = TextAlign.h(textAlignCompanion.a())
        val countFontSize = TextUnitKt.f(17)
        val countColor: Long
        // Only an exact match with limit switches to the theme's l color. "30 / 30" is
        // highlighted, but "29 / 30" and "31 / 30" keep the G color used by the label. Each branch
        // has its own C/S pair with a distinct key.
        if (stickers.size == limit) {
            composer.C(-1828723913)
            countColor = theme.a(composer, themeChanged).l()
            composer.S()
        } else {
            composer.C(-1828723820)
            countColor = theme.a(composer, themeChanged).G()
            composer.S()
        }
        TextKt.b(
            countText, countModifier, 0L, 0L, null, null, null, 0L, null, countTextAlign, 0L, 0, false, 0, 0, null,
            TextStyle(countColor, countFontSize, null, null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L,
                null, null, null, 0, 0, null, 16777212, null),
            composer, 48, 0, 65020
        )
        composer.w()
        if (ComposerKt.H()) {
            ComposerKt.O()
        }
    }
}
