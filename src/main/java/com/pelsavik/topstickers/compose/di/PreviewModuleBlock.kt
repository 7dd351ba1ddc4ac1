/*
 * Declares one singleton in a Koin module, an Application built by PreviewApplicationDefinition,
 * so Application lookups receive an AppContext.
 */
package com.pelsavik.topstickers.compose.di

import android.app.Application
import org.koin.core.module.Module

internal object PreviewModuleBlock : (Module) -> Unit {

    override fun invoke(module: Module) {
        configure(module)
    }

    private fun configure(module: Module) {
        module.single<Application>(definition = PreviewApplicationDefinition)
    }
}
