package com.pelsavik.topstickers.compose.di

import ii.s_2
import org.koin.core.definition.Definition
import app.api.PublicPackageService

/**
 * Each request builds a new PublicPackageService from the shared s_2.
 */
internal val PublicPackageServiceDefinition: Definition<PublicPackageService> = {
    get<s_2>().b(PublicPackageService::class.java)
}
