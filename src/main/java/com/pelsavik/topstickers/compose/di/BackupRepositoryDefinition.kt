/*
 * Koin definition that constructs a BackupRepository from five scope lookups: the Application,
 * UserStickerDao, StickerStorage, DispatcherProvider and Json. All five are looked up again on
 * every invoke.
 */
package com.pelsavik.topstickers.compose.di

import android.app.Application
import com.pelsavik.topstickers.compose.data.db.dao.UserStickerDao
import com.pelsavik.topstickers.compose.screens.backup.BackupRepository
import app.coroutines.DispatcherProvider
import kotlinx.serialization.json.Json
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.store.StickerStorage

internal object BackupRepositoryDefinition :
    (Scope, ParametersHolder) -> BackupRepository {

    private fun createBackupRepository(scope: Scope, context: ParametersHolder): BackupRepository {
        return BackupRepository(
            scope.get(Application::class),
            scope.get(UserStickerDao::class),
            scope.get(StickerStorage::class),
            scope.get(DispatcherProvider::class),
            scope.get(Json::class),
        )
    }

    override fun invoke(scope: Scope, context: ParametersHolder): BackupRepository {
        return createBackupRepository(scope, context)
    }
}
