/*
 * Implements DispatcherProvider by handing out fixed kotlinx.coroutines dispatchers, captured once
 * per instance in fields.
 */
package com.pelsavik.topstickers.compose.di

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import app.coroutines.DispatcherProvider

class DispatcherProviderImpl : DispatcherProvider {

    private val default: CoroutineDispatcher = Dispatchers.Default

    private val io: CoroutineDispatcher = Dispatchers.IO
    val main: CoroutineDispatcher = Dispatchers.Main
    private val unconfined: CoroutineDispatcher = Dispatchers.Unconfined

    /**
     * Dispatchers.IO is a pool sized for blocking calls such as disk or network access.
     */
    override fun getIo(): CoroutineDispatcher = io

    override fun getDefault(): CoroutineDispatcher = default
}
