package com.pelsavik.topstickers.compose.di

import com.pelsavik.topstickers.compose.screens.explore.subroute.pack.PackViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class PackViewModelDefinition : (Scope, ParametersHolder) -> PackViewModel {

    override fun invoke(scope: Scope, params: ParametersHolder) = create(scope, params)

    /**
     * The six scope.get() calls resolve by parameter type. component1() takes the caller's first
     * parameter and fails when none is given.
     */
    fun create(scope: Scope, params: ParametersHolder) = PackViewModel(
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        // SavedStateHandle given as the first definition parameter
        params.component1(),
    )

    companion object {
        val instance = PackViewModelDefinition()
    }
}
