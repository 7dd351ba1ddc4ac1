/*
 * Builds a ProfileViewModel for Koin from four scope lookups, each typed by its constructor
 * parameter, and leaves the parameter holder unused.
 */
package com.pelsavik.topstickers.compose.di

import com.pelsavik.topstickers.compose.screens.profile.ProfileViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class ProfileViewModelDefinition : (Scope, ParametersHolder) -> ProfileViewModel {

    override fun invoke(scope: Scope, params: ParametersHolder) = create(scope, params)

    fun create(scope: Scope, params: ParametersHolder) = ProfileViewModel(
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
    )

    companion object {
        // The class holds no state, so this one object can serve every resolution.
        val instance = ProfileViewModelDefinition()
    }
}
