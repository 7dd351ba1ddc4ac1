package com.pelsavik.topstickers.compose.di

import com.pelsavik.topstickers.compose.screens.explore.subroute.author.AuthorViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class AuthorViewModelDefinition : (Scope, ParametersHolder) -> AuthorViewModel {

    override fun invoke(scope: Scope, params: ParametersHolder) = create(scope, params)

    /**
     * The scope.get() calls resolve by parameter type; the SavedStateHandle comes from koinViewModel().
     */
    fun create(scope: Scope, params: ParametersHolder) = AuthorViewModel(
        scope.get(),
        scope.get(),
        // SavedStateHandle: koinViewModel() supplies the screen's handle
        scope.get(),
    )

    companion object {
        val instance = AuthorViewModelDefinition()
    }
}
