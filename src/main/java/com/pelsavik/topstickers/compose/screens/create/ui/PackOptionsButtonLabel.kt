/*
 * Draws a category's label as text inside a row-scoped button slot. The string is read from
 * category.getLabelRes() and drawn in the theme's D color with the weight from FontWeight.c.e().
 * Every other text parameter is left at its default, as the bit mask passed with the arguments
 * shows.
 */
package com.pelsavik.topstickers.compose.screens.create.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.ui.res.StringResources_androidKt
import androidx.compose.ui.text.font.FontWeight
import com.pelsavik.topstickers.compose.data.domain.Category
import kotlin.jvm.internal.Lambda

internal class PackOptionsButtonLabel(
    private val category: Category
) : Lambda<Unit>(3), (RowScope, Composer, Int) -> Unit {
    override fun invoke(
        textButton: RowScope,
        composer: Composer,
        changed: Int
    ) {
        // Only L is called when changed equals 0x10 under mask 0x51 and composer.h() returns true.
        // category is a constructor field, so these flags alone decide whether the text is drawn.
        if ((changed and 0x51) == 0x10 && composer.h()) {
            composer.L()
            return
        }
        if (ComposerKt.H()) {
            ComposerKt.P(
                -144937313,
                changed,
                -1,
                "com.pelsavik.topstickers.compose.screens.create.ui.PackOptionsDialog.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (CreateScreen.kt:570)"
            )
        }
        // getLabelRes gives a string resource id, so each Category shows the resource's localized
        // text.
        val label = StringResources_androidKt.a(category.getLabelRes(), composer, 0)
        val fontWeight = FontWeight.c.e()
        TextKt.b(
            label,
            null,
            MaterialTheme.a.a(composer, MaterialTheme.b).D(),
            0L,
            null,
            fontWeight,
            null,
            0L,
            null,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            null,
            composer,
            196608,
            0,
            131034
        )
        if (ComposerKt.H()) {
            ComposerKt.O()
        }
    }
}
