/*
 * Registers one shared DispatcherProvider, backed by DispatcherProviderImpl, in Koin.
 */
package com.pelsavik.topstickers.compose.di

import org.koin.dsl.module
import app.coroutines.DispatcherProvider

val dispatcherModule = module {
    single<DispatcherProvider> { DispatcherProviderImpl() }
}
