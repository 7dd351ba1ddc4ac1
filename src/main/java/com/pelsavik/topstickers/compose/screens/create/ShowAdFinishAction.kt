/*
 * Runs when an ad finishes: it ignores the given coroutine scope and calls the view model's
 * openScreen.
 */
package com.pelsavik.topstickers.compose.screens.create

import kotlinx.coroutines.CoroutineScope

internal class ShowAdFinishAction(private val model: CreateViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model.openScreen()
    }
}
