/*
 * Holds one reusable composable lambda that draws MainScreen, reachable through the field or its
 * getter. When called with a Composer and change flags, it either skips its whole group or draws
 * MainScreen. The MainScreen call is wrapped in trace events only while tracing is active.
 */
package com.pelsavik.topstickers.compose.screens

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.pelsavik.topstickers.compose.screens.main.MainScreen

object `ComposableSingletons$MainActivityKt` {
    @JvmField
    public var mainContent: Function2<Composer, Int, Any?> = composableLambdaInstance(
        1959503987, 
        false,
        { composer: Composer, changed: Int ->
            // Nothing changed and the composer may skip this group
            val noChanges = changed and 0xb == 2
            // The flags masked with 0xb equal 2 only when they report no changes. For example,
            // changed = 2 gives 2 and 0xb = 2, so a skipping composer jumps to the group end
            // instead of redrawing.
            if (noChanges && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    traceEventStart(
                        1959503987, 
                        changed, 
                        -1, 
                        "com.pelsavik.topstickers.compose.screens.ComposableSingletons\$MainActivityKt.lambda-1.<anonymous> (MainActivity.kt:51)"
                    )
                }
                MainScreen(composer, 0)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        }
    )

    fun getMainContent(): Function2<Composer, Int, Any?> = mainContent
}
