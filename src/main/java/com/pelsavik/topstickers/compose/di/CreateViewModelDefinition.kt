package com.pelsavik.topstickers.compose.di

import com.pelsavik.topstickers.compose.screens.create.CreateViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class CreateViewModelDefinition : (Scope, ParametersHolder) -> CreateViewModel {

    override fun invoke(scope: Scope, params: ParametersHolder) = create(scope, params)

    /**
     * The eight scope.get() calls resolve by parameter type. Callers must pass a SavedStateHandle
     * as a parameter, or component1() fails at creation.
     */
    fun create(scope: Scope, params: ParametersHolder) = CreateViewModel(
        scope.get(),
        scope.get(),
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
        val instance = CreateViewModelDefinition()
    }
}
