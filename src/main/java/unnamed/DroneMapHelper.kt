package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import androidx.core.content.ContextCompat

/**
 * Watches the phone's location service for the find-drone screen: reports whether it is on at
 * once and again on every change, until release().
 */
class DroneMapHelper(context: Context, private val listener: ResultListener<Boolean>) {
    private val appContext = context.applicationContext
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            listener.onResult(PermissionHelper.isLocationEnabled(appContext))
        }
    }

    init {
        ContextCompat.registerReceiver(appContext, receiver, IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION), ContextCompat.RECEIVER_EXPORTED)
        listener.onResult(PermissionHelper.isLocationEnabled(appContext))
    }

    fun release() {
        appContext.unregisterReceiver(receiver)
    }
}
