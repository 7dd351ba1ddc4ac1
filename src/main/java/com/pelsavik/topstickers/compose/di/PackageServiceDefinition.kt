package com.pelsavik.topstickers.compose.di

import ii.s_2
import org.koin.core.definition.Definition
import app.api.PackageService

/**
 * Each request builds a new PackageService from the shared s_2.
 */
internal val PackageServiceDefinition: Definition<PackageService> = {
    get<s_2>().b(PackageService::class.java)
}
