/*
 * Koin definition that creates a UserPackRepository from the scope's UserStickerDao and
 * DispatcherProvider. invoke delegates to the private factory, so the object serves directly as a
 * definition lambda.
 */
package com.pelsavik.topstickers.compose.di

import com.pelsavik.topstickers.compose.data.db.dao.UserStickerDao
import com.pelsavik.topstickers.compose.screens.profile.subroute.userpack.UserPackRepository
import app.coroutines.DispatcherProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object UserPackRepositoryDefinition :
    (Scope, ParametersHolder) -> UserPackRepository {

    private fun createUserPackRepository(scope: Scope, context: ParametersHolder): UserPackRepository {
        // Both types must be declared in a loaded module before the first request, or Koin throws
        // when it resolves them.
        return UserPackRepository(
            scope.get(UserStickerDao::class),
            scope.get(DispatcherProvider::class)
        )
    }

    override fun invoke(scope: Scope, context: ParametersHolder): UserPackRepository {
        return createUserPackRepository(scope, context)
    }
}
