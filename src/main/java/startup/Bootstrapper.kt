package startup

import android.app.Application
import timber.log.Timber

/**
 * Start-up work of TopStickersApplication that follows Koin: gives the app's Logger (backed by
 * Timber) a tree to write to.
 */
object Bootstrapper {

    fun start(application: Application) {
        if (Timber.treeCount == 0) {
            Timber.plant(Timber.DebugTree())
        }
    }
}
