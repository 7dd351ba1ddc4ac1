/*
 * Each call builds a new MutableState with an empty string, and callers never share the returned
 * state.
 */
package com.pelsavik.topstickers.compose.screens.authentication.ui

import androidx.compose.runtime.mutableStateOf

import androidx.compose.runtime.MutableState

internal object RegisterPasswordState : () -> MutableState<String> {
    override fun invoke() = mutableStateOf(value = "")
}
