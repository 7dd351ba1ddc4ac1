/*
 * Builds a RestoreBackupViewModel for Koin from one value the caller supplies plus three scope
 * lookups.
 */
package com.pelsavik.topstickers.compose.di

import com.pelsavik.topstickers.compose.screens.backup.RestoreBackupViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class RestoreBackupViewModelDefinition : (Scope, ParametersHolder) -> RestoreBackupViewModel {

    override fun invoke(scope: Scope, params: ParametersHolder) = create(scope, params)

    /**
     * params.get(0) reads the first value passed through parametersOf at injection, so the caller
     * must supply it; the other arguments resolve by constructor parameter type.
     */
    fun create(scope: Scope, params: ParametersHolder) = RestoreBackupViewModel(
        params.get(0),
        scope.get(),
        scope.get(),
        scope.get(),
    )

    companion object {
        val instance = RestoreBackupViewModelDefinition()
    }
}
