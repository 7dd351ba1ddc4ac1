/*
 * Creates an ExploreRepository for Koin. It pulls PackageService, three DAOs, a
 * DispatcherProvider, UserDataManager and the qualified Locale out of the scope, in constructor
 * order.
 */
package com.pelsavik.topstickers.compose.di

import app.api.PackageService
import com.pelsavik.topstickers.compose.screens.explore.ExploreRepository
import com.pelsavik.topstickers.legacy.model.UserDataManager
import app.coroutines.DispatcherProvider
import app.database.StickerDao
import app.database.StickerPackDao
import app.database.StickerPackDao2
import java.util.Locale
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object ExploreRepositoryDefinition :
    (Scope, ParametersHolder) -> ExploreRepository {

    private fun createExploreRepository(scope: Scope, context: ParametersHolder): ExploreRepository {
        return ExploreRepository(
            scope.get(PackageService::class),
            scope.get(StickerPackDao::class),
            scope.get(StickerPackDao2::class),
            scope.get(StickerDao::class),
            scope.get(DispatcherProvider::class),
            scope.get(UserDataManager::class),
            scope.get<Locale>(named("currentLocale"))
        )
    }

    override fun invoke(scope: Scope, context: ParametersHolder): ExploreRepository {
        return createExploreRepository(scope, context)
    }
}
