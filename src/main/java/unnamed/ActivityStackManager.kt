/*
 * Records the activity that most recently resumed, holding it weakly, and forgets it when that
 * same activity pauses. Nothing is tracked until register hooks this object into the application's
 * lifecycle callbacks.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/** Tracks the resumed activity once registered with the application. */
object ActivityStackManager : Application.ActivityLifecycleCallbacks {
    private var current: WeakReference<Activity>? = null

    @JvmStatic
    fun register(application: Application) = application.registerActivityLifecycleCallbacks(this)

    @JvmStatic
    fun getCurrentActivity(): Activity? = current?.get()

    override fun onActivityResumed(activity: Activity) { current = WeakReference(activity) }
    /**
     * The identity check keeps a pause from an older activity from clearing a newer one that has
     * already resumed. Between a pause and the next resume, getCurrentActivity returns null.
     */
    override fun onActivityPaused(activity: Activity) { if (current?.get() === activity) current = null }
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
