/*
 * Resolves every bean definition in the Koin graph started for the test application and collects
 * the failures as "Type: exception" strings. That way a single assertion names every broken
 * definition at once. It then counts the view models and the repositories among the definitions.
 */
package com.pelsavik.topstickers.compose.di

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.pelsavik.topstickers.compose.screens.backup.RestoreBackupViewModel
import com.pelsavik.topstickers.testing.AndroidKeyStoreStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class KoinModulesTest {
    @Before
    fun setUp() = AndroidKeyStoreStandIn.install()

    @After
    fun tearDown() = stopKoin()

    /** Every definition the application starts Koin with builds, view models with a screen's SavedStateHandle. */
    @OptIn(KoinInternalApi::class)
    @Test
    fun everyDefinitionOfTheStartedGraphResolves() {
        val koin = GlobalContext.get()
        // Several registry keys can point to the same definition, so distinct makes each
        // definition resolve once.
        val definitions = koin.instanceRegistry.instances.values.map { it.beanDefinition }.distinct()
        val failures = definitions.mapNotNull { def ->
            val params = when (def.primaryType) {
                // RestoreBackupViewModel takes its own Params class; every other definition is
                // handed a fresh SavedStateHandle.
                RestoreBackupViewModel::class -> parametersOf(RestoreBackupViewModel.Params(null))
                else -> parametersOf(SavedStateHandle())
            }
            // runCatching turns a failed build into its message, so one failure does not stop the
            // loop over the rest.
            runCatching { koin.get<Any>(def.primaryType, def.qualifier) { params } }
                .exceptionOrNull()?.let { "${def.primaryType.simpleName}: $it" }
        }
        assertEquals(emptyList<String>(), failures)
        // all seven modules are loaded: the 12 view models and the 11 repositories among them
        assertEquals(12, definitions.count { ViewModel::class.java.isAssignableFrom(it.primaryType.java) })
        // Counted by class name suffix, so any class whose name ends in Repository counts,
        // whatever its type.
        assertEquals(11, definitions.count { it.primaryType.simpleName!!.endsWith("Repository") })
        assertTrue(definitions.size > 40)
    }
}
