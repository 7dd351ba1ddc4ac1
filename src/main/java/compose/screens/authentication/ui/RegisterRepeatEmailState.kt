package com.pelsavik.topstickers.compose.screens.authentication.ui

import androidx.compose.runtime.mutableStateOf

import fe.NullaryFunction

import r0.MutableState

/**
 * Produces a fresh empty state per call, independent of others.
 */
internal object RegisterRepeatEmailState : NullaryFunction<MutableState<String>> {
    override fun invoke() = mutableStateOf(value = "")
}
