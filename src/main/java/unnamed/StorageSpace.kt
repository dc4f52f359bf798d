package unnamed

import android.app.Activity
import android.graphics.Rect
import android.os.Environment
import android.os.StatFs

/** Free space on the phone's storage, in MB, and whether the soft keyboard shows on a screen. */
object StorageSpace {
    @JvmStatic
    val instance: StorageSpace get() = this

    /** Free MB of the storage the app writes its files to. */
    @JvmStatic
    fun availableMb(): Long {
        val stat = StatFs(Environment.getDataDirectory().path)
        return stat.availableBytes / (1024 * 1024)
    }

    @JvmStatic
    fun getAvailableSize(): Long = availableMb()

    @JvmStatic
    fun getAvailableStorage(): Long = availableMb()

    /**
     * Calls [onChange] with true when the soft keyboard covers more than a quarter of [activity]'s
     * window and with false when it goes away again; only changes are reported.
     */
    @JvmStatic
    fun registerListener(activity: Activity, onChange: (Boolean) -> Unit) {
        val root = activity.window.decorView
        var shown = false
        root.viewTreeObserver.addOnGlobalLayoutListener {
            val visible = Rect().also { root.getWindowVisibleDisplayFrame(it) }
            val now = root.height > 0 && root.height - visible.bottom > root.height / 4
            if (now != shown) {
                shown = now
                onChange(now)
            }
        }
    }
}
