/*
 * Sets up the whole app process when it starts. `onCreate` first publishes `instance` and runs the
 * parent start-up. It then starts Koin with every module, runs `Bootstrapper` and
 * `ConsentManager`, and finally sets `initialized`. The class also gives WorkManager its
 * configuration and holds one random session ID for each process.
 */
package com.pelsavik.topstickers

import startup.Bootstrapper
import com.pelsavik.topstickers.compose.di.getAppModule
import com.pelsavik.topstickers.compose.di.getCoilModule
import com.pelsavik.topstickers.compose.di.getDbModule
import com.pelsavik.topstickers.compose.di.getDispatcherModule
import com.pelsavik.topstickers.compose.di.getNetworkModule
import com.pelsavik.topstickers.compose.di.getRepositoryModule
import com.pelsavik.topstickers.compose.di.getViewModelModule
import com.pelsavik.topstickers.utils.gdprconsent.ConsentManager
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import android.content.Context
import androidx.work.Configuration
import java.util.UUID

class TopStickersApplication : StickerApplication(), Configuration.Provider {

    var initialized: Boolean = false

    /** WorkManager (backup upload) starts on first use with the default configuration. */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()

    override fun onCreate() {
        // Assigned before `super.onCreate()`, so `appContext` already works while the parent
        // start-up and Koin run.
        instance = this
        // StickerApplication's start-up (Fresco, billing, FileManager, AppProperties) runs first.
        super.onCreate()
        startKoin {
            androidLogger()
            androidContext(this@TopStickersApplication)
            modules(
                listOf(
                    getAppModule(),
                    getDispatcherModule(),
                    getCoilModule(),
                    getDbModule(),
                    getViewModelModule(),
                    getRepositoryModule(),
                    getNetworkModule()
                )
            )
        }
        // Runs after `startKoin`, so every module definition is registered by the time
        // `Bootstrapper` starts.
        Bootstrapper.start(this)
        ConsentManager.init(this)
        // Becomes true only after every earlier step returns; if any step throws, it stays false.
        initialized = true
    }

    companion object {
        /**
         * Renames the property getter on the JVM, so it does not clash with the `getSessionId()`
         * function below.
         */
        @get:JvmName("sessionIdValue")
        val sessionId : String =  UUID.randomUUID().toString()

        fun getSessionId(): String = sessionId

        /**
         * Reading this before `onCreate` has run throws `UninitializedPropertyAccessException`.
         */
        lateinit var instance: TopStickersApplication
            private set

        /**
         * Reads `instance` on every access instead of storing a context.
         */
        val appContext: Context
            get() = instance.applicationContext
    }
}
