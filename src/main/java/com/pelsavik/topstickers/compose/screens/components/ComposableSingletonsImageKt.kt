/*
 * Supplies two identical loading-state lambdas shaped for coil's SubcomposeAsyncImage loading
 * slot: each takes a SubcomposeAsyncImageScope, an AsyncImagePainter.State.Loading, a Composer and
 * a changed mask. Past the mask test, each opens a Box node whose measure policy comes from
 * BoxKt.h with Alignment.Companion.e(). The Box holds one ProgressIndicatorKt.a call whose other
 * arguments are null or zero, and the node ends with composer.w(). The copies differ only in key
 * and trace label, so a change to the loading look has to be made in both.
 */
package com.pelsavik.topstickers.compose.screens.components

import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.ProgressIndicatorKt
import androidx.compose.runtime.Applier
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope

internal object ComposableSingletonsImageKt {
    /**
     * The mask keeps bits 0, 7 and 9 (0x281 = 641) and matches 128 only when bit 7 is set and bits
     * 0 and 9 are clear. For example, changed = 128 reaches composer.h(), while changed = 640
     * gives 640 and runs the body.
     */
    val loadingContent = ComposableLambdaKt.composableLambdaInstance(-234403134, false) { imageScope: SubcomposeAsyncImageScope, state: AsyncImagePainter.State.Loading, composer: Composer, changed: Int ->
        if ((changed and 0x281) == 128 && composer.h()) {
            composer.L()
        } else {
            if (ComposerKt.H()) {
                ComposerKt.traceEventStart(-234403134, changed, -1, "com.pelsavik.topstickers.compose.screens.components.ComposableSingletons${'$'}ImageKt.lambda-1.<anonymous> (Image.kt:47)")
            }
            // Box layout: measure policy, node creation and node updates
            val contentAlignment = Alignment.Companion.e()
            // SizeKt.f(Modifier, 0f, 1, null) is the Box's only modifier. materializedModifier is
            // derived from it and stored last by Updater.c.
            val modifier = SizeKt.f(Modifier, 0f, 1, null)
            // BoxKt.h receives contentAlignment and false. The measure policy is stored before the
            // local map, the key hash and the modifier.
            val measurePolicy = BoxKt.h(contentAlignment, false)
            val compositeKeyHash = ComposablesKt.a(composer, 0)
            val localMap = composer.r()
            val materializedModifier = ComposedModifierKt.e(composer, modifier)
            val nodeCompanion = ComposeUiNode.Companion
            val nodeFactory = nodeCompanion.a()
            // When composer.i() is not an Applier, ComposablesKt.c() is called before composer.I()
            // opens the node.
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
            // The key hash is rewritten only when updater.e() is true or updater.D() returns a
            // value other than compositeKeyHash.
            if (updater.e() || updater.D() != compositeKeyHash) {
                updater.u(compositeKeyHash)
                updater.k(compositeKeyHash, setCompositeKeyHash)
            }
            Updater.c(updater, materializedModifier, nodeCompanion.d())
            val boxScope = BoxScopeInstance
            // This is the Box's sole child and receives no modifier, so its position inside the
            // Box follows contentAlignment.
            ProgressIndicatorKt.a(null, 0L, 0f, 0L, 0, composer, 0, 31)
            composer.w()
            if (ComposerKt.H()) {
                ComposerKt.O()
            }
        }
    }

    /**
     * Same body as loadingContent; only the key -33649726 and its trace label differ.
     */
    val secondLoadingContent = ComposableLambdaKt.composableLambdaInstance(-33649726, false) { imageScope: SubcomposeAsyncImageScope, state: AsyncImagePainter.State.Loading, composer: Composer, changed: Int ->
        if ((changed and 0x281) == 128 && composer.h()) {
            composer.L()
        } else {
            if (ComposerKt.H()) {
                ComposerKt.traceEventStart(-33649726, changed, -1, "com.pelsavik.topstickers.compose.screens.components.ComposableSingletons${'$'}ImageKt.lambda-2.<anonymous> (Image.kt:103)")
            }
            // Box layout: measure policy, node creation and node updates
            val contentAlignment = Alignment.Companion.e()
            val modifier = SizeKt.f(Modifier, 0f, 1, null)
            val measurePolicy = BoxKt.h(contentAlignment, false)
            val compositeKeyHash = ComposablesKt.a(composer, 0)
            val localMap = composer.r()
            val materializedModifier = ComposedModifierKt.e(composer, modifier)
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
            if (updater.e() || updater.D() != compositeKeyHash) {
                updater.u(compositeKeyHash)
                updater.k(compositeKeyHash, setCompositeKeyHash)
            }
            Updater.c(updater, materializedModifier, nodeCompanion.d())
            val boxScope = BoxScopeInstance
            ProgressIndicatorKt.a(null, 0L, 0f, 0L, 0, composer, 0, 31)
            composer.w()
            if (ComposerKt.H()) {
                ComposerKt.O()
            }
        }
    }
}
