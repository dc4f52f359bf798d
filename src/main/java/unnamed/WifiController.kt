/*
 * connect takes one of two paths. Below Android Q, or with no ConnectivityManager, it adds and
 * enables a saved network through WifiManager and reports at once. Otherwise it requests a network
 * and reports from the callback. Both paths end in onResult, which stores the joined name that
 * getConnectedSsid returns; a later loss of the requested network clears it. One shared instance
 * is created lazily on first access.
 */
package unnamed

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiManager
import android.net.wifi.WifiNetworkSpecifier
import android.os.Build
import com.zenlenix.log.LogUtil
import java.util.concurrent.CopyOnWriteArraySet

/**
 * The phone's Wi-Fi side of smart transfer: joins the aircraft's Wi-Fi with the credentials read
 * over BLE and reports the result to its ConnectionListeners. From Android Q the network is
 * requested for this app alone (direct connect) and the process is bound to it.
 */
class WifiController private constructor() {
    /**
     * A copy-on-write set ignores a listener added twice and lets a listener remove itself while a
     * notification loop iterates.
     */
    private val listeners = CopyOnWriteArraySet<ConnectionListener>()
    private var connectedSsid: String? = null
    /**
     * The callback from the latest direct request, kept so the next connect can unregister it
     * first.
     */
    private var callback: ConnectivityManager.NetworkCallback? = null

    /**
     * Read on every use, so these are null whenever AirspaceManager has no context; isWifiEnabled
     * is then false.
     */
    private val context: Context? get() = AirspaceManager.getContext()?.applicationContext
    private val wifiManager: WifiManager? get() = context?.getSystemService(Context.WIFI_SERVICE) as? WifiManager
    private val connectivity: ConnectivityManager? get() = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

    fun addListener(listener: ConnectionListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: ConnectionListener) {
        listeners.remove(listener)
    }

    fun useDirectConnect(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    fun isWifiEnabled(): Boolean = wifiManager?.isWifiEnabled == true

    /** Wi-Fi and Bluetooth are both on, as smart transfer needs. */
    val isEnabled: Boolean
        get() = isWifiEnabled() && BluetoothAdapter.getDefaultAdapter()?.isEnabled == true

    /** Before Android Q the app may switch Wi-Fi on itself; returns whether both radios are on. */
    @Suppress("DEPRECATION")
    fun checkSettings(activity: Activity): Boolean {
        if (!isWifiEnabled()) wifiManager?.isWifiEnabled = true
        return isEnabled
    }

    fun getConnectedSsid(): String? = connectedSsid

    @Suppress("DEPRECATION")
    fun connect(ssid: String, password: String) {
        val manager = connectivity
        if (manager == null || !useDirectConnect()) {
            val wifi = wifiManager
            val config = android.net.wifi.WifiConfiguration().apply {
                // WifiConfiguration expects the SSID and passphrase wrapped in double quotes.
                SSID = "\"$ssid\""
                preSharedKey = "\"$password\""
            }
            // addNetwork returns -1 on failure, and a null WifiManager is mapped to -1 as well, so
            // either case reports null to listeners.
            val id = wifi?.addNetwork(config) ?: -1
            val ok = id != -1 && wifi?.enableNetwork(id, true) == true
            onResult(if (ok) ssid else null)
            return
        }
        // Unregistering a callback the system no longer holds throws, so that failure is
        // swallowed.
        callback?.let { runCatching { manager.unregisterNetworkCallback(it) } }
        // Dropping the internet capability lets a network with no internet access satisfy the
        // request.
        val request = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .setNetworkSpecifier(WifiNetworkSpecifier.Builder().setSsid(ssid).setWpa2Passphrase(password).build())
            .build()
        val networkCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                // Binding routes this process's sockets over the requested network.
                manager.bindProcessToNetwork(network)
                onResult(ssid)
            }

            override fun onUnavailable() = onResult(null)

            // A loss only clears the name and calls onLinkLost; listeners get no
            // onWifiConnectResult here.
            override fun onLost(network: Network) {
                manager.bindProcessToNetwork(null)
                connectedSsid = null
                listeners.forEach { it.onLinkLost() }
            }
        }
        callback = networkCallback
        manager.requestNetwork(request, networkCallback)
    }

    private fun onResult(ssid: String?) {
        LogUtil.error("WifiController 连接结果: $ssid")
        connectedSsid = ssid
        listeners.forEach { it.onWifiConnectResult(ssid != null) }
        // onConnectionReady comes after onWifiConnectResult and fires only on success.
        if (ssid != null) listeners.forEach { it.onConnectionReady() }
    }

    companion object {
        private val controller by lazy { WifiController() }

        @JvmStatic
        fun getInstance(): WifiController = controller

        @JvmStatic
        fun instance(): WifiController = controller
    }
}
