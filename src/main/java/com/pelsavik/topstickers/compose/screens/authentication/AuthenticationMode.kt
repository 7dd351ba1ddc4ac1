/*
 * Lists the authentication modes, each with a string key, and converts them to a two-way selection
 * or looks one up from its key.
 */
package com.pelsavik.topstickers.compose.screens.authentication

import com.pelsavik.topstickers.compose.screens.components.TwoIndexSelection

/** @property key Identificador textual do modo. */
enum class AuthenticationMode(
    val key: String,
) {
    REGISTER("register"),
    LOGIN("login"),
    RECOVER_PASSWORD("recover_password"),
    CHANGE_PASSWORD("change_password"),
    ;

    /**
     * Only LOGIN maps to SECOND, while RECOVER_PASSWORD and CHANGE_PASSWORD share FIRST with
     * REGISTER.
     */
    fun toTwoIndexSelection() =
        when (this) {
            REGISTER -> TwoIndexSelection.FIRST
            LOGIN -> TwoIndexSelection.SECOND
            else -> TwoIndexSelection.FIRST
        }

    companion object Finder {
        /**
         * Returns null when no key matches exactly, since the comparison is case-sensitive.
         */
        fun fromKey(authMode: String) = entries.find { it.key == authMode }
    }
}
