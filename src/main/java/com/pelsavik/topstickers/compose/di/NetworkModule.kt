package com.pelsavik.topstickers.compose.di

import org.koin.dsl.module

val networkModule = module {
    single(definition = NetworkSourceDefinition)
    single(definition = NetworkClientDefinition)
    // A new service is made on each request, but all come from one shared Retrofit.
    factory(definition = PackageServiceDefinition)
    factory(definition = PublicPackageServiceDefinition)
    factory(definition = UserServiceDefinition)
    single(definition = ConnectivityFlowDefinition)
}
