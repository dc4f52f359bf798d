package unnamed

import android.app.Activity
import android.view.View
import com.torrelin.atom.R

/**
 * Hides the notice bar that the app lays over the top of a screen, when the screen holds one.
 */
object NoticeHelper {
    fun hideCmNotice(activity: Activity) {
        activity.window?.decorView?.findViewById<View>(R.id.noticeLableLay)?.visibility = View.GONE
    }
}
