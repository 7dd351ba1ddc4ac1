/*
 * Wraps a callback in a TimerTask so a java.util.Timer can invoke it.
 */
package com.pelsavik.topstickers.compose.screens.onboarding

import java.util.TimerTask

class OnboardingTimerTask(private val callback: () -> Unit) : TimerTask() {
    override fun run() {
        callback()
    }
}
