package com.pelsavik.topstickers.compose.di

import retrofit2.Retrofit
import org.koin.core.definition.Definition
import app.api.PublicPackageService

/**
 * Each request builds a new PublicPackageService from the shared Retrofit.
 */
internal val PublicPackageServiceDefinition: Definition<PublicPackageService> = {
    get<Retrofit>().create(PublicPackageService::class.java)
}
