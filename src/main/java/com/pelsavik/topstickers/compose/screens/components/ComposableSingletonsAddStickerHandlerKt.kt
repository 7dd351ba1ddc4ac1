/*
 * Holds three fixed composable lambdas that supply row content for adding stickers. Each takes a
 * RowScope, a Composer and a changed mask: one is a plain "upgrade to plus" label, and two are
 * logo-plus-label rows for WhatsApp and Bip. Every lambda starts with the same mask test. Each
 * wraps its body in a trace start and end, both guarded by ComposerKt.H(). The two logo rows open
 * a Row node, emit an image, a 10f spacer and a label sized by TextUnitKt.f(14), then end the node
 * with composer.w(). Because the vals live in an object, every caller gets the same lambda
 * instance.
 */
package com.pelsavik.topstickers.compose.screens.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.material3.MaterialTheme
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
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.PainterResources_androidKt
import androidx.compose.ui.res.StringResources_androidKt
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnitKt
import com.pelsavik.topstickers.R

/**
 * Each val's key, passed to composableLambdaInstance, is repeated as the first argument of its
 * traceEventStart call, so the two numbers must be kept equal when either is edited.
 */
internal object ComposableSingletonsAddStickerHandlerKt {
    /**
     * Resolves R.string.sticker_pack_upgrade_to_plus through stringResource and passes it to
     * TextKt.b. The third argument is the theme value MaterialTheme.a(composer,
     * MaterialTheme.b).q(). No layout node is opened here, so the string's call is made directly
     * in the caller's RowScope.
     */
    val upgradeToPlusText = ComposableLambdaKt.composableLambdaInstance(-1832864845, false) { buttonScope: RowScope, composer: Composer, changed: Int ->
        if ((changed and 0x51) == 16 && composer.h()) {
            composer.L()
        } else {
            // ComposerKt.H() is checked again before the closing ComposerKt.O(), so the start and
            // end trace calls happen under the same condition.
            if (ComposerKt.H()) {
                ComposerKt.traceEventStart(-1832864845, changed, -1, "com.pelsavik.topstickers.compose.screens.components.ComposableSingletons${'$'}AddStickerHandlerKt.lambda-1.<anonymous> (AddStickerHandler.kt:241)")
            }
            TextKt.b(
                StringResources_androidKt.stringResource(R.string.sticker_pack_upgrade_to_plus, composer, 6),
                null,
                MaterialTheme.a(composer, MaterialTheme.b).q(),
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
                131066
            )
            if (ComposerKt.H()) {
                ComposerKt.O()
            }
        }
    }

    /**
     * Emits a Row holding the WhatsApp logo, a 10f gap and the R.string.add_to_whatsapp label. The
     * Bip lambda below repeats this body line for line.
     */
    val addToWhatsAppContent = ComposableLambdaKt.composableLambdaInstance(-1805088109, false) { buttonScope: RowScope, composer: Composer, changed: Int ->
        if ((changed and 0x51) == 16 && composer.h()) {
            composer.L()
        } else {
            if (ComposerKt.H()) {
                ComposerKt.traceEventStart(-1805088109, changed, -1, "com.pelsavik.topstickers.compose.screens.components.ComposableSingletons${'$'}AddStickerHandlerKt.lambda-2.<anonymous> (AddStickerHandler.kt:287)")
            }
            // Row layout: measure policy, node creation and node updates
            val verticalAlignment = Alignment.Companion.i()
            // Alignment.Companion.i() and Arrangement.b() go into RowKt.b with the composer and
            // 54. The resulting measure policy is the first value the updater stores below.
            val horizontalArrangement = Arrangement.b()
            val modifier = Modifier
            val measurePolicy = RowKt.b(horizontalArrangement, verticalAlignment, composer, 54)
            val compositeKeyHash = ComposablesKt.a(composer, 0)
            val localMap = composer.r()
            val materializedModifier = ComposedModifierKt.e(composer, modifier)
            val nodeCompanion = ComposeUiNode.Companion
            val nodeFactory = nodeCompanion.a()
            // When composer.i() is not an Applier, ComposablesKt.c() is called before any node
            // work begins.
            if (composer.i() !is Applier<*>) {
                ComposablesKt.c()
            }
            // composer.I() is paired with composer.w() after the label. The image, spacer and text
            // calls between them are the row's children, so any new child must be placed inside
            // that pair.
            composer.I()
            // Exactly one of composer.o(nodeFactory) and composer.t() runs, chosen by
            // composer.e(). nodeFactory is handed over only in the first case.
            if (composer.e()) {
                composer.o(nodeFactory)
            } else {
                composer.t()
            }
            val updater = Updater.a(composer)
            Updater.c(updater, measurePolicy, nodeCompanion.c())
            Updater.c(updater, localMap, nodeCompanion.e())
            val setCompositeKeyHash = nodeCompanion.b()
            // The key hash is rewritten when updater.e() is true or updater.D() returns a value
            // other than compositeKeyHash. For example, if D() returns 7, the new hash is 7 and
            // e() is false, both calls are skipped.
            if (updater.e() || updater.D() != compositeKeyHash) {
                updater.u(compositeKeyHash)
                updater.k(compositeKeyHash, setCompositeKeyHash)
            }
            // materializedModifier is stored last, after the measure policy, the local map and the
            // key hash.
            Updater.c(updater, materializedModifier, nodeCompanion.d())
            val rowScope = RowScopeInstance
            // Apart from the composer and the two trailing integers, the only non-null argument is
            // the painter that painterResource builds from R.drawable.whatsapp_logo.
            androidx.compose.foundation.ImageKt.a(
                PainterResources_androidKt.painterResource(R.drawable.whatsapp_logo, composer, 6),
                null,
                null,
                null,
                null,
                0f,
                null,
                composer,
                56,
                124
            )
            // The 10f gap, converted with Dp.f and applied through SizeKt.s, starts from the bare
            // Modifier, so it carries nothing else.
            SpacerKt.Spacer(SizeKt.s(modifier, Dp.f(10f)), composer, 6)
            // The label takes theme member t(), the same one used by the Bip label and the pack
            // tag tint. It also passes TextUnitKt.f(14) and TextAlign.Companion.a() wrapped by
            // TextAlign.h.
            TextKt.b(
                StringResources_androidKt.stringResource(R.string.add_to_whatsapp, composer, 6),
                null,
                MaterialTheme.a(composer, MaterialTheme.b).t(),
                TextUnitKt.f(14),
                null,
                null,
                null,
                0L,
                null,
                TextAlign.h(TextAlign.Companion.a()),
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                3072,
                0,
                130546
            )
            // Pairs with composer.I() above; every child call must stay before this line.
            composer.w()
            if (ComposerKt.H()) {
                ComposerKt.O()
            }
        }
    }

    /**
     * Identical to addToWhatsAppContent except for its key, R.drawable.bip_logo and
     * R.string.add_to_bip, so a change to the row layout must be made in both lambdas.
     */
    val addToBipContent = ComposableLambdaKt.composableLambdaInstance(-2138058522, false) { buttonScope: RowScope, composer: Composer, changed: Int ->
        if ((changed and 0x51) == 16 && composer.h()) {
            composer.L()
        } else {
            if (ComposerKt.H()) {
                ComposerKt.traceEventStart(-2138058522, changed, -1, "com.pelsavik.topstickers.compose.screens.components.ComposableSingletons${'$'}AddStickerHandlerKt.lambda-3.<anonymous> (AddStickerHandler.kt:323)")
            }
            // Row layout: measure policy, node creation and node updates
            val verticalAlignment = Alignment.Companion.i()
            val horizontalArrangement = Arrangement.b()
            val modifier = Modifier
            val measurePolicy = RowKt.b(horizontalArrangement, verticalAlignment, composer, 54)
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
            val rowScope = RowScopeInstance
            androidx.compose.foundation.ImageKt.a(
                PainterResources_androidKt.painterResource(R.drawable.bip_logo, composer, 6),
                null,
                null,
                null,
                null,
                0f,
                null,
                composer,
                56,
                124
            )
            SpacerKt.Spacer(SizeKt.s(modifier, Dp.f(10f)), composer, 6)
            TextKt.b(
                StringResources_androidKt.stringResource(R.string.add_to_bip, composer, 6),
                null,
                MaterialTheme.a(composer, MaterialTheme.b).t(),
                TextUnitKt.f(14),
                null,
                null,
                null,
                0L,
                null,
                TextAlign.h(TextAlign.Companion.a()),
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                3072,
                0,
                130546
            )
            composer.w()
            if (ComposerKt.H()) {
                ComposerKt.O()
            }
        }
    }
}
