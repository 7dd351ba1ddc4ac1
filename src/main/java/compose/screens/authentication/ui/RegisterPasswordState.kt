package com.pelsavik.topstickers.compose.screens.authentication.ui

import androidx.compose.runtime.mutableStateOf

import fe.NullaryFunction

import r0.MutableState

/**
 * Every invocation returns its own state, starting empty, never shared.
 */
internal object RegisterPasswordState : NullaryFunction<MutableState<String>> {
    override fun invoke() = mutableStateOf(value = "")
}
