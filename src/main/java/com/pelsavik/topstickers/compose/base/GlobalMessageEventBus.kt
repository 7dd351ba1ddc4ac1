/*
 * Shared channel for UI messages. Producers call `showMessage` with their own coroutine scope, and
 * collectors read `messageFlow` or `events`, which are the same flow.
 */
package com.pelsavik.topstickers.compose.base

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import messages.UiMessage

class GlobalMessageEventBus(
) {

    private val mutableMessageFlow : MutableSharedFlow<UiMessage> by lazy {
        // Has no replay and no buffer, so a message emitted while nobody collects is lost, and
        // `emit` waits until every current collector has taken it.
        MutableSharedFlow()
    }

    val messageFlow: SharedFlow<UiMessage> = mutableMessageFlow.asSharedFlow()

    val events: SharedFlow<UiMessage>
        get() = messageFlow

    fun showMessage(
        message: UiMessage,
        scope: CoroutineScope
    ) {
        // Launched in the caller's scope so the caller never suspends; cancelling that scope drops
        // an emit that is still waiting.
        scope.launch { mutableMessageFlow.emit(message) }
    }
}
