/*
 * Retries connecting to a named device through the activity's BLE view model within a
 * caller-supplied coroutine scope. If the loop runs to its end without returning early, it falls
 * back to the activity's Wi-Fi Direct failure handling.
 */
package com.torrelin.atom.activitys

import com.zenlenix.log.LogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

class DeviceConnectRetryCoroutine(private val activity: MainActivity, private val deviceName: String) {
    suspend fun retryConnect(coroutineScope: CoroutineScope) {
        // Up to six attempts, two seconds apart; on success the scope is cancelled
        for (i in 0..5) {
            // A cancelled scope ends the retries early and skips the failure path below.
            if (!coroutineScope.isActive) {
                return
            }
            val connectSuccess: Boolean = MainActivity.bleViewModelOf(this.activity).connectDevice(deviceName)
            LogUtil.errorWithTag("MainActivity", "connectDefineDevice success=$connectSuccess")
            if (connectSuccess) {
                coroutineScope.cancel()
            }
            delay(2000L)
        }
        MainActivity.startWifiDirectFailOf(this.activity)
        LogUtil.errorWithTag("MainActivity", "没有扫描到飞机蓝牙")
    }
}
