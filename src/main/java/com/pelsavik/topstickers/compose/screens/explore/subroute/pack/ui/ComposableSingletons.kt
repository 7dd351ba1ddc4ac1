/*
 * Holds reusable composable lambdas for the sticker pack screen: card bodies (a public-pack badge
 * row, a placeholder with an icon, a plain placeholder), texts and icons for copying a link and
 * reporting a pack, and two previews that pass fixed UiState values to showPackScreenContent. Each
 * lambda is built once as a property of the object with its own integer key, and takes the
 * Composer and a changed bitmask, plus a card scope for the card bodies. The Row and Box lambdas
 * emit their layout node inline. They write the measure policy, local map, key hash and modifier
 * through the Updater, then emit their children before composer.w().
 */
package com.pelsavik.topstickers.compose.screens.explore.subroute.pack.ui

import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.AspectRatioKt
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.Updater
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import com.pelsavik.topstickers.R
import com.pelsavik.topstickers.compose.screens.components.ModifierKt
import com.pelsavik.topstickers.compose.screens.explore.subroute.pack.PackViewModel
import kotlin.collections.j_2
import model.StickerPack
import w2.h_2

object ComposableSingletons {

	// Card content: "public pack" badge row
	val `lambda-1`: (x.d_2, Composer, Int) -> Unit = z0.b_2.c(-1550178637, false) { cardScope: x.d_2, composer: Composer, changed: Int ->
		if ((changed and 0x51) == 16 && composer.h()) {
			// Reached only when the masked changed bits equal 16 and composer.h() is true. For
			// example, changed = 16 gives 16 and 0x51 = 16 and can land here, while changed = 17
			// gives 17 and goes to the drawing branch.
			composer.L()
		} else {
			// traceEventStart runs only when ComposerKt.H() is true, and its first argument
			// repeats the key given to z0.b_2.c above. The closing ComposerKt.O() call below sits
			// behind the same check.
			if (ComposerKt.H()) {
				ComposerKt.traceEventStart(
					-1550178637,
					changed,
					-1,
					"com.pelsavik.topstickers.compose.screens.explore.subroute.pack.ui.ComposableSingletons\$PackScreenKt.lambda-1.<anonymous> (PackScreen.kt:228)"
				)
			}
			val modifier = Modifier.Companion
			// This one value feeds the start, top and bottom padding and the Spacer below, so
			// changing it moves all four gaps together.
			val padding = 5f
			val start = h_2.f(padding)
			val top = h_2.f(padding)
			val bottom = h_2.f(padding)
			// The fourth padding argument, placed between top and bottom, gets 10 rather than 5,
			// so that side has twice the gap of the others.
			val rowModifier = PaddingKt.l(modifier, start, top, h_2.f(10f), bottom)
			val measurePolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.f(), e1.e_2.a.l(), composer, 0)
			val compositeKeyHash = r0.d_2.a(composer, 0)
			val localMap = composer.r()
			val materializedModifier = ComposedModifierKt.e(composer, rowModifier)
			val companion = ComposeUiNode.Companion
			val factory = companion.a()
			// Emits the row's layout node directly
			if (composer.i() !is r0.c_2<*>) {
				r0.d_2.c()
			}
			composer.I()
			if (composer.e()) {
				composer.o(factory)
			} else {
				composer.t()
			}
			val updater = Updater.a(composer)
			// The measure policy, local map and modifier are written with setters taken from
			// ComposeUiNode.Companion. The modifier is written last, after the key hash.
			Updater.c(updater, measurePolicy, companion.c())
			Updater.c(updater, localMap, companion.e())
			val setCompositeKeyHash = companion.b()
			// The key hash is written only when updater.e() is true or the stored hash differs
			// from compositeKeyHash.
			if (updater.e() || updater.D() != compositeKeyHash) {
				updater.u(compositeKeyHash)
				updater.k(compositeKeyHash, setCompositeKeyHash)
			}
			Updater.c(updater, materializedModifier, companion.d())
			val rowScope = x.y_2.a
			val icon = m0.w_2.a(k0.b_2.a.a())
			val colorFilterCompanion = l1.m1_2.b
			val theme = p0.t_2.a
			val themeChanged = p0.t_2.b
			// The tint comes from theme.a(composer, themeChanged).u(), the same expression the
			// Text below uses for its color, so the badge icon and label always match.
			ImageKt.b(
				icon,
				null,
				null,
				null,
				null,
				0.0f,
				l1.m1_2.a_2.b(colorFilterCompanion, theme.a(composer, themeChanged).u(), 0, 2, null),
				composer,
				48,
				60
			)
			SpacerKt.Spacer(PaddingKt.m(modifier, h_2.f(padding), 0.0f, 0.0f, 0.0f, 14, null), composer, 6)
			TextKt.b(
				g2.g_2.a(R.string.user_pack_is_public_pack, composer, 6),
				null,
				theme.a(composer, themeChanged).u(),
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
			// This comes after the Image, Spacer and Text calls, so those three sit between
			// composer.I() and this call. A child placed below it would fall outside that
			// sequence.
			composer.w()
			if (ComposerKt.H()) {
				ComposerKt.O()
			}
		}
		Unit
	}

	val `lambda-2`: (Composer, Int) -> Unit = z0.b_2.c(-2050822032, false) { composer: Composer, changed: Int ->
		if ((changed and 0xb) == 2 && composer.h()) {
			// With the 0xb mask, changed = 2 gives 2 and can land here, while changed = 3 gives 3
			// and goes to the drawing branch.
			composer.L()
		} else {
			if (ComposerKt.H()) {
				ComposerKt.traceEventStart(
					-2050822032,
					changed,
					-1,
					"com.pelsavik.topstickers.compose.screens.explore.subroute.pack.ui.ComposableSingletons\$PackScreenKt.lambda-2.<anonymous> (PackScreen.kt:307)"
				)
			}
			// The copy-link label leaves color at 0L with all other styling at defaults, unlike
			// the report label, which sets a color.
			TextKt.b(
				g2.g_2.a(R.string.sticker_pack_copy_link, composer, 6),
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
		Unit
	}

	val `lambda-3`: (Composer, Int) -> Unit = z0.b_2.c(1836063373, false) { composer: Composer, changed: Int ->
		if ((changed and 0xb) == 2 && composer.h()) {
			composer.L()
		} else {
			if (ComposerKt.H()) {
				ComposerKt.traceEventStart(
					1836063373,
					changed,
					-1,
					"com.pelsavik.topstickers.compose.screens.explore.subroute.pack.ui.ComposableSingletons\$PackScreenKt.lambda-3.<anonymous> (PackScreen.kt:314)"
				)
			}
			// The icon gets no content description and passes 0L for tint, while the icon in
			// lambda-5 passes an explicit color.
			IconKt.b(n0.b_2.a(k0.b_2.b_3.a), null, null, 0L, composer, 48, 12)
			if (ComposerKt.H()) {
				ComposerKt.O()
			}
		}
		Unit
	}

	val `lambda-4`: (Composer, Int) -> Unit = z0.b_2.c(1517501273, false) { composer: Composer, changed: Int ->
		if ((changed and 0xb) == 2 && composer.h()) {
			composer.L()
		} else {
			if (ComposerKt.H()) {
				ComposerKt.traceEventStart(
					1517501273,
					changed,
					-1,
					"com.pelsavik.topstickers.compose.screens.explore.subroute.pack.ui.ComposableSingletons\$PackScreenKt.lambda-4.<anonymous> (PackScreen.kt:324)"
				)
			}
			// The report label is colored l1.l1_2.b.d(), the same value lambda-5 passes to its
			// icon, so the text and icon share one color.
			TextKt.b(
				g2.g_2.a(R.string.sticker_pack_report_pack, composer, 6),
				null,
				l1.l1_2.b.d(),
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
				384,
				0,
				131066
			)
			if (ComposerKt.H()) {
				ComposerKt.O()
			}
		}
		Unit
	}

	val `lambda-5`: (Composer, Int) -> Unit = z0.b_2.c(192827958, false) { composer: Composer, changed: Int ->
		if ((changed and 0xb) == 2 && composer.h()) {
			composer.L()
		} else {
			if (ComposerKt.H()) {
				ComposerKt.traceEventStart(
					192827958,
					changed,
					-1,
					"com.pelsavik.topstickers.compose.screens.explore.subroute.pack.ui.ComposableSingletons\$PackScreenKt.lambda-5.<anonymous> (PackScreen.kt:334)"
				)
			}
			// The icon uses the same color as the report label in lambda-4. Changing one without
			// the other splits their look.
			IconKt.b(n0.d_2.a(k0.b_2.b_3.a), null, null, l1.l1_2.b.d(), composer, 3120, 4)
			if (ComposerKt.H()) {
				ComposerKt.O()
			}
		}
		Unit
	}

	// Card content: placeholder with a dimmed icon in the corner
	val `lambda-6`: (x.d_2, Composer, Int) -> Unit = z0.b_2.c(-1282125730, false) { cardScope: x.d_2, composer: Composer, changed: Int ->
		if ((changed and 0x51) == 16 && composer.h()) {
			composer.L()
		} else {
			if (ComposerKt.H()) {
				ComposerKt.traceEventStart(
					-1282125730,
					changed,
					-1,
					"com.pelsavik.topstickers.compose.screens.explore.subroute.pack.ui.ComposableSingletons\$PackScreenKt.lambda-6.<anonymous> (PackScreen.kt:440)"
				)
			}
			val modifier = Modifier.Companion
			// The same node-emitting sequence as the Row above, but with a Box measure policy
			// built from e1.e_2.a.o() and false.
			val measurePolicy = BoxKt.h(e1.e_2.a.o(), false)
			val compositeKeyHash = r0.d_2.a(composer, 0)
			val localMap = composer.r()
			val materializedModifier = ComposedModifierKt.e(composer, modifier)
			val companion = ComposeUiNode.Companion
			val factory = companion.a()
			// Emits the box's layout node directly
			if (composer.i() !is r0.c_2<*>) {
				r0.d_2.c()
			}
			composer.I()
			if (composer.e()) {
				composer.o(factory)
			} else {
				composer.t()
			}
			val updater = Updater.a(composer)
			Updater.c(updater, measurePolicy, companion.c())
			Updater.c(updater, localMap, companion.e())
			val setCompositeKeyHash = companion.b()
			if (updater.e() || updater.D() != compositeKeyHash) {
				updater.u(compositeKeyHash)
				updater.k(compositeKeyHash, setCompositeKeyHash)
			}
			Updater.c(updater, materializedModifier, companion.d())
			val boxScope = BoxScopeInstance.INSTANCE
			// The Spacer is emitted before the Image in the same box. Its aspect ratio of 1.0
			// makes its height equal its width, giving a square placeholder.
			SpacerKt.Spacer(
				ModifierKt.placeholder(AspectRatioKt.b(modifier, 1.0f, false, 2, null), false, 0L, null, false, 15, null),
				composer,
				0
			)
			val icon = m0.n_2.a(k0.b_2.a.a())
			// The filter takes the theme color .q() through l1.l1_2.l with 0.5f, which is a
			// different theme color from the .u() used by the badge row.
			val colorFilter = l1.m1_2.a_2.b(
				l1.m1_2.b,
				l1.l1_2.l(p0.t_2.a.a(composer, p0.t_2.b).q(), 0.5f, 0.0f, 0.0f, 0.0f, 14, null),
				0,
				2,
				null
			)
			// The offset pads only the start and top, leaving the icon 5 in from those two edges
			// of the box.
			val offset = 5f
			val top = h_2.f(offset)
			ImageKt.b(
				icon,
				null,
				PaddingKt.m(modifier, h_2.f(offset), top, 0.0f, 0.0f, 12, null),
				null,
				null,
				0.0f,
				colorFilter,
				composer,
				48,
				56
			)
			composer.w()
			if (ComposerKt.H()) {
				ComposerKt.O()
			}
		}
		Unit
	}

	val `lambda-7`: (x.d_2, Composer, Int) -> Unit = z0.b_2.c(1634817383, false) { cardScope: x.d_2, composer: Composer, changed: Int ->
		if ((changed and 0x51) == 16 && composer.h()) {
			composer.L()
		} else {
			if (ComposerKt.H()) {
				ComposerKt.traceEventStart(
					1634817383,
					changed,
					-1,
					"com.pelsavik.topstickers.compose.screens.explore.subroute.pack.ui.ComposableSingletons\$PackScreenKt.lambda-7.<anonymous> (PackScreen.kt:461)"
				)
			}
			// This is the same square placeholder as in lambda-6, but the fifth placeholder
			// argument is true instead of false, and no icon is drawn over it.
			SpacerKt.Spacer(
				ModifierKt.placeholder(AspectRatioKt.b(Modifier.Companion, 1.0f, false, 2, null), false, 0L, null, true, 7, null),
				composer,
				0
			)
			if (ComposerKt.H()) {
				ComposerKt.O()
			}
		}
		Unit
	}

	// Preview with a sample pack
	@JvmField
	val `lambda-8`: (Composer, Int) -> Unit = z0.b_2.c(1315648418, false) { composer: Composer, changed: Int ->
		if ((changed and 0xb) == 2 && composer.h()) {
			composer.L()
		} else {
			if (ComposerKt.H()) {
				ComposerKt.traceEventStart(
					1315648418,
					changed,
					-1,
					"com.pelsavik.topstickers.compose.screens.explore.subroute.pack.ui.ComposableSingletons\$PackScreenKt.lambda-8.<anonymous> (PackScreen.kt:477)"
				)
			}
			// Sample data: three emoji strings and fixed names. The pack becomes the second
			// UiState argument, and every boolean flag is false.
			val emojis = j_2.q("test1", "test2", "test3")
			val stickerPack = StickerPack(
				0,
				"Top Stickers Pack",
				null,
				emojis,
				0,
				"Top Stickers",
				null,
				null,
				0,
				null,
				0L,
				false,
				4053,
				null
			)
			// All seven arguments after the state are null, so this preview passes no handlers.
			showPackScreenContent(
				PackViewModel.UiState(
					null,
					stickerPack,
					null,
					null,
					false,
					false,
					false,
					false,
					false,
					false,
					false,
					false,
					false,
					8189,
					null
				),
				null,
				null,
				null,
				null,
				null,
				null,
				null,
				composer,
				8,
				254
			)
			if (ComposerKt.H()) {
				ComposerKt.O()
			}
		}
		Unit
	}

	// Preview in the loading state
	@JvmField
	val `lambda-9`: (Composer, Int) -> Unit = z0.b_2.c(-869144116, false) { composer: Composer, changed: Int ->
		if ((changed and 0xb) == 2 && composer.h()) {
			composer.L()
		} else {
			if (ComposerKt.H()) {
				ComposerKt.traceEventStart(
					-869144116,
					changed,
					-1,
					"com.pelsavik.topstickers.compose.screens.explore.subroute.pack.ui.ComposableSingletons\$PackScreenKt.lambda-9.<anonymous> (PackScreen.kt:494)"
				)
			}
			// No pack is given and only the last boolean is true; the comment above ties this
			// state to loading.
			showPackScreenContent(
				PackViewModel.UiState(
					null,
					null,
					null,
					null,
					false,
					false,
					false,
					false,
					false,
					false,
					false,
					false,
					true,
					4095,
					null
				),
				null,
				null,
				null,
				null,
				null,
				null,
				null,
				composer,
				8,
				254
			)
			if (ComposerKt.H()) {
				ComposerKt.O()
			}
		}
		Unit
	}
}
