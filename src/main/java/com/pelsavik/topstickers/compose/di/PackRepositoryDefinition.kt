/*
 * Koin definition that constructs a PackRepository at invoke time from PackageService, both
 * sticker pack DAOs, a DispatcherProvider, Json and the Locale qualified as "currentLocale", all
 * resolved from the scope.
 */
package com.pelsavik.topstickers.compose.di

import app.api.PackageService
import com.pelsavik.topstickers.compose.screens.explore.subroute.pack.PackRepository
import app.coroutines.DispatcherProvider
import app.database.StickerPackDao
import app.database.StickerPackDao2
import kotlinx.serialization.json.Json
import java.util.Locale
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object PackRepositoryDefinition :
    (Scope, ParametersHolder) -> PackRepository {

    private fun createPackRepository(scope: Scope, context: ParametersHolder): PackRepository {
        return PackRepository(
            scope.get(PackageService::class),
            scope.get(StickerPackDao::class),
            scope.get(StickerPackDao2::class),
            scope.get(DispatcherProvider::class),
            scope.get(Json::class),
            scope.get<Locale>(named("currentLocale"))
        )
    }

    override fun invoke(scope: Scope, context: ParametersHolder): PackRepository {
        return createPackRepository(scope, context)
    }
}
