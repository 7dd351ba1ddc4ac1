/*
 * Builds the body of the pack options dialog as a padded, full-width column. The column holds a
 * row of two buttons, then a private option row and a public option row, each with its own radio
 * button, then four sections that animate in and out on the isPrivate flag. invoke reads the
 * constructor values and emits layout nodes in a strict start/end order that mirrors the nesting
 * on screen. The second button and both radios get small wrapper objects from the companion,
 * remembered in the composition so the same wrapper is reused until its callback changes. The
 * radio wrappers only report fixed values to onPrivacyChange, so the caller owns the privacy state
 * and must compose this content again with the new isPrivate.
 */
package com.pelsavik.topstickers.compose.screens.create.ui

import a2.MeasurePolicy

import androidx.compose.animation.AnimatedVisibilityKt
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.material3.ButtonKt
import androidx.compose.material3.DividerKt
import androidx.compose.material3.RadioButtonKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.Updater
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.font.FontWeight

import c0.Shape
import c0.RoundedCornerShapeKt

import com.pelsavik.topstickers.compose.data.domain.Category

import e1.Alignments

import fe.BinaryFunction
import fe.NullaryFunction
import fe.OneArgFunction

import g2.ResourcesKt

import k0.IconsInstance

import kotlin.jvm.internal.Lambda

import l1.ColorFilterValue
import l1.ColorValue

import m0.IconPainters
import m0.VectorPainters

import p0.ButtonDefaults
import p0.ThemeColors

import r0.Applier
import r0.ComposerHelpers

import td.Unit

import w2.DpValue
import w2.TextUnitValue

import x.ScopeInstance
import x.VerticalScope
import x.WeightKt

import z0.ComposableLambdaKt

/**
 * Composable body stored as a two-argument function so it can be handed to a composable lambda as
 * content. All nine inputs are read-only vals, so showing different values requires a new
 * instance.
 */
internal class PackOptionsDialogColumnContent(
    private val isPrivate: Boolean,
    private val onConfirm: NullaryFunction,
    private val onPrivateSelected: NullaryFunction,
    private val onPrivacyChange: OneArgFunction,
    private val onCategoryClick: NullaryFunction,
    private val category: Category?,
    private val onAddTagsClick: NullaryFunction,
    private val tags: List<String>,
    private val onTagRemoved: OneArgFunction
) : Lambda<Any?>(2), BinaryFunction {
    /**
     * Generic entry point: the first argument must be a Composer and the second a Number carrying
     * the change flags, or the casts throw ClassCastException. It returns Unit.instance once the
     * body has run.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        invoke(p1 as Composer, (p2 as Number).toInt())
        return Unit.instance
    }

    /**
     * Emits the whole dialog body into composer. When the masked change flags equal 2 and the
     * composer reports skipping, the content emitted earlier is kept and nothing below runs.
     */
    operator fun invoke(composer: Composer, changed: Int) {
        if ((changed and 0x0000000B) == 0x00000002 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // The trace start is sent only while a trace is running. The end event at the bottom
            // uses the same check, so the two stay paired.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                    937978414,
                    changed,
                    -1,
                    "com.pelsavik.topstickers.compose.screens.create.ui.PackOptionsDialog.<anonymous>.<anonymous>.<anonymous> (CreateScreen.kt:449)"
                )
            }
            val companion = Modifier.Companion
            // The modifier fills the available width first and then pads every side by 16dp, so
            // the padding sits inside the filled width.
            val modifier = PaddingKt.padding(
                SizeKt.fillMaxWidth(
                    companion,
                    0.0f,
                    1,
                    null
                ),
                DpValue((16).toFloat())
            )
            // Constructor values are copied to locals once per pass, and every child below reads
            // these copies, so one pass works from a single consistent set of values.
            val isPrivate: Boolean = isPrivate
            val onConfirm: NullaryFunction = onConfirm
            val onPrivateSelected: NullaryFunction = onPrivateSelected
            val onPrivacyChange: OneArgFunction = onPrivacyChange
            val onCategoryClick: NullaryFunction = onCategoryClick
            val category: Category? = category
            val onAddTagsClick: NullaryFunction = onAddTagsClick
            val tags: List<String> = tags
            val onTagRemoved: OneArgFunction = onTagRemoved
            val arrangement = Arrangement
            val verticalArrangement = arrangement.verticalTop()
            val alignment = Alignments.companion
            // Outer column holding the whole dialog content
            val modifier2 = ColumnKt.columnMeasurePolicy(
                verticalArrangement, alignment.start(), composer,
                0
            )
            // Hash of the current position in the composition. It is written to the node further
            // down, but only when it differs from the value already remembered for that node.
            val currentCompositeKeyHash: Int = ComposerHelpers.compositeKeyHash(composer, 0)
            val currentCompositionLocalMap =
                composer.currentCompositionLocalMap
            val modifier3 = ComposedModifierKt.materialize(composer, modifier)
            val companion2: ComposeUiNode.Companion = ComposeUiNode
            val constructor = companion2.createNode()
            // A node can only be built under a compatible applier; otherwise invalidApplier is
            // called before any node is started.
            if (composer.applier !is Applier<*>) {
                ComposerHelpers.invalidApplier()
            }
            // Opens the outer column node. Every child below lands inside it until the final
            // endNode, so each startNode must stay balanced with an endNode or later children
            // attach to the wrong parent.
            composer.startNode()
            // On first composition a fresh layout node is created. On later passes the node
            // already at this slot is reused and only updated by the setters that follow.
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            val updater = Updater.of(composer)
            // Node properties are applied in a fixed order: measure policy, composition locals,
            // key hash, then the materialized modifier. The same sequence repeats for every row
            // and column below.
            Updater.set(
                updater,
                modifier2,
                companion2.setMeasurePolicy()
            )
            Updater.set(updater, currentCompositionLocalMap, companion2.setLocalMap())
            val setCompositeKeyHash = companion2.setCompositeKeyHash()
            // The key hash is pushed to the node only when the node is new or the hash differs, so
            // an unchanged position costs no update.
            if (updater.inserting ||
                updater.rememberedValue() != currentCompositeKeyHash
            ) {
                updater.updateRememberedValue(currentCompositeKeyHash)
                updater.apply(
                    currentCompositeKeyHash,
                    setCompositeKeyHash
                )
            }
            Updater.set(updater, modifier3, companion2.setModifier())
            // This column scope is what the four AnimatedVisibility calls at the end receive, so
            // their content animates as children of this outer column.
            val columnScope = VerticalScope.instance
            // Row with the two action buttons
            val modifier4 = RowKt.rowMeasurePolicy(
                arrangement.horizontalStart(),
                alignment.top(),
                composer,
                0
            )
            val currentCompositeKeyHash2: Int =
                ComposerHelpers.compositeKeyHash(composer, 0)
            val currentCompositionLocalMap2 =
                composer.currentCompositionLocalMap
            val modifier5 = ComposedModifierKt.materialize(composer, companion)
            val constructor2 = companion2.createNode()
            if (composer.applier !is Applier<*>) {
                ComposerHelpers.invalidApplier()
            }
            composer.startNode()
            if (composer.inserting) {
                composer.createNode(constructor2)
            } else {
                composer.useNode()
            }
            val updater2 = Updater.of(composer)
            Updater.set(
                updater2,
                modifier4,
                companion2.setMeasurePolicy()
            )
            Updater.set(updater2, currentCompositionLocalMap2, companion2.setLocalMap())
            val setCompositeKeyHash2 = companion2.setCompositeKeyHash()
            if (updater2.inserting ||
                updater2.rememberedValue() != currentCompositeKeyHash2
            ) {
                updater2.updateRememberedValue(currentCompositeKeyHash2)
                updater2.apply(
                    currentCompositeKeyHash2,
                    setCompositeKeyHash2
                )
            }
            Updater.set(updater2, modifier5, companion2.setModifier())
            // Row scope used for every weight modifier below, both in this button row and in the
            // two option rows.
            val rowScope = ScopeInstance.instance
            // Both buttons get 12dp rounded corners and colors built around primary() from
            // ColorValue.companion, with the other three color slots passed as 0L.
            val round: Shape = RoundedCornerShapeKt.RoundedCornerShape(
                DpValue(12.toFloat())
            )
            val buttonDefaults = ButtonDefaults.instance
            val colorCompanion = ColorValue.companion
            val primary = colorCompanion.primary()
            val buttonDefaultsBits = ButtonDefaults.stable
            val buttonColors = buttonDefaults.buttonColors(
                primary,
                0L,
                0L,
                0L,
                composer,
                6 or (buttonDefaultsBits shl 12),
                14
            )
            // Button contents come from one shared singleton holder: lambda1 for the first button,
            // lambda2 for the second, and lambda3 for one of the animated sections later.
            val instance = `ComposableSingletons$CreateScreenKt`.instance
            val lambda1 = instance.lambda1
            // The first button passes onConfirm straight through as its click handler, with no
            // remembered wrapper.
            ButtonKt.Button(
                onConfirm,
                null,
                false as Boolean,
                round,
                buttonColors,
                null,
                null,
                null,
                null,
                lambda1,
                composer,
                805306368,
                486
            )
            // A weight-1 spacer takes the width the buttons leave over, pushing the first button
            // to the start of the row and the second to the end.
            SpacerKt.Spacer(
                WeightKt.weight(
                    rowScope,
                    companion,
                    1.0f,
                    false as Boolean,
                    2,
                    null as Any?
                ), composer,
                0
            )
            val round2: Shape = RoundedCornerShapeKt.RoundedCornerShape(
                DpValue(12.toFloat())
            )
            // Colors are built again for the second button with the same arguments, so the two
            // buttons match as long as both calls are kept in step.
            val buttonColors2 = buttonDefaults.buttonColors(
                colorCompanion.primary(),
                0L,
                0L,
                0L,
                composer,
                6 or (buttonDefaultsBits shl 12),
                14
            )
            // Remembers the wrapper around onPrivateSelected inside its own keyed group. A new
            // PrivateButtonClick is made on first composition, or when composer.changed reports a
            // different onPrivateSelected instance. Otherwise the stored wrapper is reused, so
            // Button receives the same click object across passes.
            composer.startReplaceableGroup(986921884)
            val changedInstance = composer.changed(onPrivateSelected)
            var rememberedValue: Any? = composer.rememberedValue()
            if (changedInstance || rememberedValue === Composer.Empty) {
                rememberedValue = PrivateButtonClick(onPrivateSelected)
                composer.updateRememberedValue(rememberedValue)
            }
            composer.endReplaceableGroup()
            ButtonKt.Button(
                rememberedValue as NullaryFunction?,
                null,
                false as Boolean,
                round2,
                buttonColors2,
                null,
                null,
                null,
                null,
                instance.lambda2,
                composer,
                805306368,
                486
            )
            // Closes the button row. The 20dp spacer that follows separates the buttons from the
            // option rows.
            composer.endNode()
            SpacerKt.Spacer(
                SizeKt.height(companion, DpValue(20.toFloat())),
                composer,
                6
            )
            // Private option row: icon, label and description next to a radio button
            val centerVertically = alignment.centerVertically()
            // The option row centres its children vertically, so the radio lines up with the
            // middle of the two-line text column. The inner rows align to the top instead.
            val modifier6 = RowKt.rowMeasurePolicy(
                arrangement.horizontalStart(),
                centerVertically,
                composer,
                48
            )
            val currentCompositeKeyHash3: Int =
                ComposerHelpers.compositeKeyHash(composer, 0)
            val currentCompositionLocalMap3 =
                composer.currentCompositionLocalMap
            val modifier7 = ComposedModifierKt.materialize(composer, companion)
            val constructor3 = companion2.createNode()
            if (composer.applier !is Applier<*>) {
                ComposerHelpers.invalidApplier()
            }
            composer.startNode()
            if (composer.inserting) {
                composer.createNode(constructor3)
            } else {
                composer.useNode()
            }
            val updater3 = Updater.of(composer)
            Updater.set(
                updater3,
                modifier6,
                companion2.setMeasurePolicy()
            )
            Updater.set(updater3, currentCompositionLocalMap3, companion2.setLocalMap())
            val setCompositeKeyHash3 = companion2.setCompositeKeyHash()
            if (updater3.inserting ||
                updater3.rememberedValue() != currentCompositeKeyHash3
            ) {
                updater3.updateRememberedValue(currentCompositeKeyHash3)
                updater3.apply(
                    currentCompositeKeyHash3,
                    setCompositeKeyHash3
                )
            }
            Updater.set(updater3, modifier7, companion2.setModifier())
            // Weight 1 lets the text column take all the width the radio button leaves, which
            // keeps the radio at the end of the row.
            val modifier8 = WeightKt.weight(
                rowScope,
                companion,
                1.0f,
                false as Boolean,
                2,
                null as Any?
            )
            // Text column that stacks the label row over the description row, top- and
            // start-aligned.
            val companion3: MeasurePolicy = ColumnKt.columnMeasurePolicy(
                arrangement.verticalTop(),
                alignment.start(),
                composer,
                0
            )
            val currentCompositeKeyHash4: Int =
                ComposerHelpers.compositeKeyHash(composer, 0)
            val currentCompositionLocalMap4 =
                composer.currentCompositionLocalMap
            // The weight modifier is materialized onto the text column node, so the column, not
            // the row, carries the weight.
            val modifier9 = ComposedModifierKt.materialize(composer, modifier8)
            val constructor4 = companion2.createNode()
            if (composer.applier !is Applier<*>) {
                ComposerHelpers.invalidApplier()
            }
            composer.startNode()
            if (composer.inserting) {
                composer.createNode(constructor4)
            } else {
                composer.useNode()
            }
            val updater4 = Updater.of(composer)
            Updater.set(
                updater4,
                companion3,
                companion2.setMeasurePolicy()
            )
            Updater.set(updater4, currentCompositionLocalMap4, companion2.setLocalMap())
            val setCompositeKeyHash4 = companion2.setCompositeKeyHash()
            if (updater4.inserting ||
                updater4.rememberedValue() != currentCompositeKeyHash4
            ) {
                updater4.updateRememberedValue(currentCompositeKeyHash4)
                updater4.apply(
                    currentCompositeKeyHash4,
                    setCompositeKeyHash4
                )
            }
            Updater.set(updater4, modifier9, companion2.setModifier())
            // Label row: icon, a 5dp gap, then the label text.
            val modifier10 = RowKt.rowMeasurePolicy(
                arrangement.horizontalStart(),
                alignment.top(),
                composer,
                0
            )
            val currentCompositeKeyHash5: Int =
                ComposerHelpers.compositeKeyHash(composer, 0)
            val currentCompositionLocalMap5 =
                composer.currentCompositionLocalMap
            val modifier11 = ComposedModifierKt.materialize(composer, companion)
            val constructor5 = companion2.createNode()
            if (composer.applier !is Applier<*>) {
                ComposerHelpers.invalidApplier()
            }
            composer.startNode()
            if (composer.inserting) {
                composer.createNode(constructor5)
            } else {
                composer.useNode()
            }
            val updater5 = Updater.of(composer)
            Updater.set(
                updater5,
                modifier10,
                companion2.setMeasurePolicy()
            )
            Updater.set(updater5, currentCompositionLocalMap5, companion2.setLocalMap())
            val setCompositeKeyHash5 = companion2.setCompositeKeyHash()
            if (updater5.inserting ||
                updater5.rememberedValue() != currentCompositeKeyHash5
            ) {
                updater5.updateRememberedValue(currentCompositeKeyHash5)
                updater5.apply(
                    currentCompositeKeyHash5,
                    setCompositeKeyHash5
                )
            }
            Updater.set(updater5, modifier11, companion2.setModifier())
            val icons = IconsInstance.instance
            // The icon is drawn at 24dp with no content description. It is tinted with the theme's
            // onSurface color, which is read from the composition on each pass, so a theme change
            // recolors it.
            val icon = VectorPainters.painter(icons.icon())
            val colorFilters = ColorFilterValue.companion
            val themeColors = ThemeColors.instance
            val themeStable = ThemeColors.stable
            val tint = ColorFilterValue.Companion.tint(
                colorFilters,
                themeColors.colors(composer, themeStable).onSurface(),
                0,
                2,
                null
            )
            ImageKt.Image(
                icon, null, SizeKt.size(companion, DpValue(24.toFloat())), null,
                null, 0.0f, tint, composer, 432, 56
            )
            SpacerKt.Spacer(
                SizeKt.width(companion, DpValue(5.toFloat())), composer,
                6
            )
            val fontWeights = FontWeight.Companion
            // The label is bold while its radio below is selected, that is while isPrivate is
            // false. The public label uses the opposite rule, so exactly one of the two labels is
            // bold at a time.
            TextKt.Text(
                ResourcesKt.stringResource(
                    com.pelsavik.topstickers.R.string.create_pack_dialog_private,
                    composer,
                    6
                ),
                null, 0L,
                TextUnitValue.sp(16), null, if (isPrivate) fontWeights.Normal else
                    fontWeights.Bold,
                null, 0L, null, null, 0L, 0,
                false as Boolean, 2, 0, null, null,
                composer, 3072, 3072, 122838
            )
            // Closes the label row. The description gets its own row below it in the same column.
            composer.endNode()
            val modifier12 = RowKt.rowMeasurePolicy(
                arrangement.horizontalStart(),
                alignment.top(),
                composer,
                0
            )
            val currentCompositeKeyHash6: Int =
                ComposerHelpers.compositeKeyHash(composer, 0)
            val currentCompositionLocalMap6 =
                composer.currentCompositionLocalMap
            val modifier13 = ComposedModifierKt.materialize(composer, companion)
            val constructor6 = companion2.createNode()
            if (composer.applier !is Applier<*>) {
                ComposerHelpers.invalidApplier()
            }
            composer.startNode()
            if (composer.inserting) {
                composer.createNode(constructor6)
            } else {
                composer.useNode()
            }
            val updater6 = Updater.of(composer)
            Updater.set(
                updater6,
                modifier12,
                companion2.setMeasurePolicy()
            )
            Updater.set(updater6, currentCompositionLocalMap6, companion2.setLocalMap())
            val setCompositeKeyHash6 = companion2.setCompositeKeyHash()
            if (updater6.inserting ||
                updater6.rememberedValue() != currentCompositeKeyHash6
            ) {
                updater6.updateRememberedValue(currentCompositeKeyHash6)
                updater6.apply(
                    currentCompositeKeyHash6,
                    setCompositeKeyHash6
                )
            }
            Updater.set(updater6, modifier13, companion2.setModifier())
            // Description at 12sp with a 10dp padding. The public description further down has no
            // padding modifier.
            TextKt.Text(
                ResourcesKt.stringResource(
                    com.pelsavik.topstickers.R.string.create_pack_dialog_private_description,
                    composer, 6
                ),
                PaddingKt.paddingStart(
                    companion, 0.0f, 0.0f,
                    DpValue((10).toFloat()), 0.0f, 11, null
                ), 0L,
                TextUnitValue.sp(12), null, null, null, 0L,
                null, null, 0L, 0, false as Boolean, 2, 0,
                null, null, composer, 3120, 3072, 122868
            )
            // The first endNode closes the description row and the second closes the text column.
            // This makes the radio button that follows a sibling of the column in the option row.
            composer.endNode()
            composer.endNode()
            // The private radio is selected while isPrivate is false. Example: isPrivate = false
            // gives selected = true here and false on the public radio. Tapping this radio calls
            // onPrivacyChange(false).
            val changePrivacyBoolean: Boolean = !isPrivate
            // Remembers PrivateRadioClick, rebuilding it only on first composition or when
            // onPrivacyChange changes. Each remembered group in this body uses its own key.
            composer.startReplaceableGroup(986924177)
            val changedInstance2 = composer.changed(onPrivacyChange)
            var rememberedValue2: Any? = composer.rememberedValue()
            if (changedInstance2 || rememberedValue2 === Composer.Empty) {
                rememberedValue2 = PrivateRadioClick(onPrivacyChange)
                composer.updateRememberedValue(rememberedValue2)
            }
            composer.endReplaceableGroup()
            RadioButtonKt.RadioButton(
                changePrivacyBoolean, rememberedValue2 as NullaryFunction?, null,
                false as Boolean, null, null, composer, 0, 60
            )
            // Closes the private option row. A 5dp spacer, a divider and another 5dp spacer then
            // separate it from the public row.
            composer.endNode()
            SpacerKt.Spacer(
                SizeKt.height(companion, DpValue(5.toFloat())), composer,
                6
            )
            DividerKt.Divider(
                null as Modifier?, 0.0f, 0L,
                composer, 0, 7
            )
            SpacerKt.Spacer(
                SizeKt.height(companion, DpValue(5.toFloat())), composer,
                6
            )
            // Public option row: icon, label and description next to a radio button
            val centerVertically2 = alignment.centerVertically()
            // The public option row repeats the private row's structure: a vertically centred row,
            // a weighted text column, then the radio at the end.
            val modifier14 = RowKt.rowMeasurePolicy(
                arrangement.horizontalStart(),
                centerVertically2,
                composer,
                48
            )
            val currentCompositeKeyHash7: Int =
                ComposerHelpers.compositeKeyHash(composer, 0)
            val currentCompositionLocalMap7 =
                composer.currentCompositionLocalMap
            val modifier15 = ComposedModifierKt.materialize(composer, companion)
            val constructor7 = companion2.createNode()
            if (composer.applier !is Applier<*>) {
                ComposerHelpers.invalidApplier()
            }
            composer.startNode()
            if (composer.inserting) {
                composer.createNode(constructor7)
            } else {
                composer.useNode()
            }
            val updater7 = Updater.of(composer)
            Updater.set(
                updater7,
                modifier14,
                companion2.setMeasurePolicy()
            )
            Updater.set(updater7, currentCompositionLocalMap7, companion2.setLocalMap())
            val setCompositeKeyHash7 = companion2.setCompositeKeyHash()
            if (updater7.inserting ||
                updater7.rememberedValue() != currentCompositeKeyHash7
            ) {
                updater7.updateRememberedValue(currentCompositeKeyHash7)
                updater7.apply(
                    currentCompositeKeyHash7,
                    setCompositeKeyHash7
                )
            }
            Updater.set(updater7, modifier15, companion2.setModifier())
            val modifier16 = WeightKt.weight(
                rowScope,
                companion,
                1.0f,
                false as Boolean,
                2,
                null as Any?
            )
            val modifier17 = ColumnKt.columnMeasurePolicy(
                arrangement.verticalTop(),
                alignment.start(),
                composer,
                0
            )
            val currentCompositeKeyHash8: Int =
                ComposerHelpers.compositeKeyHash(composer, 0)
            val currentCompositionLocalMap8 =
                composer.currentCompositionLocalMap
            val modifier18 = ComposedModifierKt.materialize(composer, modifier16)
            val constructor8 = companion2.createNode()
            if (composer.applier !is Applier<*>) {
                ComposerHelpers.invalidApplier()
            }
            composer.startNode()
            if (composer.inserting) {
                composer.createNode(constructor8)
            } else {
                composer.useNode()
            }
            val updater8 = Updater.of(composer)
            Updater.set(
                updater8,
                modifier17,
                companion2.setMeasurePolicy()
            )
            Updater.set(updater8, currentCompositionLocalMap8, companion2.setLocalMap())
            val setCompositeKeyHash8 = companion2.setCompositeKeyHash()
            if (updater8.inserting ||
                updater8.rememberedValue() != currentCompositeKeyHash8
            ) {
                updater8.updateRememberedValue(currentCompositeKeyHash8)
                updater8.apply(
                    currentCompositeKeyHash8,
                    setCompositeKeyHash8
                )
            }
            Updater.set(updater8, modifier18, companion2.setModifier())
            val modifier19 = RowKt.rowMeasurePolicy(
                arrangement.horizontalStart(),
                alignment.top(),
                composer,
                0
            )
            val currentCompositeKeyHash9: Int =
                ComposerHelpers.compositeKeyHash(composer, 0)
            val currentCompositionLocalMap9 =
                composer.currentCompositionLocalMap
            val modifier20 = ComposedModifierKt.materialize(composer, companion)
            val constructor9 = companion2.createNode()
            if (composer.applier !is Applier<*>) {
                ComposerHelpers.invalidApplier()
            }
            composer.startNode()
            if (composer.inserting) {
                composer.createNode(constructor9)
            } else {
                composer.useNode()
            }
            val updater9 = Updater.of(composer)
            Updater.set(
                updater9,
                modifier19,
                companion2.setMeasurePolicy()
            )
            Updater.set(updater9, currentCompositionLocalMap9, companion2.setLocalMap())
            val setCompositeKeyHash9 = companion2.setCompositeKeyHash()
            if (updater9.inserting ||
                updater9.rememberedValue() != currentCompositeKeyHash9
            ) {
                updater9.updateRememberedValue(currentCompositeKeyHash9)
                updater9.apply(
                    currentCompositeKeyHash9,
                    setCompositeKeyHash9
                )
            }
            Updater.set(updater9, modifier20, companion2.setModifier())
            // Same icons.icon() call as the private row, but painted through IconPainters rather
            // than VectorPainters. Size and tint match the private icon.
            val icon2 = IconPainters.painter(icons.icon())
            val tint2 = ColorFilterValue.Companion.tint(
                colorFilters,
                themeColors.colors(composer, themeStable).onSurface(),
                0,
                2,
                null
            )
            ImageKt.Image(
                icon2, null, SizeKt.size(
                    companion, DpValue(24.toFloat())
                ), null, null, 0.0f, tint2, composer, 432, 56
            )
            SpacerKt.Spacer(
                SizeKt.width(companion, DpValue(5.toFloat())), composer,
                6
            )
            val fontWeights2 = FontWeight.Companion
            // Bold only while isPrivate is true, when the public radio is selected, the reverse of
            // the private label above.
            TextKt.Text(
                ResourcesKt.stringResource(
                    com.pelsavik.topstickers.R.string.create_pack_dialog_public,
                    composer,
                    6
                ),
                null, 0L,
                TextUnitValue.sp(16), null, if (isPrivate) fontWeights2.Bold else
                    fontWeights2.Normal,
                null, 0L, null, null, 0L, 0,
                false as Boolean, 0, 0, null, null, composer,
                3072, 0, 131030
            )
            // Closes the public label row; the description row follows in the same column.
            composer.endNode()
            val modifier21 = RowKt.rowMeasurePolicy(
                arrangement.horizontalStart(),
                alignment.top(),
                composer,
                0
            )
            val currentCompositeKeyHash10: Int =
                ComposerHelpers.compositeKeyHash(composer, 0)
            val currentCompositionLocalMap10 =
                composer.currentCompositionLocalMap
            val modifier22 = ComposedModifierKt.materialize(composer, companion)
            val constructor10 = companion2.createNode()
            if (composer.applier !is Applier<*>) {
                ComposerHelpers.invalidApplier()
            }
            composer.startNode()
            if (composer.inserting) {
                composer.createNode(constructor10)
            } else {
                composer.useNode()
            }
            val updater10 = Updater.of(composer)
            Updater.set(
                updater10,
                modifier21,
                companion2.setMeasurePolicy()
            )
            Updater.set(updater10, currentCompositionLocalMap10, companion2.setLocalMap())
            val setCompositeKeyHash10 = companion2.setCompositeKeyHash()
            if (updater10.inserting ||
                updater10.rememberedValue() != currentCompositeKeyHash10
            ) {
                updater10.updateRememberedValue(currentCompositeKeyHash10)
                updater10.apply(
                    currentCompositeKeyHash10,
                    setCompositeKeyHash10
                )
            }
            Updater.set(updater10, modifier22, companion2.setModifier())
            // Public description at 12sp, followed in the same row by a 20dp wide spacer.
            TextKt.Text(
                ResourcesKt.stringResource(
                    com.pelsavik.topstickers.R.string.create_pack_dialog_public_description,
                    composer, 6
                ),
                null, 0L,
                TextUnitValue.sp(12), null, null, null, 0L,
                null, null, 0L, 0, false as Boolean, 0, 0,
                null, null, composer, 3072, 0, 131062
            )
            SpacerKt.Spacer(
                SizeKt.width(companion, DpValue(20.toFloat())), composer,
                6
            )
            // The first endNode closes the description row and the second closes the text column.
            composer.endNode()
            composer.endNode()
            // A 20dp gap between the text column and the public radio. The private row has no such
            // gap.
            SpacerKt.Spacer(
                SizeKt.width(companion, DpValue(20.toFloat())), composer,
                6
            )
            // Remembers PublicRadioClick under the same rebuild rule as the private wrapper, in
            // its own keyed group. Both wrappers hold the same onPrivacyChange.
            composer.startReplaceableGroup(986926012)
            val changedInstance3 = composer.changed(onPrivacyChange)
            var rememberedValue3: Any? = composer.rememberedValue()
            if (changedInstance3 || rememberedValue3 === Composer.Empty) {
                rememberedValue3 = PublicRadioClick(onPrivacyChange)
                composer.updateRememberedValue(rememberedValue3)
            }
            composer.endReplaceableGroup()
            // Selected exactly when isPrivate is true, so within one pass the two radios show
            // opposite states. A tap calls onPrivacyChange(true).
            RadioButtonKt.RadioButton(
                isPrivate, rememberedValue3 as NullaryFunction?, null, false as Boolean,
                null, null, composer, 0, 60
            )
            // Closes the public option row. The spacers and divider after it sit directly in the
            // outer column.
            composer.endNode()
            SpacerKt.Spacer(
                SizeKt.height(companion, DpValue(5.toFloat())), composer,
                6
            )
            DividerKt.Divider(
                null as Modifier?, 0.0f, 0L,
                composer, 0, 7
            )
            // A 12dp gap before the sections that depend on isPrivate.
            SpacerKt.Spacer(
                SizeKt.height(companion, DpValue(12.toFloat())), composer,
                6
            )
            // Sections shown or hidden together with the privacy flag
            AnimatedVisibilityKt.AnimatedVisibility(
                columnScope,
                isPrivate,
                null as Modifier?,
                null,
                null,
                null as String?,
                ComposableLambdaKt.composableLambda(
                    composer,
                    -1316075488,
                    true as Boolean,
                    CategoryAndButtonContent(
                        onCategoryClick,
                        category
                    )
                ), composer, 1572870,
                30
            )
            // The second section comes from the shared singleton lambda3 and takes none of the
            // constructor values.
            AnimatedVisibilityKt.AnimatedVisibility(
                columnScope,
                isPrivate,
                null as Modifier?,
                null,
                null,
                null as String?,
                instance.lambda3, composer,
                1572870, 30
            )
            // The add-tags section wraps onAddTagsClick in a composable lambda with its own key,
            // so that lambda is kept across passes.
            AnimatedVisibilityKt.AnimatedVisibility(
                columnScope,
                isPrivate,
                null as Modifier?,
                null,
                null,
                null as String?,
                ComposableLambdaKt.composableLambda(
                    composer,
                    -2034275928,
                    true as Boolean,
                    AddTagsButtonContent(onAddTagsClick)
                ), composer,
                1572870, 30
            )
            // The tags section receives the current tags and onTagRemoved. All four sections
            // follow the same isPrivate flag, so they enter and leave together and are hidden once
            // their exit finishes while isPrivate is false.
            AnimatedVisibilityKt.AnimatedVisibility(
                columnScope,
                isPrivate,
                null as Modifier?,
                null,
                null,
                null as String?,
                ComposableLambdaKt.composableLambda(
                    composer,
                    1855403591,
                    true as Boolean,
                    TagsContent(tags, onTagRemoved)
                ), composer,
                1572870, 30
            )
            // Closes the outer column. It must be the last node call of the body so the node
            // nesting balances.
            composer.endNode()
            // Ends the trace span only when a trace is running, matching the start check.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        }
    }

    /**
     * Factories that turn the callbacks into the no-argument handlers that Button and RadioButton
     * take. Each returned object keeps a reference to the callback it was built from.
     */
    companion object {
        /**
         * Returns a handler that reports false to onPrivacyChange and returns Unit.instance,
         * discarding that callback's own result.
         */
        private fun PrivateRadioClick(
            onPrivacyChange: OneArgFunction
        ): NullaryFunction {
            return object : NullaryFunction {
                override fun invoke(): Any? {
                    onPrivacyChange.invoke(false)
                    return Unit.instance
                }
            }
        }

        /**
         * Returns a handler that forwards to onClick and returns whatever onClick returns.
         */
        private fun PrivateButtonClick(
            onClick: NullaryFunction
        ): NullaryFunction {
            return object : NullaryFunction {
                override fun invoke(): Any? {
                    return onClick.invoke()
                }
            }
        }

        /**
         * Returns a handler that reports true to onPrivacyChange. Together with the private
         * radio's false, these are the only two values this content sends to that callback.
         */
        private fun PublicRadioClick(
            onPrivacyChange: OneArgFunction
        ): NullaryFunction {
            return object : NullaryFunction {
                override fun invoke(): Any? {
                    onPrivacyChange.invoke(true)
                    return Unit.instance
                }
            }
        }
    }
}
