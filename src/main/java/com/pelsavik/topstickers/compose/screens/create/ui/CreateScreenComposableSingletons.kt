/*
 * Supplies the create screen with six composable lambdas, each wrapped by b_2.c with its own
 * integer key and held as a field of the object. The first two emit an inlined box holding a
 * size-16 text, one the cancel label and one the done label. The third emits a divider with a
 * sized element before and after it, and the fourth emits an icon. The fifth emits the pack-name
 * text, and the sixth emits a 16-unit background box followed by a 20-unit icon. The bodies follow
 * one pattern: a skip test on changed (absent in the third), then content bracketed by the
 * ComposerKt.H()-guarded P and O calls.
 */
package com.pelsavik.topstickers.compose.screens.create.ui

import androidx.compose.foundation.BackgroundKt
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.m_2
import androidx.compose.material3.DividerKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.Updater
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.font.i_2
import com.pelsavik.topstickers.R
import g2.g_2
import l1.l1_2
import m0.a_2
import m0.x_2
import p0.t_2
import r0.d_2
import w2.h_2
import w2.v_2
import z0.b_2

/**
 * Lambdas composable da tela de criação que não capturam estado, mantidas como instâncias únicas.
 */
object CreateScreenComposableSingletons {
    /**
     * Cancel label lambda; b_2.c gets the same key, -334528265, that ComposerKt.P receives below,
     * so a change to one should be mirrored in the other.
     */
    val lambda1 = b_2.c(-334528265, false,
        object : (x.x_2, Composer, Int) -> Unit {
        override fun invoke(
            scope: x.x_2,
            composer: Composer,
            changed: Int
        ) {
            // Worked example: changed = 18 gives 18 and 81 = 16, so if composer.h() is also true
            // the whole body is replaced by composer.L(); changed = 17 gives 17, so the body runs.
            if (((changed and 81) == 16) && composer.h()) {
                composer.L()
            } else {
                // ComposerKt.P here and ComposerKt.O at the end sit behind the same ComposerKt.H()
                // check, so both must stay under one condition and neither runs without the other.
                if (ComposerKt.H()) {
                    ComposerKt.P(
                        -334528265, changed, -1,
                        "com.pelsavik.topstickers.compose.screens.create.ui.ComposableSingletons\$CreateScreenKt.lambda-1.<anonymous> (CreateScreen.kt:461)"
                    )
                }
                // Box expandido em linha em volta do texto
                val modifier = Modifier.a
                // measurePolicy, localMap and materializedModifier are gathered before the node is
                // started and are written into it afterwards by the Updater calls.
                val measurePolicy = BoxKt.h(e1.e_2.a.o(), false)
                val compositeKeyHash = d_2.a(composer, 0)
                val localMap = composer.r()
                val materializedModifier = ComposedModifierKt.e(composer, modifier)
                val nodeCompanion = ComposeUiNode.W7
                val nodeFactory = nodeCompanion.a()
                // Guard before the node is emitted: when composer.i() is not an r0.c_2, d_2.c() is
                // called first.
                if (composer.i() !is r0.c_2) {
                    d_2.c()
                }
                composer.I()
                // composer.e() picks the branch: when it is true the node is created through
                // nodeFactory, otherwise composer.t() is taken, and in both cases the same Updater
                // calls below then write the values.
                if (composer.e()) {
                    composer.o(nodeFactory)
                } else {
                    composer.t()
                }
                val nodeComposer = Updater.a(composer)
                Updater.c(nodeComposer, measurePolicy, nodeCompanion.c())
                Updater.c(nodeComposer, localMap, nodeCompanion.e())
                val setCompositeKeyHash = nodeCompanion.b()
                // The hash is written only when nodeComposer.e() is true or the stored
                // nodeComposer.D() differs, so a pass with an unchanged compositeKeyHash skips
                // both calls.
                if (nodeComposer.e() || nodeComposer.D() != compositeKeyHash) {
                    nodeComposer.u(compositeKeyHash)
                    nodeComposer.k(compositeKeyHash, setCompositeKeyHash)
                }
                // The modifier is written last, after the policy, the locals and the hash.
                Updater.c(nodeComposer, materializedModifier, nodeCompanion.d())
                val boxScope = BoxScopeInstance.a
                // The text call sits between composer.I() and composer.w(), which keeps it inside
                // the inlined box; it shows R.string.global_cancel at size v_2.f(16) with colour
                // t_2.a.a(composer, t_2.b).D() and passes 3072 and 131058 as its flag arguments.
                androidx.compose.material3.TextKt.b(
                    g_2.a(
                        R.string.global_cancel,
                        composer,
                        6
                    ),
                    null,
                    t_2.a
                        .a(composer, t_2.b)
                        .D(),
                    v_2.f(16),
                    null,
                    null,
                    null,
                    0,
                    null,
                    null,
                    0,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    composer,
                    3072,
                    0,
                    131058
                )
                // Closes what composer.I() opened, and it has to come after the text so that the
                // text stays inside the box.
                composer.w()

                if (ComposerKt.H()) {
                    ComposerKt.O()
                }
            }
        }
    }, )
    /**
     * Done label lambda, built like lambda1 with key 827728736; only the text call differs.
     */
    val lambda2 = b_2.c(827728736, false, object : (x.x_2, Composer, Int) -> Unit {
        override fun invoke(
            scope: x.x_2,
            composer: Composer,
            changed: Int
        ) {
            if (((changed and 81) == 16) && composer.h()) {
                composer.L()
            } else {
                if (ComposerKt.H()) {
                    ComposerKt.P(
                        827728736, changed, -1,
                        "com.pelsavik.topstickers.compose.screens.create.ui.ComposableSingletons\$CreateScreenKt.lambda-2.<anonymous> (CreateScreen.kt:477)"
                    )
                }
                // Box expandido em linha em volta do texto
                val modifier = Modifier.a
                val measurePolicy = BoxKt.h(e1.e_2.a.o(), false)
                val compositeKeyHash = d_2.a(composer, 0)
                val localMap = composer.r()
                val materializedModifier = ComposedModifierKt.e(composer, modifier)
                val nodeCompanion = ComposeUiNode.W7
                val nodeFactory = nodeCompanion.a()
                if (composer.i() !is r0.c_2) {
                    d_2.c()
                }
                composer.I()
                if (composer.e()) {
                    composer.o(nodeFactory)
                } else {
                    composer.t()
                }
                val nodeComposer = Updater.a(composer)
                Updater.c(nodeComposer, measurePolicy, nodeCompanion.c())
                Updater.c(nodeComposer, localMap, nodeCompanion.e())
                val setCompositeKeyHash = nodeCompanion.b()
                if (nodeComposer.e() || nodeComposer.D() != compositeKeyHash) {
                    nodeComposer.u(compositeKeyHash)
                    nodeComposer.k(compositeKeyHash, setCompositeKeyHash)
                }
                Updater.c(nodeComposer, materializedModifier, nodeCompanion.d())
                val boxScope = BoxScopeInstance.a
                // Compared with the cancel text, this passes R.string.global_done, an extra
                // i_2.c.c() argument, and the flags 199680 and 131026 instead of 3072 and 131058.
                androidx.compose.material3.TextKt.b(
                    g_2.a(R.string.global_done, composer, 6),
                    null,
                    t_2.a
                        .a(composer, t_2.b)
                        .D(),
                    v_2.f(16), null,
                    i_2.c
                        .c(),
                    null,
                    0,
                    null,
                    null,
                    0,
                    0, false, 0,
                    0,
                    null,
                    null,
                    composer,
                    199680, 0, 131026
                )
                composer.w()

                if (ComposerKt.H()) {
                    ComposerKt.O()
                }
            }
        }
    }, )
    /**
     * Lambda over scope q.c_2 with no skip branch, so its body runs on every invocation whatever
     * changed holds.
     */
    val lambda3 = b_2.c(-1628988151, false, object : (q.c_2, Composer, Int) -> Unit {
        override fun invoke(
            scope: q.c_2,
            composer: Composer,
            changed: Int
        ) {
            if (ComposerKt.H()) {
                ComposerKt.P(
                    -1628988151, changed, -1,
                    "com.pelsavik.topstickers.compose.screens.create.ui.ComposableSingletons\$CreateScreenKt.lambda-3.<anonymous> (CreateScreen.kt:580)"
                )
            }
            // Sequence of sized element, divider, sized element: m_2.a with SizeKt.i(Modifier.a,
            // h_2.f(5)) comes before DividerKt.a and the same call with h_2.f(12) comes after it,
            // so the 5 and 12 set the two sides independently.
            m_2
                .a(
                    SizeKt.i(
                        Modifier.a,
                        h_2.f(5)
                    ),
                    composer,
                    6
                )
            androidx.compose.material3.DividerKt.a(null, 0.0f, 0L, composer, 0, 7)
            m_2
                .a(
                    SizeKt.i(
                        Modifier.a,
                        h_2.f(12)
                    ),
                    composer,
                    6
                )

            if (ComposerKt.H()) {
                ComposerKt.O()
            }
        }
    }, )
    /**
     * Icon lambda taking only composer and changed; its skip test masks with 11: changed = 6 gives
     * 6 and 11 = 2, so it may skip, while changed = 3 gives 3 and the body runs.
     */
    val lambda4 = b_2.c(-1112418873, false, object : (Composer, Int) -> Unit {
        override fun invoke(
            composer: Composer,
            changed: Int
        ) {
            if ((changed and 11) == 2 && composer.h()) {
                composer.L()
            } else {
                if (ComposerKt.H()) {
                    ComposerKt.P(
                        -1112418873, changed, -1,
                        "com.pelsavik.topstickers.compose.screens.create.ui.ComposableSingletons\$CreateScreenKt.lambda-4.<anonymous> (CreateScreen.kt:594)"
                    )
                }
                // Icon a_2.a(k0.b_2.a_2.a) with a null second argument, tinted with the same
                // t_2.a.a(composer, t_2.b).D() colour that the cancel and done labels use.
                androidx.compose.material3.IconKt.b(
                    a_2.a(k0.b_2.a_2.a),
                    null,
                    null,
                    t_2.a
                        .a(composer, t_2.b)
                        .D(),
                    composer, 48, 4
                )

                if (ComposerKt.H()) {
                    ComposerKt.O()
                }
            }
        }
    }, )
    /**
     * Pack-name label lambda with key 269862130 and the same mask-11 skip test as lambda4.
     */
    val lambda5 = b_2.c(269862130, false, object : (Composer, Int) -> Unit {
        override fun invoke(
            composer: Composer,
            changed: Int
        ) {
            if ((changed and 11) == 2 && composer.h()) {
                composer.L()
            } else {
                if (ComposerKt.H()) {
                    ComposerKt.P(
                        269862130, changed, -1,
                        "com.pelsavik.topstickers.compose.screens.create.ui.ComposableSingletons\$CreateScreenKt.lambda-5.<anonymous> (CreateScreen.kt:745)"
                    )
                }
                // Text of R.string.create_pack_name with modifier SizeKt.h(Modifier.a, 0.0f, 1,
                // null) and v2.g_2.h(v2.g_2.b.a()) as its tenth argument.
                androidx.compose.material3.TextKt.b(
                    g_2.a(
                        R.string.create_pack_name,
                        composer, 6
                    ),
                    SizeKt.h(
                        Modifier.a,
                        0.0f,
                        1,
                        null
                    ),
                    0, 0, null, null, null, 0, null,
                    v2.g_2.h(v2.g_2.b.a()), 0, 0,
                    false,
                    0, 0, null, null, composer, 48,
                    0, 130556
                )

                if (ComposerKt.H()) {
                    ComposerKt.O()
                }
            }
        }
    }, )
    /**
     * Emits two siblings in a fixed order, a box and then an icon, with no enclosing layout in
     * this lambda.
     */
    val lambda6 = b_2.c(-1872350874, false, object : (Composer, Int) -> Unit {
        override fun invoke(
            composer: Composer,
            changed: Int
        ) {
            if ((changed and 11) == 2 && composer.h()) {
                composer.L()
            } else {
                if (ComposerKt.H()) {
                    ComposerKt.P(
                        -1872350874, changed, -1,
                        "com.pelsavik.topstickers.compose.screens.create.ui.ComposableSingletons\$CreateScreenKt.lambda-6.<anonymous> (CreateScreen.kt:854)"
                    )
                }
                // The box is sized by SizeKt.o(Modifier.a, h_2.f(16)) and given BackgroundKt.a
                // with l1_2.b.g() and c0.g_2.f(); it has no content of its own and is emitted
                // before the icon.
                BoxKt.a(
                    BackgroundKt.a(
                        SizeKt.o(
                            Modifier.a,
                            h_2.f(16)
                        ),
                        l1_2.b.g(),
                        c0.g_2.f()
                    ),
                    composer,
                    0
                )
                // Icon x_2.a(k0.b_2.a_2.a) sized h_2.f(20), larger than the 16 of the box above
                // it, and tinted with .m() from the same t_2 source instead of the .D() used by
                // lambda4.
                androidx.compose.material3.IconKt.b(
                    x_2.a(k0.b_2.a_2.a),
                    null,
                    SizeKt.o(
                        Modifier.a,
                        h_2.f(20)
                    ),
                    t_2.a
                        .a(composer, t_2.b)
                        .m(),
                    composer, 432, 0
                )

                if (ComposerKt.H()) {
                    ComposerKt.O()
                }
            }
        }
    }, )
}
