package com.pelsavik.topstickers.compose.screens.authentication.ui

import androidx.compose.runtime.mutableStateOf

import fe.NullaryFunction

import r0.MutableState

/**
 * Each call builds a new state holding an empty string.
 */
internal object RegisterNameState : NullaryFunction<MutableState<String>> {
    override fun invoke() = mutableStateOf(value = "")
}
