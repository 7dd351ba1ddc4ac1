package com.pelsavik.topstickers.compose.di

import com.pelsavik.topstickers.compose.screens.explore.subroute.pack.PackViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class PackViewModelDefinition : (Scope, ParametersHolder) -> PackViewModel {

    override fun invoke(scope: Scope, params: ParametersHolder) = create(scope, params)

    /**
     * The scope.get() calls resolve by parameter type; the SavedStateHandle comes from koinViewModel().
     */
    fun create(scope: Scope, params: ParametersHolder) = PackViewModel(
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
        val instance = PackViewModelDefinition()
    }
}
