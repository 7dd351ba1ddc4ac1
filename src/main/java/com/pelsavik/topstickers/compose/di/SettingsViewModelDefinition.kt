/*
 * Builds a SettingsViewModel for Koin from one scope lookup, typed by its only constructor
 * parameter, and leaves the parameter holder unused.
 */
package com.pelsavik.topstickers.compose.di

import com.pelsavik.topstickers.compose.screens.settings.SettingsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class SettingsViewModelDefinition : (Scope, ParametersHolder) -> SettingsViewModel {

    override fun invoke(scope: Scope, params: ParametersHolder) = create(scope, params)

    fun create(scope: Scope, params: ParametersHolder) = SettingsViewModel(
        scope.get(),
    )

    companion object {
        // The class holds no state, so one shared object serves all lookups.
        val instance = SettingsViewModelDefinition()
    }
}
