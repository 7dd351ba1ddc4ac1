/*
 * Koin definition for ProfileRepository. It resolves PackageService, UserStickerDao,
 * DispatcherProvider and Json from the scope and passes them positionally to the constructor.
 */
package com.pelsavik.topstickers.compose.di

import app.api.PackageService
import com.pelsavik.topstickers.compose.data.db.dao.UserStickerDao
import com.pelsavik.topstickers.compose.screens.profile.ProfileRepository
import app.coroutines.DispatcherProvider
import kotlinx.serialization.json.Json
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ProfileRepositoryDefinition :
    (Scope, ParametersHolder) -> ProfileRepository {

    private fun createProfileRepository(scope: Scope, context: ParametersHolder): ProfileRepository {
        return ProfileRepository(
            scope.get(PackageService::class),
            scope.get(UserStickerDao::class),
            scope.get(DispatcherProvider::class),
            scope.get(Json::class)
        )
    }

    override fun invoke(scope: Scope, context: ParametersHolder): ProfileRepository {
        return createProfileRepository(scope, context)
    }
}
