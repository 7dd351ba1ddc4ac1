/*
 * Koin definition that builds a TagRepository from just two scope lookups, PackageService and
 * UserDataManager, passed in constructor order.
 */
package com.pelsavik.topstickers.compose.di

import app.api.PackageService
import com.pelsavik.topstickers.compose.screens.explore.subroute.tag.TagRepository
import com.pelsavik.topstickers.legacy.model.UserDataManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TagRepositoryDefinition : (Scope, ParametersHolder) -> TagRepository {

    private fun createTagRepository(scope: Scope, context: ParametersHolder): TagRepository {
        // Both lookups run again on every invoke. Since PackageService is a factory, each
        // repository gets its own service.
        return TagRepository(scope.get(PackageService::class), scope.get(UserDataManager::class))
    }

    override fun invoke(scope: Scope, context: ParametersHolder): TagRepository {
        return createTagRepository(scope, context)
    }
}
