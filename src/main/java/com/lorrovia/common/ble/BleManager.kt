/*
 * Drives one Bluetooth LE link, from finding a peripheral to exchanging data with it, through a
 * single process-wide instance. init must run first, because connect and every permission check
 * read the stored context. startScan puts matching advertisements into foundDevices and tells the
 * search listeners, until stopScan or a timeout coroutine ends the scan. connect then opens a GATT
 * client whose callback steps through connection, service discovery, notification setup and
 * writes, and reports each stage to one BleCallback. Shared fields such as gatt, device, the two
 * characteristics and the timeout jobs are replaced on each connect and cleared by disconnectGatt
 * or destroy.
 */
package com.lorrovia.common.ble

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattServer
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.content.pm.PackageManager
import android.os.ParcelUuid
import androidx.core.content.ContextCompat
import com.zenlenix.log.LogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import unnamed.ByteUtils
import unnamed.DeviceSearchListener
import unnamed.WifiItem
import java.util.UUID

@SuppressLint("MissingPermission")
class BleManager {
    private lateinit var mContext: Context
    private var initialized = false
    private var scanning = false

    private lateinit var mBluetoothManager: BluetoothManager
    private var bluetoothAdapter: BluetoothAdapter? = null
    private var service: BluetoothGattService? = null
    private var server: BluetoothGattServer? = null
    private var device: BluetoothDevice? = null
    private var gatt: BluetoothGatt? = null
    private var notifyCharacteristic: BluetoothGattCharacteristic? = null
    private var writeCharacteristic: BluetoothGattCharacteristic? = null
    /**
     * Timeout coroutine for the current scan; restartScanTimeout replaces it, and stopScan,
     * updateScanTime and destroy cancel it.
     */
    private var scanJob: Job? = null
    /**
     * Fires 20 s after connect unless a connection state change cancels it first.
     */
    private var connectTimeOutJob: Job? = null
    /**
     * Fires 12 s after a connection is reported unless onServicesDiscovered or a disconnect
     * cancels it.
     */
    private var serviceDiscoveryJob: Job? = null

    private val searchListeners = ArrayList<DeviceSearchListener>()
    /**
     * Holds each distinct scan hit across scans until clearFoundDevices or reset; the search
     * helpers read it.
     */
    private val foundDevices = ArrayList<WifiItem>()
    /**
     * Only the listener passed to the latest connect gets GATT events; an earlier listener hears
     * nothing more.
     */
    private var connectListener: BleCallback? = null
    private var connectFailure = false
    /**
     * Automatic reconnects left for the current connect: one by default, and the reconnect itself
     * sets it to zero so that a second 62 or 133 ends in onConnectFailure.
     */
    private var retryCount = 0


    private val scanCallback = object : ScanCallback() {

        // Cancels the timeout job and clears the flag directly instead of going through stopScan,
        // so onScanStopped is not sent; listeners get onScanReset with the error code.
        override fun onScanFailed(errorCode: Int) {
            LogUtil.errorWithTag("BleManager", "onScanFailed errorCode=$errorCode")
            scanJob?.cancel()
            scanning = false
            searchListeners.forEach {
                it.onScanReset(errorCode)
            }
        }

        override fun onScanResult(callbackType: Int, result: ScanResult?) {
            val device = result?.device ?: return

            if (!checkPermission()) return

            // Only names containing Atom pass; a null name fails both checks, because the safe
            // call yields null, not true.
            if (device.name?.contains("Atom") == true) {
                if (device.name?.contains("(nul") == true) return
                val rssi = result.rssi
                val info = WifiItem(device, rssi, device.name)
                // The duplicate test relies on WifiItem equality, yet listeners hear every report,
                // including repeats of a known device with a new rssi.
                if (!foundDevices.contains(info))
                    foundDevices.add(info)
                LogUtil.errorWithTag("BleManager", "name=${device.name},rssi=${rssi}")
                searchListeners.forEach {
                    it.onDeviceFound(info)
                }
            }
        }
    }


    private val gattCallback = object : BluetoothGattCallback() {
        override fun onCharacteristicChanged(
            gatt: BluetoothGatt?,
            characteristic: BluetoothGattCharacteristic
        ) {
            LogUtil.errorWithTag(
                "BleManager",
                "onCharacteristicChanged value=${ByteUtils.toHexString(characteristic.value)},uuid=${characteristic.uuid}"
            )
            // Notifications from the fff1 characteristic arrive here once the descriptor write in
            // onServicesDiscovered has enabled them.
            connectListener?.onCharacteristicChanged(characteristic, characteristic.value)
        }

        override fun onCharacteristicRead(
            gatt: BluetoothGatt?,
            characteristic: BluetoothGattCharacteristic?,
            status: Int,
        ) {
            val uuid = characteristic?.uuid.toString()
            val value = characteristic?.value
        }

        override fun onCharacteristicWrite(
            gatt: BluetoothGatt?,
            characteristic: BluetoothGattCharacteristic?,
            status: Int
        ) {
            super.onCharacteristicWrite(gatt, characteristic, status)
            val request = ByteUtils.toHexString(characteristic?.value)
            // Echoes the bytes just written: success hands them to onFrameReceived, GATT_FAILURE
            // hands them to onDataReceived with a failure message, and any other status reaches no
            // listener.
            when (status) {
                BluetoothGatt.GATT_SUCCESS -> {
                    connectListener?.onFrameReceived(characteristic!!.value)
                }

                BluetoothGatt.GATT_FAILURE -> {
                    connectListener?.onDataReceived(characteristic!!.value, "写入失败")
                }

            }
        }

        override fun onConnectionStateChange(
            gatt: BluetoothGatt,
            status: Int,
            newState: Int
        ) {
            LogUtil.errorWithTag("BleManager", "status=$status,newState=$newState retryCount=$retryCount")

            // Any state change, a disconnect included, counts as an answer to connect, so the 20 s
            // timeout cannot fire afterwards.
            connectTimeOutJob?.cancel()
            connectFailure = false
            when (newState) {
                BluetoothGatt.STATE_CONNECTED -> {
                    connectListener?.onConnectSuccess()
                    if (checkPermission()) {
                        // Discovery gets 12 s; if onServicesDiscovered has not cancelled this job
                        // by then, the listener hears onConnectFailure with code -3 while the link
                        // stays up.
                        serviceDiscoveryJob = CoroutineScope(Dispatchers.IO).launch {
                            delay(12000)
                            connectListener?.onConnectFailure("发现服务超时", -3)
                        }
                        gatt.discoverServices()
                    }
                }
                BluetoothGatt.STATE_DISCONNECTED -> {
                    serviceDiscoveryJob?.cancel()
                    // The cached service table is flushed before closing, so the next connect
                    // discovers services afresh; disconnectGatt also nulls gatt, which makes
                    // isConnected false.
                    refreshGattCache(gatt)
                    disconnectGatt()
                    when (status) {
                        BluetoothGatt.GATT_SUCCESS -> {
                            connectListener?.onDisConnectSuccess(status)
                        }
                        8 -> {
                            connectListener?.onDisConnectSuccess(status)
                        }
                        // Example: connect(d, cb) sets retryCount to 1; a 133 disconnect then
                        // waits 1 s and calls connect(d, cb, 0), and if that attempt also ends in
                        // 62 or 133, retryCount 0 sends onConnectFailure with the status.
                        62,
                        133 -> {
                            if (retryCount == 0) {
                                connectListener?.onConnectFailure("连接异常！", status)
                            } else if (device != null && connectListener != null) {
                                // The reconnect runs on a coroutine after a pause and uses the
                                // device and listener stored by the last connect call.
                                CoroutineScope(Dispatchers.Default).launch {
                                    delay(1000)
                                    LogUtil.errorWithTag("BleManager", "重连gatt")
                                    connect(
                                        device!!,
                                        connectListener!!,
                                        0
                                    )
                                }
                            } else
                                connectListener?.onConnectFailure("连接异常！", status)
                        }
                        else -> {
                            connectListener?.onDisConnectSuccess(status)
                        }
                    }
                }
                BluetoothGatt.STATE_CONNECTING -> {
                    LogUtil.errorWithTag("BleManager", "正在连接:$status")
                    connectListener?.onConnecting()
                }
                BluetoothGatt.STATE_DISCONNECTING -> {
                    LogUtil.errorWithTag("BleManager", "正在断开:$status")
                    connectListener?.onDisConnecting()
                }
            }
        }

        override fun onDescriptorWrite(
            gatt: BluetoothGatt?,
            descriptor: BluetoothGattDescriptor?,
            status: Int
        ) {
            // Reached after the notification descriptor write started in onServicesDiscovered;
            // success is reported whatever the status value.
            connectListener?.onServiceDiscoverySucceed()
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt?, status: Int) {
            serviceDiscoveryJob?.cancel()
            if (status == BluetoothGatt.GATT_SUCCESS) {
                //发现服务成功
                if (findCharacteristics(gatt)) {
                    LogUtil.errorWithTag("BleManager", "发现Service成功")
                    this@BleManager.gatt?.setCharacteristicNotification(
                        notifyCharacteristic,
                        true
                    )
                    // 0x2902 is the standard Client Characteristic Configuration descriptor;
                    // writing ENABLE_NOTIFICATION_VALUE to it makes the peripheral send
                    // notifications, while setCharacteristicNotification alone only routes them
                    // locally.
                    val descriptor = notifyCharacteristic?.getDescriptor(buildUuid("2902"))
                    descriptor?.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    // When the descriptor is absent or its write cannot be queued,
                    // onDescriptorWrite will never come, so success is reported here; otherwise
                    // onDescriptorWrite reports it.
                    if (descriptor == null || this@BleManager.gatt?.writeDescriptor(descriptor) != true) {
                        connectListener?.onServiceDiscoverySucceed()
                    }
                } else {
                    connectListener?.onServiceDiscoveryFailed(status)
                }
            }
        }
    }

    /**
     * Matches advertisements that carry the 0xfff0 service UUID.
     */
    private fun buildScanFilters(): ArrayList<ScanFilter> {
        val allFilters = ArrayList<ScanFilter>()
        allFilters.add(
            ScanFilter.Builder()
                .setServiceUuid(ParcelUuid(buildUuid("fff0")))
                .build()
        )
        return allFilters
    }

    /**
     * Expands a 16-bit id into the Bluetooth base UUID; for example, fff0 becomes
     * 0000fff0-0000-1000-8000-00805f9b34fb.
     */
    private fun buildUuid(baseUUID: String): UUID {
        return UUID
            .fromString("0000$baseUUID-0000-1000-8000-00805f9b34fb")
    }

    /**
     * Later calls are ignored, so the first context is kept; the non-null assertion throws if the
     * system returns no BluetoothManager.
     */
    fun init(context: Context) {
        if (initialized) return
        mContext = context
        mBluetoothManager = context.getSystemService(
            BluetoothManager::class.java
        )!!
        bluetoothAdapter = mBluetoothManager.adapter
        initialized = true
    }

    fun isBluetoothEnabled(): Boolean {
        // False both when the adapter is off and when the device has no adapter.
        return bluetoothAdapter?.isEnabled ?: false
    }

    fun isScanning(): Boolean {
        return scanning
    }

    // Clears the cached GATT services through the hidden refresh() method
    private fun refreshGattCache(gatt: BluetoothGatt): Boolean {
        // Any reflection failure, such as the method being absent, is logged and returns false;
        // the only caller ignores the result either way.
        return try {
            val method = gatt.javaClass.getMethod("refresh")
            val refreshed = method.invoke(gatt) as Boolean
            refreshed
        } catch (e: Exception) {
            LogUtil.errorWithTag("BleManager", "An exception occured while refreshing device")
            false
        }
    }

    fun startScan(timeout: Long) {
        // A second call while scanning is ignored, so it restarts neither the timer nor the
        // scanner; updateScanTime is the way to extend a running scan.
        if (!scanning) {
            restartScanTimeout(timeout)
            scanning = true
            searchListeners.forEach {
                it.onSearching()
            }
            LogUtil.errorWithTag("BleManager", "开始扫描")
            if (!checkPermission()) {
                return
            }

            val builder = ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)

            if (bluetoothAdapter?.isOffloadedFilteringSupported == true) {
                // A report delay of zero asks for each result at once instead of in batches.
                builder.setReportDelay(0L)
            }
            val filter = buildScanFilters()
            val settings = builder.build()

            // No filter list is passed, so every advertisement reaches onScanResult, and the name
            // test there does the matching.
            bluetoothAdapter?.bluetoothLeScanner?.startScan(
                null,
                settings,
                scanCallback
            )
        }
    }

    private fun restartScanTimeout(timeout: Long) {
        // Overwrites scanJob without cancelling the old job; updateScanTime cancels it first.
        scanJob = CoroutineScope(Dispatchers.Main).launch {
            if (!isActive) return@launch
            delay(timeout)
            // stopScan() cancels this same job, but nothing after it suspends, so the timeout log
            // and onScanTimeout still run. They are skipped when scanning was already false.
            if (!scanning) return@launch
            stopScan()
            LogUtil.errorWithTag("BleManager", "扫描超时")
            searchListeners.forEach {
                it.onScanTimeout()
            }
        }
    }


    fun sendData(array: ByteArray) {
        try {
            // writeCharacteristic only queues the write and its Boolean result is ignored; the
            // outcome arrives in onCharacteristicWrite. Until a connect finds fff2, the
            // characteristic is null.
            writeCharacteristic?.value = array
            gatt?.writeCharacteristic(writeCharacteristic)
            LogUtil.errorWithTag("BleManager", "send data:${ByteUtils.toHexString(array)}")
        } catch (e: Exception) {
            LogUtil.errorWithTag("BleManager", "sendMessage error=${e.message}")
        }
    }

    //关闭蓝牙Gatt
    fun disconnectGatt() {
        if (checkPermission()) {
            gatt?.let {
                try {
                    LogUtil.errorWithTag("BleManager", "断开蓝牙Gatt")
                    // A closed handle cannot be reused, so gatt is nulled after close; a throw
                    // before that point leaves the old handle in place.
                    it.disconnect()
                    it.close()
                    gatt = null
                } catch (e: Exception) {
                    LogUtil.errorWithTag("BleManager", "断开蓝牙Gatt error=${e.message}")
                }
            }
        }
    }

    fun destroy() {
        // Closes without calling disconnect and keeps the listeners and foundDevices; the object
        // stays initialized and can connect again.
        try {
            stopScan()
            gatt?.close()
            gatt = null
            device = null
            service = null
            server = null
            scanJob?.cancel()
            connectTimeOutJob?.cancel()
            serviceDiscoveryJob?.cancel()
        } catch (e: Exception) {
            LogUtil.errorWithTag("BleManager", "destroy error=${e.message}")
        }
    }

    fun stopScan() {
        LogUtil.errorWithTag("BleManager", "stopScanBlueToothDevice")

        // Does nothing when no scan is running, so repeated calls send onScanStopped only once.
        if (scanning && checkPermission()) {
            scanJob?.cancel()
            LogUtil.errorWithTag("BleManager", "停止扫描")
            bluetoothAdapter?.bluetoothLeScanner?.stopScan(
                scanCallback
            )
            scanning = false
            searchListeners.forEach {
                it.onScanStopped()
            }
        }
    }

    fun updateScanTime(timeout: Long) {
        LogUtil.errorWithTag("BleManager", "updateScanTime=$timeout")
        scanJob?.cancel()
        // Counts the new timeout from now: updateScanTime(5000) called 3 s into a 10 s scan ends
        // it at about 8 s. A stopped scan stays stopped, because the job checks scanning after its
        // delay.
        restartScanTimeout(timeout)
    }

    @SuppressLint("MissingPermission")
    fun connect(
        bluetoothDevice: BluetoothDevice,
        onBleConnectListener: BleCallback,
        retry: Int = 1,
    ) {
        // The default retry of 1 allows one automatic reconnect after a 62 or 133 disconnect; the
        // state handler passes 0 when it reconnects.
        retryCount = retry
        this.connectListener = onBleConnectListener
        this.device = bluetoothDevice
        try {
            // Stopping the scan and tearing down any earlier link and its timers first keeps only
            // one GATT client and one set of timeout jobs alive.
            stopScan()
            connectTimeOutJob?.cancel()
            serviceDiscoveryJob?.cancel()
            disconnectGatt()
            gatt = bluetoothDevice
                .connectGatt(
                    mContext,
                    false,
                    gattCallback,
                    BluetoothDevice.TRANSPORT_LE
                )
            LogUtil.errorWithTag("BleManager", "开始连接Gatt name=${bluetoothDevice.name}")
            gatt?.connect()
            connectFailure = true
            // If no state change arrives within 20 s, the listener gets code -1 and the half-open
            // client is closed.
            connectTimeOutJob = CoroutineScope(Dispatchers.IO).launch {
                delay(20000)
                LogUtil.errorWithTag("BleManager", "连接Gatt超时")
                onBleConnectListener.onConnectFailure("连接超时！", -1)
                disconnectGatt()
            }
        } catch (e: Exception) {
            // Exceptions from connectGatt, such as a SecurityException, become onConnectFailure
            // with code -2.
            LogUtil.errorWithTag("BleManager", "${e.message ?: "connectGatt异常"}")
            onBleConnectListener.onConnectFailure("${e.message ?: "connectGatt异常"}", -2)
        }
    }

    fun addDeviceSearchListener(onDeviceSearchListener: DeviceSearchListener) {
        searchListeners.add(onDeviceSearchListener)
    }

    fun removeDeviceSearchListener(onDeviceSearchListener: DeviceSearchListener) {
        searchListeners.remove(onDeviceSearchListener)
    }

    private fun findCharacteristics(gatt: BluetoothGatt?): Boolean {
        var gattService: BluetoothGattService? = null
        // Both characteristics are cleared first, so a failed search leaves none from an earlier
        // link; if several services or characteristics match, the last one wins.
        notifyCharacteristic = null
        writeCharacteristic = null
        gatt?.services?.forEach {
            if (it.uuid == buildUuid("fff0")) {
                LogUtil.errorWithTag("BleManager", "匹配到gattService")
                gattService = it
            }
        }

        gattService?.characteristics?.forEach {
            if (it.uuid == buildUuid("fff1")) {
                LogUtil.errorWithTag("BleManager", "匹配到characteristic")
                notifyCharacteristic = it
            } else if (it.uuid == buildUuid("fff2")) {
                writeCharacteristic = it
            }
        }

        return notifyCharacteristic != null && writeCharacteristic != null
    }

    private fun checkPermission(permission: String = ""): Boolean {
        // The default argument matches this early return, so the no-argument calls used throughout
        // return true without asking the system.
        if (permission == "") return true
        val checkResult = ContextCompat.checkSelfPermission(mContext.applicationContext, permission)
        if (checkResult == PackageManager.PERMISSION_GRANTED) {
            return true
        }
        return false
    }

    fun clearFoundDevices() {
        foundDevices.clear()
    }

    /**
     * Delegates to findDeviceByName, so sn is matched as a substring of the advertised name.
     */
    fun findDevice(sn: String): WifiItem? = findDeviceByName(sn)

    /** Connected, with the write characteristic found. */
    fun isConnected(): Boolean = gatt != null && writeCharacteristic != null

    fun write(data: ByteArray) = sendData(data)

    fun disconnect() = disconnectGatt()

    fun getUuid(shortId: String): UUID = buildUuid(shortId)

    /** Drops the connection, the scan and its results, ready for a new search. */
    fun reset() {
        destroy()
        clearFoundDevices()
    }

    fun findDeviceByName(name: String): WifiItem? {
        // Returns the first match in discovery order.
        return foundDevices.find { it.name.contains(name) }
    }

    fun listFoundDevices(): List<WifiItem> {
        // The backing list itself is returned, so callers see later additions and clears.
        return foundDevices
    }

    companion object {
        /**
         * Lazy with SYNCHRONIZED creates one instance on first access, even under concurrent
         * calls; the public constructor can still create others.
         */
        private object BleManagerFactory : () -> BleManager {
            override fun invoke(): BleManager = BleManager()
        }

        val lazyInstance: Lazy<BleManager> =
            lazy(LazyThreadSafetyMode.SYNCHRONIZED, BleManagerFactory)

        fun getInstance(): BleManager = lazyInstance.value
        /**
         * Returns the same instance as getInstance.
         */
        fun getLazyInstance(): BleManager = getInstance()
    }
}
