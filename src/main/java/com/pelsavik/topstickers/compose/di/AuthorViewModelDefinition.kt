package com.pelsavik.topstickers.compose.di

import com.pelsavik.topstickers.compose.screens.explore.subroute.author.AuthorViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class AuthorViewModelDefinition : (Scope, ParametersHolder) -> AuthorViewModel {

    override fun invoke(scope: Scope, params: ParametersHolder) = create(scope, params)

    /**
     * Both scope.get() calls resolve by parameter type. The SavedStateHandle must be the caller's
     * first parameter, or component1() fails.
     */
    fun create(scope: Scope, params: ParametersHolder) = AuthorViewModel(
        scope.get(),
        scope.get(),
        // SavedStateHandle given as the first definition parameter
        params.component1(),
    )

    companion object {
        val instance = AuthorViewModelDefinition()
    }
}
