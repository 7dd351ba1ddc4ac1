/*
 * Builds a blocking loading dialog from three fixed composable lambdas that refer to one another.
 * loadingDialog passes loadingCard to AndroidAlertDialog_androidKt.a, and loadingCard passes
 * loadingCardContent to CardKt.a. loadingCardContent lays out a Column padded by 16f: a
 * ProgressIndicatorKt.a call, a 12f spacer, the R.string.global_loading label and a 24f spacer.
 * Since each level reaches the next only through its field, editing the card content changes every
 * place that shows loadingDialog. Only loadingDialog takes an AnimatedVisibilityScope, and only it
 * skips the changed-mask test.
 */
package com.pelsavik.topstickers.compose.screens.components

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.material3.AndroidAlertDialog_androidKt
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CardKt
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ProgressIndicatorKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Applier
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.StringResources_androidKt
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnitKt
import androidx.compose.ui.window.DialogProperties
import com.pelsavik.topstickers.R

internal object ComposableSingletonsBaseComponentsKt {
    /**
     * The mask keeps bits 0, 4 and 6. Only a value whose kept bits are exactly 16 reaches
     * composer.h(), and possibly composer.L().
     */
    val loadingCardContent = ComposableLambdaKt.composableLambdaInstance(-1279826246, false) { cardScope: ColumnScope, composer: Composer, changed: Int ->
        if ((changed and 0x51) == 16 && composer.h()) {
            composer.L()
        } else {
            if (ComposerKt.H()) {
                ComposerKt.traceEventStart(-1279826246, changed, -1, "com.pelsavik.topstickers.compose.screens.components.ComposableSingletons${'$'}BaseComponentsKt.lambda-1.<anonymous> (BaseComponents.kt:286)")
            }
            // Column layout: measure policy, node creation and node updates
            val modifier = Modifier
            // Padding of 16f is applied once, to the Column, through PaddingKt.i. The spacers
            // below start from the bare Modifier, so they are not padded again.
            val paddedModifier = PaddingKt.i(modifier, Dp.f(16f))
            // The measure policy comes from Arrangement.b() and Alignment.Companion.g(). As in the
            // row lambdas, the children sit between composer.I() and composer.w().
            val measurePolicy = ColumnKt.a(Arrangement.b(), Alignment.Companion.g(), composer, 54)
            val compositeKeyHash = ComposablesKt.a(composer, 0)
            val localMap = composer.r()
            val materializedModifier = ComposedModifierKt.e(composer, paddedModifier)
            val nodeCompanion = ComposeUiNode.Companion
            val nodeFactory = nodeCompanion.a()
            if (composer.i() !is Applier<*>) {
                ComposablesKt.c()
            }
            composer.I()
            if (composer.e()) {
                composer.o(nodeFactory)
            } else {
                composer.t()
            }
            val updater = Updater.a(composer)
            Updater.c(updater, measurePolicy, nodeCompanion.c())
            Updater.c(updater, localMap, nodeCompanion.e())
            val setCompositeKeyHash = nodeCompanion.b()
            // The key hash is rewritten only when updater.e() is true or updater.D() differs from
            // compositeKeyHash.
            if (updater.e() || updater.D() != compositeKeyHash) {
                updater.u(compositeKeyHash)
                updater.k(compositeKeyHash, setCompositeKeyHash)
            }
            Updater.c(updater, materializedModifier, nodeCompanion.d())
            val columnScope = ColumnScopeInstance
            // The first child of the column, so it comes before the label. Its colour argument is
            // theme member E().
            ProgressIndicatorKt.a(null, MaterialTheme.a(composer, MaterialTheme.b).E(), 0f, 0L, 0, composer, 0, 29)
            // The gaps are 12f here and 24f after the label, so the space below the label is twice
            // the space above it.
            SpacerKt.Spacer(SizeKt.i(modifier, Dp.f(12f)), composer, 6)
            val loadingText = StringResources_androidKt.stringResource(R.string.global_loading, composer, 6)
            val textAlign = TextAlign.Companion.a()
            val fontSize = TextUnitKt.f(16)
            // Only fontSize, from TextUnitKt.f(16), and textAlign, from TextAlign.Companion.a(),
            // are set. Every other slot is null, 0 or 0L, next to the integer 16744445.
            val textStyle = TextStyle(
                0L, fontSize, null, null,
                null, null, null, 0L, null,
                null, null, 0L, null, null,
                null, textAlign, 0,
                0L, null, null,
                null, 0,
                0, null, 16744445, null
            )
            // Color.Companion.g() is passed as the third argument and textStyle in the slot just
            // before composer, so colour and size are edited in separate places.
            TextKt.b(
                loadingText,
                null,
                Color.Companion.g(),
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
                textStyle,
                composer,
                384,
                0,
                65530
            )
            SpacerKt.Spacer(SizeKt.i(modifier, Dp.f(24f)), composer, 6)
            composer.w()
            if (ComposerKt.H()) {
                ComposerKt.O()
            }
        }
    }

    /**
     * The mask keeps bits 0, 1 and 3 (0xb = 11) and matches 2 only when bit 1 is set and bits 0
     * and 3 are clear. For example, changed = 2 reaches composer.h(), while changed = 3 gives 3
     * and runs the body.
     */
    val loadingCard = ComposableLambdaKt.composableLambdaInstance(42874056, false) { composer: Composer, changed: Int ->
        if ((changed and 0xb) == 2 && composer.h()) {
            composer.L()
        } else {
            if (ComposerKt.H()) {
                ComposerKt.traceEventStart(42874056, changed, -1, "com.pelsavik.topstickers.compose.screens.components.ComposableSingletons${'$'}BaseComponentsKt.lambda-2.<anonymous> (BaseComponents.kt:279)")
            }
            // The modifier applies SizeKt.A and then SizeKt.w to Modifier. The second argument is
            // MaterialTheme.b(composer, MaterialTheme.b).c(), the third is CardDefaults.b with
            // Color.Companion.e() first, and loadingCardContent is passed after two nulls.
            CardKt.a(
                SizeKt.w(SizeKt.A(Modifier, null, false, 3, null), null, false, 3, null),
                MaterialTheme.b(
                    composer,
                    MaterialTheme.b
                )
                    .c(),
                CardDefaults.b(
                    Color.Companion.e(),
                    0L,
                    0L,
                    0L,
                    composer,
                    (CardDefaults.b shl 12) or 6, 14
                ),
                null,
                null,
                loadingCardContent, composer, 196614,
                24
            )
            if (ComposerKt.H()) {
                ComposerKt.O()
            }
        }
    }

    /**
     * No mask test wraps this body, so every invocation reaches the trace check and the dialog
     * call.
     */
    val loadingDialog = ComposableLambdaKt.composableLambdaInstance(-1608843394, false) { visibilityScope: AnimatedVisibilityScope, composer: Composer, changed: Int ->
        if (ComposerKt.H()) {
            ComposerKt.traceEventStart(-1608843394, changed, -1, "com.pelsavik.topstickers.compose.screens.components.ComposableSingletons${'$'}BaseComponentsKt.lambda-3.<anonymous> (BaseComponents.kt:272)")
        }
        // Dialog that cannot be dismissed by the user
        AndroidAlertDialog_androidKt.a(
            {},
            null,
            DialogProperties(false, false, false, 4, null),
            loadingCard,
            composer,
            3462,
            2
        )
        if (ComposerKt.H()) {
            ComposerKt.O()
        }
    }
}
