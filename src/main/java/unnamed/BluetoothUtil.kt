package unnamed

import android.bluetooth.BluetoothManager
import android.content.Context

object BluetoothUtil {

    /** False also when the device has no Bluetooth or the state can't be read. */
    fun isEnabled(context: Context): Boolean = try {
        (context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter?.isEnabled == true
    } catch (e: SecurityException) {
        false
    }
}
