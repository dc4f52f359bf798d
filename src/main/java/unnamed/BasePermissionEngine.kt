package unnamed

import android.app.Activity
import android.content.Context
import androidx.core.app.ActivityCompat

/** What every permission engine does once the user has refused some of the permissions asked. */
abstract class BasePermissionEngine : PermissionEngine {

    /**
     * A refused permission that the system will no longer ask for (no rationale to show) counts
     * as always denied: the listener hears alwaysDenied and, when it wants, the settings page
     * opens. Otherwise the listener hears onDenied with every refused permission.
     */
    open fun onPermissionsDenied(
        permissions: Array<String>,
        context: Context,
        listener: PermissionCallback,
        deniedList: List<String>
    ) {
        val activity = context as? Activity ?: ActivityProvider.instance.getTopActivity()
        val alwaysDenied = if (activity == null) emptyList() else deniedList.filter {
            !ActivityCompat.shouldShowRequestPermissionRationale(activity, it)
        }
        if (alwaysDenied.isNotEmpty()) {
            listener.alwaysDenied(alwaysDenied)
            if (listener.needJumpSetting()) openAppSettings(context)
        } else {
            listener.onDenied(deniedList)
        }
    }
}
