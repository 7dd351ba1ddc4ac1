/*
 * Wraps the pack options dialog body in a full-width Material Surface. All nine inputs are passed
 * unchanged to a new PackOptionsDialogColumnContent, which becomes the surface's content. A fresh
 * content object is built on each pass, and composableLambda keeps one lambda under its key in the
 * composition, so the surface gets current values without a new lambda slot each time.
 */
package com.pelsavik.topstickers.compose.screens.create.ui

import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.SurfaceKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.ui.Modifier

import com.pelsavik.topstickers.compose.data.domain.Category

import fe.BinaryFunction
import fe.NullaryFunction
import fe.OneArgFunction

import kotlin.jvm.internal.Lambda

import td.Unit

import z0.ComposableLambdaKt

/**
 * Holds the same nine values as PackOptionsDialogColumnContent and forwards them in the same
 * order. Several share a type, so a changed order would silently swap callbacks rather than fail
 * to compile.
 */
internal class PackOptionsDialogSurfaceContent(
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
    override fun invoke(p1: Any?, p2: Any?): Any? {
        invoke(p1 as Composer, (p2 as Number).toInt())
        return Unit.instance
    }

    /**
     * Skips when the masked change flags equal 2 and the composer is skipping. Otherwise it emits
     * the surface inside a trace span that is only opened while tracing runs.
     */
    operator fun invoke(composer: Composer, changed: Int) {
        if ((changed and 0x0000000B) == 0x00000002 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                    1469800531,
                    changed,
                    -1,
                    "com.pelsavik.topstickers.compose.screens.create.ui.PackOptionsDialog.<anonymous>.<anonymous> (CreateScreen.kt:448)"
                )
            }
            val companion = Modifier.Companion
            val modifier = SizeKt.fillMaxWidth(
                companion,
                0.0f,
                1,
                null
            )
            // The key passed to composableLambda here is the same number the column content uses
            // for its own trace event.
            SurfaceKt.Surface(
                modifier,
                null,
                0L,
                0L,
                0.0f,
                0.0f,
                null,
                ComposableLambdaKt.composableLambda(
                    composer,
                    937978414,
                    true as Boolean,
                    PackOptionsDialogColumnContent(
                        isPrivate,
                        onConfirm,
                        onPrivateSelected,
                        onPrivacyChange,
                        onCategoryClick,
                        category,
                        onAddTagsClick,
                        tags,
                        onTagRemoved
                    )
                ), composer,
                12582918, 126
            )
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        }
    }
}
