/*
 * Tracks the most recently created or resumed activity through lifecycle callbacks, so that code
 * holding only the Application can reach a live activity. The callbacks are registered lazily on
 * the first lookup. An activity already running at that moment is not seen until it is resumed
 * again or a new one is created, so the first call can return null.
 */
package core

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * The activity in the foreground, for calls that need one (the in-app review flow). The tracker
 * registers itself with the application on the first call.
 */
fun activityOf(application: Application): Activity? = ForegroundActivity.of(application)

private object ForegroundActivity : Application.ActivityLifecycleCallbacks {
    private var registered = false
    private var current: WeakReference<Activity>? = null

    // Synchronized so that two first calls cannot register the callbacks twice.
    @Synchronized
    fun of(application: Application): Activity? {
        if (!registered) {
            application.registerActivityLifecycleCallbacks(this)
            registered = true
        }
        // Gives null when the tracked activity has been garbage-collected or is finishing.
        return current?.get()?.takeUnless { it.isFinishing }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        current = WeakReference(activity)
    }
    override fun onActivityResumed(activity: Activity) {
        current = WeakReference(activity)
    }
    override fun onActivityDestroyed(activity: Activity) {
        // Clears the reference only when the destroyed activity is the tracked one, because a
        // newer activity may already have replaced it.
        if (current?.get() === activity) current = null
    }
    override fun onActivityStarted(activity: Activity) = Unit
    override fun onActivityPaused(activity: Activity) = Unit
    override fun onActivityStopped(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
}
