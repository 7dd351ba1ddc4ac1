/*
 * Composable body for the pack screen's dropdown. It reads the expanded flag through
 * PackScreenContentMenuActions.isAlertShown(state) and remembers one setter bound to state. It
 * then hands both, with onDismiss and onMenuAction, to PackDropdownMenu. The whole body is skipped
 * when the masked change flags equal 0x02 and the composer permits skipping.
 */
package com.pelsavik.topstickers.compose.screens.explore.subroute.pack.ui

import android.content.Context
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import state.BooleanState

internal class PackScreenContentDropdownContent(
    private val onDismiss: () -> Unit,
    private val onMenuAction: (Context) -> Unit,
    private val state: BooleanState,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Example: changed = 0x02 with a skipping composer jumps to the group end, while changed =
        // 0 always runs the body because 0 and 0x0B is 0.
        if ((changed and 0x0B) == 0x02 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(-1057620043, changed, -1, "com.pelsavik.topstickers.compose.screens.explore.subroute.pack.ui.PackScreenContent.<anonymous>.<anonymous>.<anonymous> (PackScreen.kt:213)")
            }
            val expanded = PackScreenContentMenuActions.isAlertShown(state)
            composer.startReplaceableGroup(-1361144500)
            // The expanded-state setter is created once and reused across recompositions
            var onExpandedChange = composer.rememberedValue()
            // The remembered slot has no key, so the setter keeps the first state it was given
            // even if a later recomposition passes a different state.
            if (onExpandedChange === Composer.Empty) {
                onExpandedChange = PackScreenContentAlertChangeAction(state)
                composer.updateRememberedValue(onExpandedChange)
            }
            composer.endReplaceableGroup()
            @Suppress("UNCHECKED_CAST")
            PackDropdownMenu(expanded, null, onDismiss, onMenuAction, onExpandedChange as (Boolean) -> Unit, composer, 24576, 2)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
