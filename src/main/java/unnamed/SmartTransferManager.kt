package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiManager
import com.lorrovia.common.ble.BleViewModel

/**
 * The Wi-Fi side of fast transfer: which Wi-Fi the phone is on, and telling the registered
 * BleViewModel when a Wi-Fi network comes up or goes.
 */
class SmartTransferManager private constructor() {
    private var appContext: Context? = null
    private var listener: BleViewModel? = null
    private var callbackRegistered = false

    private val wifiCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            listener?.onWifiConnectResult(true)
        }

        override fun onUnavailable() {
            listener?.onWifiConnectResult(false)
        }
    }

    fun init(context: Context) {
        appContext = context.applicationContext
        if (callbackRegistered) return
        val connectivity = appContext?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return
        val request = NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build()
        try {
            connectivity.registerNetworkCallback(request, wifiCallback)
            callbackRegistered = true
        } catch (e: RuntimeException) {
            // no permission to watch networks: only getConnectedSsid works
        }
    }

    fun register(listener: BleViewModel) {
        this.listener = listener
    }

    /** The current Wi-Fi's name without quotes, or null when not on Wi-Fi or it is hidden. */
    @Suppress("DEPRECATION")
    fun getConnectedSsid(): String? {
        val wifi = appContext?.getSystemService(Context.WIFI_SERVICE) as? WifiManager ?: return null
        val ssid = wifi.connectionInfo?.ssid ?: return null
        if (ssid.isEmpty() || ssid == WifiManager.UNKNOWN_SSID) return null
        return ssid.removeSurrounding("\"")
    }

    companion object {
        private val shared by lazy { SmartTransferManager() }

        @JvmStatic
        fun getInstance(): SmartTransferManager = shared
    }
}
