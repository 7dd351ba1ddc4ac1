/*
 * Each call creates a fresh MutableState holding an empty string, so every caller gets its own
 * starting value.
 */
package com.pelsavik.topstickers.compose.screens.authentication.ui

import androidx.compose.runtime.mutableStateOf

import androidx.compose.runtime.MutableState

internal object RegisterNameState : () -> MutableState<String> {
    override fun invoke() = mutableStateOf(value = "")
}
