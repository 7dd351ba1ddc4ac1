package com.pelsavik.topstickers.compose.di

import retrofit2.Retrofit
import org.koin.core.definition.Definition
import app.api.PackageService

/**
 * Each request builds a new PackageService from the shared Retrofit.
 */
internal val PackageServiceDefinition: Definition<PackageService> = {
    get<Retrofit>().create(PackageService::class.java)
}
