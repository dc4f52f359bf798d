package unnamed

import android.bluetooth.BluetoothDevice

/**
 * A drone found in a Bluetooth scan: the device, its signal strength and its advertised name.
 * Two items are the same drone when their device addresses match, whatever the signal.
 */
class WifiItem(val device: BluetoothDevice, var rssi: Int, name: String?) {
    /** The advertised name ("" when the device gave none). */
    val name: String = name ?: ""

    /** The drone's Wi-Fi name: it advertises its Wi-Fi name as its Bluetooth name. */
    val ssid: String get() = this.name

    /** Whether the phone is on this drone's Wi-Fi; null until known. */
    var isConnected: Boolean? = null

    override fun equals(other: Any?): Boolean = other is WifiItem && other.device.address == device.address

    override fun hashCode(): Int = device.address.hashCode()

    override fun toString(): String = "WifiItem(name=$name, rssi=$rssi)"
}
