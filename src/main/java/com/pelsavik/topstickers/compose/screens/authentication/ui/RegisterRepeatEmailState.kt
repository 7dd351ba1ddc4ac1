/*
 * Every invocation returns a separate MutableState that starts as an empty string, so callers get
 * independent values.
 */
package com.pelsavik.topstickers.compose.screens.authentication.ui

import androidx.compose.runtime.mutableStateOf

import androidx.compose.runtime.MutableState

internal object RegisterRepeatEmailState : () -> MutableState<String> {
    override fun invoke() = mutableStateOf(value = "")
}
