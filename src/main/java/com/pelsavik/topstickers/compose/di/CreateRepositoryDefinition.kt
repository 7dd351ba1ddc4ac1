/*
 * Koin definition that assembles a CreateRepository from eight scope dependencies, including both
 * sticker pack DAO types, the user sticker DAO, PackageService, StickerStorage and a Locale. Each
 * invoke constructs a new CreateRepository from whatever instances the scope returns.
 */
package com.pelsavik.topstickers.compose.di

import app.api.PackageService
import com.pelsavik.topstickers.compose.data.db.dao.UserStickerDao
import com.pelsavik.topstickers.compose.screens.create.CreateRepository
import app.coroutines.DispatcherProvider
import app.database.StickerPackDao
import app.database.StickerPackDao2
import kotlinx.serialization.json.Json
import java.util.Locale
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import app.store.StickerStorage

internal object CreateRepositoryDefinition :
    (Scope, ParametersHolder) -> CreateRepository {

    private fun createCreateRepository(scope: Scope, context: ParametersHolder): CreateRepository {
        return CreateRepository(
            scope.get(StickerPackDao2::class),
            scope.get(StickerPackDao::class),
            scope.get(UserStickerDao::class),
            scope.get(PackageService::class),
            scope.get(StickerStorage::class),
            scope.get(DispatcherProvider::class),
            scope.get<Locale>(named("currentLocale")),
            scope.get(Json::class)
        )
    }

    override fun invoke(scope: Scope, context: ParametersHolder): CreateRepository {
        return createCreateRepository(scope, context)
    }
}
