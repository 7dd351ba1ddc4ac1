/*
 * Wraps a no-argument callback as a lambda object that forwards each call to onAction.
 */
package com.pelsavik.topstickers.compose.screens.create.ui

import kotlin.jvm.internal.Lambda

internal class PackOptionsAction(
    private val onAction: () -> Unit
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        onAction()
    }
}
