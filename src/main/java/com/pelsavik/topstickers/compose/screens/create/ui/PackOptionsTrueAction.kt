/*
 * Adapts a Boolean change callback into a no-argument action that always passes true.
 */
package com.pelsavik.topstickers.compose.screens.create.ui

import kotlin.jvm.internal.Lambda

internal class PackOptionsTrueAction(
    private val onChange: (Boolean) -> Unit
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        onChange(true)
    }
}
