package unnamed

import android.app.Activity
import android.view.View
import android.view.Window

/** System bar visibility for windows: immersive (bars hidden) or the bars shown again. */
object WindowHelper {
    /** Hides the status and navigation bars of the window, as BaseActivity.hideSystemUI does. */
    @JvmStatic
    fun setImmersive(window: Window) {
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }

    @JvmStatic
    fun showSystemUI(activity: Activity) {
        activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }
}
