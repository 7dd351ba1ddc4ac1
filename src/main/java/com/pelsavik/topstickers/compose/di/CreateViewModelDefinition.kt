package com.pelsavik.topstickers.compose.di

import com.pelsavik.topstickers.compose.screens.create.CreateViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class CreateViewModelDefinition : (Scope, ParametersHolder) -> CreateViewModel {

    override fun invoke(scope: Scope, params: ParametersHolder) = create(scope, params)

    /**
     * The scope.get() calls resolve by parameter type; the SavedStateHandle comes from koinViewModel().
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
        // SavedStateHandle: koinViewModel() supplies the screen's handle
        scope.get(),
    )

    companion object {
        val instance = CreateViewModelDefinition()
    }
}
