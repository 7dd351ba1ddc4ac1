/*
 * Koin definition that builds a GoogleDriveRepository from an Android Context and a
 * DispatcherProvider taken from the scope.
 */
package com.pelsavik.topstickers.compose.di

import android.content.Context
import com.pelsavik.topstickers.compose.screens.backup.GoogleDriveRepository
import app.coroutines.DispatcherProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GoogleDriveRepositoryDefinition :
    (Scope, ParametersHolder) -> GoogleDriveRepository {

    private fun createGoogleDriveRepository(
        scope: Scope,
        context: ParametersHolder
    ): GoogleDriveRepository {
        return GoogleDriveRepository(
            scope.get(Context::class),
            scope.get(DispatcherProvider::class)
        )
    }

    override fun invoke(scope: Scope, context: ParametersHolder): GoogleDriveRepository {
        return createGoogleDriveRepository(scope, context)
    }
}
