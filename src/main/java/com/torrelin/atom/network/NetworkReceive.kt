/*
 * Receives a broadcast, reads the active network, and reports WIFI, MOBILE or NONE to every
 * listener in its own list and then to NetworkStateDispatcher. For Wi-Fi it also logs the radio
 * band. Listeners are added and removed through the methods, but the list itself is public and
 * mutable. A connection that is neither Wi-Fi nor mobile notifies no one.
 */
package com.torrelin.atom.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import com.zenlenix.log.LogUtil
import unnamed.NetworkStateDispatcher
import unnamed.NetworkStateListener
import unnamed.NetworkType

class NetworkReceive : BroadcastReceiver() {
    @JvmField
    val listeners=mutableListOf<NetworkStateListener>()

    /**
     * The duplicate check uses equals, so calling this again with the same listener does not
     * register it a second time.
     */
    fun addListener(listener: NetworkStateListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }
    /**
     * This method only logs. The frequency is in MHz: 2412 falls in 2400..2500 and logs 2.4 GHz,
     * 5180 logs 5 GHz, and 5900 also logs 5 GHz because the range stops at 6000.
     */
    fun logWifiBand(context: Context?){
        val connectivityManager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val connectionInfo = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        connectionInfo?.apply {
            if (hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                val wifiManager = context?.getSystemService(Context.WIFI_SERVICE) as WifiManager
                val wifiInfo = wifiManager.connectionInfo
                val frequency = wifiInfo.frequency
                if (frequency in 2400..2500) {
                    LogUtil.errorWithTag(TAG, "已连接 2.4 GHz WiFi")
                } else if (frequency in 5000..6000) {
                    LogUtil.errorWithTag(TAG, "已连接 5 GHz WiFi")
                } else {
                    LogUtil.errorWithTag(TAG, "连接到频率未知的WiFi")
                }
            }
            // This runs whenever network capabilities are available, even when the transport is
            // not Wi-Fi.
            val wifiManager = context?.getSystemService(Context.WIFI_SERVICE) as WifiManager
            LogUtil.errorWithTag(TAG, "is5GHzBandSupported=${wifiManager.is5GHzBandSupported}")
            
        }
    }
    
    /**
     * The choice of branch comes from the older activeNetworkInfo API and its type constants. An
     * Ethernet connection, for example, is connected but matches neither branch, so nothing is
     * sent.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        val connectivityManager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        // A null networkInfo and a network that is present but not connected both lead to the NONE
        // branch.
        if (null != networkInfo && networkInfo.isConnected) {
            if (networkInfo.type == ConnectivityManager.TYPE_WIFI) {
                LogUtil.errorWithTag(TAG, "连接状态：wifi")
                logWifiBand(context)
                // Listeners are called one after another on the thread that runs onReceive, and
                // all of them run before the dispatcher is told.
                listeners.forEach {
                    it.onNetworkChanged(NetworkType.WIFI)
                }
                NetworkStateDispatcher.notifyNetworkType(NetworkType.WIFI)
            }else if (networkInfo.type == ConnectivityManager.TYPE_MOBILE) {
                LogUtil.errorWithTag(TAG, "连接状态：移动数据")
                listeners.forEach {
                    it.onNetworkChanged(NetworkType.MOBILE)
                }
                NetworkStateDispatcher.notifyNetworkType(NetworkType.MOBILE)
            }
        } else {
            LogUtil.errorWithTag(TAG, "连接状态：无网络")
            listeners.forEach { it.onNetworkChanged(NetworkType.NONE) }
            NetworkStateDispatcher.notifyNetworkType(NetworkType.NONE)
        }
    }
    /**
     * Removal uses equals. Removing a listener that was never added does nothing.
     */
    fun removeListener(listener: NetworkStateListener) {
        listeners.remove(listener)
    }
    companion object{
        private const val TAG = "NetworkReceive"
    }
}
