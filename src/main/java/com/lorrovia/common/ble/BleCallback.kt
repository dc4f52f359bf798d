/*
 * Interface whose implementer receives the results of connecting, disconnecting and service
 * discovery, plus each characteristic change; members with empty default bodies need no override.
 */
package com.lorrovia.common.ble

import android.bluetooth.BluetoothGattCharacteristic

/** BleManager's events of one GATT connection; the progress events are optional. */
interface BleCallback {
    fun onConnecting() {}
    fun onConnectSuccess() {}
    fun onConnectFailure(exception: String, status: Int)
    fun onDisConnecting() {}
    fun onDisConnectSuccess(status: Int)
    fun onServiceDiscoverySucceed()
    fun onServiceDiscoveryFailed(status: Int)
    fun onCharacteristicChanged(characteristic: BluetoothGattCharacteristic, msg: ByteArray)
    fun onFrameReceived(data: ByteArray) {}
    fun onDataReceived(data: ByteArray, error: String) {}
}
