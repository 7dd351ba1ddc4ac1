/*
 * Builds a SeeAllRepository for Koin from PackageService, StickerPackDao2, UserDataManager and the
 * Locale qualified as "currentLocale". Unlike most sibling definitions, it takes no
 * DispatcherProvider.
 */
package com.pelsavik.topstickers.compose.di

import app.api.PackageService
import com.pelsavik.topstickers.compose.screens.explore.subroute.all.SeeAllRepository
import com.pelsavik.topstickers.legacy.model.UserDataManager
import app.database.StickerPackDao2
import java.util.Locale
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object SeeAllRepositoryDefinition :
    (Scope, ParametersHolder) -> SeeAllRepository {

    private fun createSeeAllRepository(scope: Scope, context: ParametersHolder): SeeAllRepository {
        return SeeAllRepository(
            scope.get(PackageService::class),
            scope.get(StickerPackDao2::class),
            scope.get(UserDataManager::class),
            scope.get<Locale>(named("currentLocale"))
        )
    }

    override fun invoke(scope: Scope, context: ParametersHolder): SeeAllRepository {
        return createSeeAllRepository(scope, context)
    }
}
