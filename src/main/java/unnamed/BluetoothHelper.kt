package unnamed

import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.pm.PackageManager

/** Bluetooth checks made before a device search. */
object BluetoothHelper {
    /** The device has Bluetooth LE and its adapter is switched on. */
    @JvmStatic fun isBleAvailable(context: Context): Boolean =
        context.packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE) &&
            (context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter?.isEnabled == true
}
