package unnamed

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Keeps the app's open activities in the order they were created (registered by MyApplication)
 * and tells listeners when the app comes to the foreground or goes to the background.
 */
object ActivityProvider : Application.ActivityLifecycleCallbacks {
    @JvmField val instance: ActivityProvider = this

    interface Listener {
        fun onActiveChanged(isActive: Boolean)
    }

    interface ActiveCallback : Listener

    private val activities = CopyOnWriteArrayList<Activity>()
    private val listeners = CopyOnWriteArrayList<Listener>()
    private var startedCount = 0

    fun addActiveCallback(listener: Listener) {
        listeners.addIfAbsent(listener)
    }

    fun removeActiveCallback(listener: Listener) {
        listeners.remove(listener)
    }

    /** The most recently created activity that is still open. */
    fun getCurrentActivity(): Activity? = activities.lastOrNull()
    fun getTopActivity(): Activity? = getCurrentActivity()
    fun topActivity(): Activity? = getCurrentActivity()
    fun currentActivity(): Activity? = getCurrentActivity()
    fun getActivity(): Activity? = getCurrentActivity()
    @get:JvmName("currentActivityValue")
    val currentActivity: Activity? get() = getCurrentActivity()

    /** The top activity; there must be one. */
    fun getContext(): Activity = checkNotNull(getCurrentActivity()) { "No activity is open" }

    /** The top activity, or the given one when none is open. */
    fun resolveActivity(fallback: Activity): Activity = getCurrentActivity() ?: fallback
    fun resolve(fallback: Activity): Activity = resolveActivity(fallback)
    fun currentContext(fallback: Context): Context = getCurrentActivity() ?: fallback

    fun isActivityOpen(type: Class<out Activity>): Boolean = activities.any { type.isInstance(it) }
    fun isActivityOpened(type: Class<out Activity>): Boolean = isActivityOpen(type)
    fun containsActivity(type: Class<out Activity>): Boolean = isActivityOpen(type)
    fun isOpen(type: Class<out Activity>): Boolean = isActivityOpen(type)
    fun contains(type: Class<out Activity>): Boolean = isActivityOpen(type)
    fun activityCount(): Int = activities.size

    /** Finishes every open activity. */
    fun popAll() {
        activities.forEach { if (!it.isFinishing) it.finish() }
    }

    fun clear() {
        activities.clear()
        listeners.clear()
        startedCount = 0
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.add(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        if (startedCount++ == 0) listeners.forEach { it.onActiveChanged(true) }
    }

    override fun onActivityStopped(activity: Activity) {
        if (startedCount > 0 && --startedCount == 0) listeners.forEach { it.onActiveChanged(false) }
    }

    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
    }

    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
