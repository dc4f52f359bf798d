package unnamed

import android.app.Activity
import android.view.View

/** The soft keyboard for the country picker's search field. */
object InputMethodHelper {
    @JvmStatic fun showKeyboard(activity: Activity, view: View) = KeyboardUtil.showKeyboard(activity, view)

    /** Drops the keyboard-visibility listener kept for [activity]. */
    @JvmStatic fun release(activity: Activity) = KeyboardUtil.removeKeyboardListener(activity)
}
