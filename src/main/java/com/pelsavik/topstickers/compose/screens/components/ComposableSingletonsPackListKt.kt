/*
 * Holds one fixed RowScope composable lambda that resolves R.string.global_retry with
 * stringResource and passes it to TextKt.b, with null or zero in every other slot except the
 * composer.
 */
package com.pelsavik.topstickers.compose.screens.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.res.StringResources_androidKt
import com.pelsavik.topstickers.R

internal object ComposableSingletonsPackListKt {
    /**
     * The mask keeps bits 0, 4 and 6. Only kept bits equal to 16, as with changed = 16, lead to
     * composer.h(). Values such as 0 or 1 always run the body.
     */
    val retryButtonText = ComposableLambdaKt.composableLambdaInstance(-1096788747, false) { buttonScope: RowScope, composer: Composer, changed: Int ->
        if ((changed and 0x51) == 16 && composer.h()) {
            composer.L()
        } else {
            if (ComposerKt.H()) {
                ComposerKt.traceEventStart(-1096788747, changed, -1, "com.pelsavik.topstickers.compose.screens.components.ComposableSingletons${'$'}PackListKt.lambda-1.<anonymous> (PackList.kt:138)")
            }
            // Same argument shape as the OK and Cancel labels in the dialog file, so the three
            // calls differ only in their string resource.
            TextKt.b(
                StringResources_androidKt.stringResource(R.string.global_retry, composer, 6),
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
