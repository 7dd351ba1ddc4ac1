/*
 * Supplies the Application for PreviewModuleBlock by constructing a new AppContext on each invoke.
 * Because it is registered there as a single, Koin calls it once.
 */
package com.pelsavik.topstickers.compose.di

import android.app.Application
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.styles.AppContext

internal object PreviewApplicationDefinition : (Scope, ParametersHolder) -> Application {

    private fun createApplication(scope: Scope, context: ParametersHolder): Application {
        return AppContext()
    }

    override fun invoke(scope: Scope, context: ParametersHolder): Application {
        return createApplication(scope, context)
    }
}
