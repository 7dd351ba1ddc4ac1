/*
 * Registers the networking graph in a Koin module. invoke forwards to configure, which declares
 * the HTTP client, the Retrofit instance and a connectivity Flow as singletons, and the three API
 * services as factories.
 */
package com.pelsavik.topstickers.compose.di

import app.api.PackageService
import app.api.PublicPackageService
import app.api.UserService
import com.pelsavik.topstickers.compose.api.utility.ConnectionState
import kotlinx.coroutines.flow.Flow
import okhttp3.OkHttpClient
import org.koin.core.module.Module
import retrofit2.Retrofit

internal object NetworkModuleBlock : (Module) -> Unit {

    override fun invoke(module: Module) {
        configure(module)
    }

    private fun configure(module: Module) {
        module.single<OkHttpClient>(definition = NetworkClientDefinition)
        module.single<Retrofit>(definition = NetworkSourceDefinition)
        // A factory runs its definition on every get, while the singles create one shared instance
        // on first use.
        module.factory<PackageService>(definition = PackageServiceDefinition)
        module.factory<PublicPackageService>(definition = PublicPackageServiceDefinition)
        module.factory<UserService>(definition = UserServiceDefinition)
        // Koin keys definitions by class, so the ConnectionState type argument is erased and
        // another unqualified Flow single would collide.
        module.single<Flow<ConnectionState>>(definition = ConnectivityFlowDefinition)
    }
}
