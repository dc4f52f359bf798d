/*
 * Scan callbacks that each listener must implement, since none has a default body.
 */
package unnamed

/** BleManager's scan events. */
interface DeviceSearchListener {
    fun onSearching()
    fun onDeviceFound(bleDevice: WifiItem)
    fun onScanReset(number: Int)
    fun onScanTimeout()
    fun onScanStopped()
}
