package com.pelsavik.topstickers.compose.di

import com.pelsavik.topstickers.compose.screens.authentication.AuthenticationViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class AuthenticationViewModelDefinition : (Scope, ParametersHolder) -> AuthenticationViewModel {

    override fun invoke(scope: Scope, params: ParametersHolder) = create(scope, params)

    /**
     * The three scope.get() calls resolve by parameter type. Creation fails unless the caller
     * supplies the SavedStateHandle as the first parameter.
     */
    fun create(scope: Scope, params: ParametersHolder) = AuthenticationViewModel(
        scope.get(),
        scope.get(),
        scope.get(),
        // SavedStateHandle given as the first definition parameter
        params.component1(),
    )

    companion object {
        val instance = AuthenticationViewModelDefinition()
    }
}
