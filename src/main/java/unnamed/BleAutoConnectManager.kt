package unnamed

import com.lorrovia.common.ble.BleManager

/** Restarts the search for the drone over Bluetooth LE, as BaseActivity's device search does. */
class BleAutoConnectManager private constructor() {

    companion object {
        private val shared by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { BleAutoConnectManager() }

        @JvmStatic
        fun getInstance(): BleAutoConnectManager = shared
    }

    fun start() {
        BleManager.getLazyInstance().startScan(15000L)
    }
}
