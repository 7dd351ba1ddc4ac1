package com.pelsavik.topstickers.compose.di

import app.api.PackageService
import app.api.PublicPackageService
import app.api.UserService
import flow.Collectable
import network.NetworkClient
import org.koin.core.module.Module
import remote.NetworkSource

/**
 * Koin resolves definitions lazily on first get, so the order of these registrations does not
 * matter.
 */
internal object NetworkModuleBlock : (Module) -> Unit {

    override fun invoke(module: Module) {
        configure(module)
    }

    private fun configure(module: Module) {
        module.single<NetworkClient>(definition = NetworkClientDefinition)
        module.single<NetworkSource>(definition = NetworkSourceDefinition)
        // Services are factories, so every lookup builds a new instance; the client, the source
        // and Collectable are singles shared within the container.
        module.factory<PackageService>(definition = PackageServiceDefinition)
        module.factory<PublicPackageService>(definition = PublicPackageServiceDefinition)
        module.factory<UserService>(definition = UserServiceDefinition)
        module.single<Collectable>(definition = CollectableDefinition)
    }
}
