package com.pelsavik.topstickers.compose.di

import kotlinx.coroutines.CoroutineDispatcher
import pe.f0_2
import app.coroutines.DispatcherProvider

class DispatcherProviderImpl : DispatcherProvider {

    // Held but not exposed through DispatcherProvider.
    private val default: CoroutineDispatcher = f0_2.a()

    /**
     * These are read once at construction, so each property always returns the same dispatcher.
     */
    override val io: CoroutineDispatcher = f0_2.b()
    override val main: CoroutineDispatcher = f0_2.c()
    private val unconfined: CoroutineDispatcher = f0_2.d()
}
