/*
 * Koin definition for AuthenticationRepository: invoke delegates to a private factory that
 * resolves a UserService, a DispatcherProvider and a Json from the scope and passes them to the
 * constructor.
 */
package com.pelsavik.topstickers.compose.di

import app.api.UserService
import com.pelsavik.topstickers.compose.screens.authentication.AuthenticationRepository
import app.coroutines.DispatcherProvider
import kotlinx.serialization.json.Json
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AuthenticationRepositoryDefinition :
    (Scope, ParametersHolder) -> AuthenticationRepository {

    private fun createAuthenticationRepository(
        scope: Scope,
        context: ParametersHolder
    ): AuthenticationRepository {
        // Each lookup throws if the scope has no matching definition, so all three types must be
        // declared in a loaded module before this runs.
        return AuthenticationRepository(
            scope.get(UserService::class),
            scope.get(DispatcherProvider::class),
            scope.get(Json::class)
        )
    }

    override fun invoke(scope: Scope, context: ParametersHolder): AuthenticationRepository {
        return createAuthenticationRepository(scope, context)
    }
}
