/*
 * Composes the profile dropdown menu from the view model and the shared menuExpanded state. invoke
 * casts its arguments to a Composer and an Int change mask; the typed invoke then either skips, or
 * reads the expanded flag, binds the change-password and logout handlers to the model, and passes
 * them with a cached dismiss lambda to showProfileDropdownMenu.
 */
package com.pelsavik.topstickers.compose.screens.profile.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.pelsavik.topstickers.compose.screens.profile.ProfileViewModel

internal class ProfileScreenDropdownContent(
    private val model: ProfileViewModel,
    private val menuExpanded: MutableState<Boolean>,
) : (Any?, Any?) -> Any {
    override fun invoke(p1: Any?, p2: Any?): Any {
        invoke(
            p1 as Composer,
            (p2 as Number).toInt(),
        )
        return Unit
    }

    fun invoke(composer: Composer, changed: Int) {
        // The body runs unless the composer is skipping and (changed and 0x0b) xor 0x02 is 0; e.g.
        // changed = 0x02 gives 0, so a skipping composer skips.
        if (changed and 0x0000000b xor 0x00000002 != 0 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    33871841,
                    changed,
                    -1,
                    "com.pelsavik.topstickers.compose.screens.profile.ui.ProfileScreen.<anonymous>.<anonymous>.<anonymous> (ProfileScreen.kt:147)",
                )
            }
            val expanded = isMenuExpanded(
                menuExpanded,
            )
            val onChangePassword = model::onChangePasswordClicked
            val onLogout = model::onLogoutClicked
            composer.startReplaceableGroup(-2066090544)
            var remembered: Any? = composer.rememberedValue()
            // Composer.Empty marks an unfilled slot: the dismiss lambda, which calls
            // setMenuExpanded with false, is built once, stored, and returned as the same instance
            // on later recompositions.
            if (remembered === Composer.Empty) {
                remembered = {
                    setMenuExpanded(
                        menuExpanded,
                        false,
                    )
                }
                composer.updateRememberedValue(remembered)
            }
            val onDismiss = remembered as () -> Unit
            composer.endReplaceableGroup()
            showProfileDropdownMenu(
                expanded,
                null,
                onChangePassword,
                onLogout,
                onDismiss,
                composer,
                24576,
                2,
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
