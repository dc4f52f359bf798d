package unnamed

import android.content.Context

/** Requests runtime permissions, checks them and opens the app's settings page. */
interface PermissionEngine {
    fun requestPermissions(context: Context, listener: PermissionCallback, vararg permissions: String)

    fun hasPermissions(context: Context?, vararg permissions: String): Boolean

    fun openAppSettings(context: Context)
}
