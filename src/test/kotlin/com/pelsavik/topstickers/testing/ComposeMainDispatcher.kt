package com.pelsavik.topstickers.testing

import androidx.compose.ui.platform.AndroidUiDispatcher
import kotlin.coroutines.ContinuationInterceptor

/**
 * Compose's shared main dispatcher (AndroidUiDispatcher.Main, used by paging's LazyPagingItems) lives
 * as long as the JVM, but Robolectric drops the main looper's messages after each test: a dispatch it
 * had scheduled then never runs and its "scheduled" flags stay set, so it never dispatches again.
 * Clearing the flags lets it schedule on this test's looper.
 */
fun unstickComposeMainDispatcher() {
    val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
    for (flag in listOf("scheduledTrampolineDispatch", "scheduledFrameDispatch")) {
        AndroidUiDispatcher::class.java.getDeclaredField(flag).apply { isAccessible = true }.setBoolean(dispatcher, false)
    }
}
