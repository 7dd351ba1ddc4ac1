/*
 * Defines three fixed composable lambdas with no content. Each runs only the changed-mask test
 * and, when ComposerKt.H() holds, a traceEventStart followed by ComposerKt.O(). Passing any of
 * them therefore emits nothing. They differ only in key and trace label, so callers can fill an
 * empty slot with a shared instance instead of creating a new lambda.
 */
package com.pelsavik.topstickers.compose.screens.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.internal.ComposableLambdaKt

internal object ComposableSingletonsCreateTitleKt {
    /**
     * The mask keeps bits 0, 1 and 3. Both changed = 2 and changed = 6 give 2, because bit 2 is
     * dropped, and so reach composer.h().
     */
    val emptyContent = ComposableLambdaKt.composableLambdaInstance(2004135107, false) { composer: Composer, changed: Int ->
        if ((changed and 0xb) == 2 && composer.h()) {
            composer.L()
        } else {
            if (ComposerKt.H()) {
                ComposerKt.traceEventStart(2004135107, changed, -1, "com.pelsavik.topstickers.compose.screens.components.ComposableSingletons${'$'}CreateTitleKt.lambda-1.<anonymous> (CreateTitle.kt:96)")
            }
            if (ComposerKt.H()) {
                ComposerKt.O()
            }
        }
    }

    /**
     * Same body as emptyContent. Only the key 1448018643, repeated in traceEventStart, and its
     * trace label differ.
     */
    val secondEmptyContent = ComposableLambdaKt.composableLambdaInstance(1448018643, false) { composer: Composer, changed: Int ->
        if ((changed and 0xb) == 2 && composer.h()) {
            composer.L()
        } else {
            if (ComposerKt.H()) {
                ComposerKt.traceEventStart(1448018643, changed, -1, "com.pelsavik.topstickers.compose.screens.components.ComposableSingletons${'$'}CreateTitleKt.lambda-2.<anonymous> (CreateTitle.kt:137)")
            }
            if (ComposerKt.H()) {
                ComposerKt.O()
            }
        }
    }

    /**
     * The third copy, with the key -1806528895 in both places it appears.
     */
    val thirdEmptyContent = ComposableLambdaKt.composableLambdaInstance(-1806528895, false) { composer: Composer, changed: Int ->
        if ((changed and 0xb) == 2 && composer.h()) {
            composer.L()
        } else {
            if (ComposerKt.H()) {
                ComposerKt.traceEventStart(-1806528895, changed, -1, "com.pelsavik.topstickers.compose.screens.components.ComposableSingletons${'$'}CreateTitleKt.lambda-3.<anonymous> (CreateTitle.kt:180)")
            }
            if (ComposerKt.H()) {
                ComposerKt.O()
            }
        }
    }
}
