package unnamed

import android.app.Activity
import android.view.WindowManager
import java.util.WeakHashMap

/**
 * While attached, the activity's window resizes above the soft keyboard, so a page's input stays
 * visible; detach puts back the window's previous soft-input mode. One adjuster per activity.
 */
class SoftInputAdjuster private constructor(private val activity: Activity) {
    private var previousMode: Int? = null

    fun attach() {
        if (previousMode == null) previousMode = activity.window.attributes.softInputMode
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    fun detach() {
        previousMode?.let { activity.window.setSoftInputMode(it) }
        previousMode = null
    }

    companion object {
        private val adjusters = WeakHashMap<Activity, SoftInputAdjuster>()

        @JvmStatic
        fun of(activity: Activity): SoftInputAdjuster = adjusters.getOrPut(activity) { SoftInputAdjuster(activity) }
    }
}
