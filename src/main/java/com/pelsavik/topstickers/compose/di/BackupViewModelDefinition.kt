/*
 * Builds a BackupViewModel for Koin from five scope lookups and leaves the parameter holder
 * unused.
 */
package com.pelsavik.topstickers.compose.di

import com.pelsavik.topstickers.compose.screens.backup.BackupViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class BackupViewModelDefinition : (Scope, ParametersHolder) -> BackupViewModel {

    override fun invoke(scope: Scope, params: ParametersHolder) = create(scope, params)

    /**
     * Each scope.get() takes its type from the constructor parameter it fills.
     */
    fun create(scope: Scope, params: ParametersHolder) = BackupViewModel(
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
    )

    companion object {
        val instance = BackupViewModelDefinition()
    }
}
