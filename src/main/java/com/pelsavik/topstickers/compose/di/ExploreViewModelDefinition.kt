/*
 * Builds an ExploreViewModel for Koin from four scope lookups, each resolved by the type of the
 * constructor parameter it fills, and leaves the parameter holder unused.
 */
package com.pelsavik.topstickers.compose.di

import com.pelsavik.topstickers.compose.screens.explore.ExploreViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class ExploreViewModelDefinition : (Scope, ParametersHolder) -> ExploreViewModel {

    override fun invoke(scope: Scope, params: ParametersHolder) = create(scope, params)

    fun create(scope: Scope, params: ParametersHolder) = ExploreViewModel(
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
    )

    companion object {
        val instance = ExploreViewModelDefinition()
    }
}
