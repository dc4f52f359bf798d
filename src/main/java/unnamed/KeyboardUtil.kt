/*
 * Shows or hides the soft keyboard through the InputMethodManager system service, and detaches
 * keyboard layout listeners kept per activity.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import java.util.WeakHashMap

/** Shows and hides the soft keyboard. */
object KeyboardUtil {
    @JvmStatic
    fun showKeyboard(activity: Activity, view: View) {
        // The view must hold focus before showSoftInput is called, otherwise the input method does
        // not show for it.
        view.requestFocus()
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    @JvmStatic
    @JvmOverloads
    fun hideKeyboard(activity: Activity, view: View? = activity.currentFocus) {
        // With no focused view, the decor view's window token is used, since
        // hideSoftInputFromWindow only needs a token of the activity's window.
        val token = (view ?: activity.window.decorView).windowToken
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(token, 0)
    }

    /**
     * Weak keys let an entry vanish once its activity is garbage collected.
     */
    private val keyboardListeners = WeakHashMap<Activity, ViewTreeObserver.OnGlobalLayoutListener>()

    /** Removes the keyboard-visibility listener registered on [activity]'s window, if any. */
    @JvmStatic
    fun removeKeyboardListener(activity: Activity) {
        // remove returns the stored listener, so exactly that listener is taken off the decor
        // view's observer; with no entry nothing happens.
        keyboardListeners.remove(activity)?.let {
            activity.window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(it)
        }
    }
}
