/*
 * Builds an AuthorRepository for Koin from the scope's PublicPackageService, AuthorDao and
 * DispatcherProvider. The object is itself the definition lambda, so it can be passed wherever
 * Koin expects (Scope, ParametersHolder) -> T.
 */
package com.pelsavik.topstickers.compose.di

import app.api.PublicPackageService
import com.pelsavik.topstickers.compose.screens.explore.subroute.author.AuthorRepository
import app.coroutines.DispatcherProvider
import app.database.AuthorDao
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AuthorRepositoryDefinition :
    (Scope, ParametersHolder) -> AuthorRepository {

    private fun createAuthorRepository(scope: Scope, context: ParametersHolder): AuthorRepository {
        // Arguments are positional and follow the constructor's parameter order.
        return AuthorRepository(
            scope.get(PublicPackageService::class),
            scope.get(AuthorDao::class),
            scope.get(DispatcherProvider::class)
        )
    }

    override fun invoke(scope: Scope, context: ParametersHolder): AuthorRepository {
        return createAuthorRepository(scope, context)
    }
}
