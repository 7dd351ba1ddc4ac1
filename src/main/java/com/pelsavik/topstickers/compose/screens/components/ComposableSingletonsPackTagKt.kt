/*
 * Holds one fixed composable lambda that passes an icon, obtained from m0.i_2.a(k0.b_2.a.a()), to
 * androidx.compose.foundation.ImageKt.b. It uses a SizeKt.o modifier of 14f and a ColorFilter
 * built from the theme value MaterialTheme.a(...).t().
 */
package com.pelsavik.topstickers.compose.screens.components

import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.unit.Dp

internal object ComposableSingletonsPackTagKt {
    /**
     * The mask keeps bits 0, 1 and 3. Both changed = 2 and changed = 6 give 2 and reach
     * composer.h(), while changed = 3 runs the body.
     */
    val tagIcon = ComposableLambdaKt.composableLambdaInstance(702485499, false) { composer: Composer, changed: Int ->
        if ((changed and 0xb) == 2 && composer.h()) {
            composer.L()
        } else {
            if (ComposerKt.H()) {
                ComposerKt.traceEventStart(702485499, changed, -1, "com.pelsavik.topstickers.compose.screens.components.ComposableSingletons${'$'}PackTagKt.lambda-1.<anonymous> (PackTag.kt:57)")
            }
            val icon = m0.i_2.a(k0.b_2.a.a())
            // The tint uses theme member t(), the same one the add-to-WhatsApp and add-to-Bip
            // labels use, so a change to that theme value affects all three.
            val tint = ColorFilter.Companion.b(ColorFilter.Companion, MaterialTheme.a(composer, MaterialTheme.b).t(), 0, 2, null)
            androidx.compose.foundation.ImageKt.b(
                icon,
                null,
                SizeKt.o(Modifier, Dp.f(14f)),
                null,
                null,
                0f,
                tint,
                composer,
                432,
                56
            )
            if (ComposerKt.H()) {
                ComposerKt.O()
            }
        }
    }
}
