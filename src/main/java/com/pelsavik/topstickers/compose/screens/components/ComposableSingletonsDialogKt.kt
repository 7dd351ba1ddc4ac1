/*
 * Provides two fixed RowScope composable lambdas, each resolving one string resource,
 * R.string.global_ok or R.string.global_cancel. The string goes to TextKt.b with null or zero in
 * every other slot except the composer. Their RowScope receiver matches slots that take row
 * content, such as Material3 button content. Because they are stored in an object, one instance of
 * each is shared by every caller.
 */
package com.pelsavik.topstickers.compose.screens.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.res.StringResources_androidKt
import com.pelsavik.topstickers.R

internal object ComposableSingletonsDialogKt {
    /**
     * The mask keeps bits 0, 4 and 6. With changed = 16 the result is 16 and composer.h() decides
     * between composer.L() and the body. With changed = 0 the body always runs.
     */
    val okButtonText = ComposableLambdaKt.composableLambdaInstance(2131558194, false) { buttonScope: RowScope, composer: Composer, changed: Int ->
        if ((changed and 0x51) == 16 && composer.h()) {
            composer.L()
        } else {
            if (ComposerKt.H()) {
                ComposerKt.traceEventStart(2131558194, changed, -1, "com.pelsavik.topstickers.compose.screens.components.ComposableSingletons${'$'}DialogKt.lambda-1.<anonymous> (Dialog.kt:175)")
            }
            // Unlike the upgrade label in the sticker handler file, the third argument here is 0L
            // rather than a theme value.
            TextKt.b(
                StringResources_androidKt.stringResource(R.string.global_ok, composer, 6),
                null,
                0L,
                0L,
                null,
                null,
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
                0,
                0,
                131070
            )
            if (ComposerKt.H()) {
                ComposerKt.O()
            }
        }
    }

    /**
     * Mirrors okButtonText with R.string.global_cancel and its own key, which appears twice: in
     * composableLambdaInstance and in traceEventStart.
     */
    val cancelButtonText = ComposableLambdaKt.composableLambdaInstance(-301043351, false) { buttonScope: RowScope, composer: Composer, changed: Int ->
        if ((changed and 0x51) == 16 && composer.h()) {
            composer.L()
        } else {
            if (ComposerKt.H()) {
                ComposerKt.traceEventStart(-301043351, changed, -1, "com.pelsavik.topstickers.compose.screens.components.ComposableSingletons${'$'}DialogKt.lambda-2.<anonymous> (Dialog.kt:184)")
            }
            TextKt.b(
                StringResources_androidKt.stringResource(R.string.global_cancel, composer, 6),
                null,
                0L,
                0L,
                null,
                null,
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
                0,
                0,
                131070
            )
            if (ComposerKt.H()) {
                ComposerKt.O()
            }
        }
    }
}
