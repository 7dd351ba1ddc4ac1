/*
 * Function-style access to the Koin module values; each getter only returns its value and builds
 * nothing.
 */
package com.pelsavik.topstickers.compose.di

import org.koin.core.module.Module

/** The modules TopStickersApplication starts Koin with. */
fun getAppModule(): Module = appModule

fun getDispatcherModule(): Module = dispatcherModule

fun getCoilModule(): Module = coilModule

fun getDbModule(): Module = dbModule

fun getViewModelModule(): Module = viewModelModule

fun getRepositoryModule(): Module = repositoryModule

fun getNetworkModule(): Module = networkModule
