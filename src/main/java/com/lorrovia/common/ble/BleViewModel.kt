/*
 * Drives a phone-to-device link over Bluetooth LE and then over WiFi, publishing each step through
 * LiveData and ErrorTracker fields for the UI to observe. A scan fills foundDevices, and
 * connectDevice starts the GATT connection. Service discovery triggers sendPhoneCode, which writes
 * a framed packet and arms a 5-second timeoutJob. Frames arriving on the fff1 characteristic
 * cancel that job and advance connectState. A heartbeat frame split across two notifications is
 * joined and parsed into wifiCredentials, which can start connectWifi. onWifiConnectResult then
 * drops BLE and starts the heartbeat sender.
 */
package com.lorrovia.common.ble

import android.bluetooth.BluetoothGattCharacteristic
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenlenix.log.LogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.AppGlobals
import unnamed.AudioListener
import unnamed.ByteSlice2
import unnamed.ByteUtils
import unnamed.WifiConnectState
import unnamed.ConnectionListener
import unnamed.ErrorTracker
import unnamed.FrameSender
import unnamed.HeartbeatSender
import unnamed.PreferenceStore
import unnamed.ProgressLiveData
import unnamed.ScanListener
import unnamed.ScanState
import unnamed.UnitFormatter
import unnamed.UsbLinkManager
import unnamed.WifiController
import unnamed.WifiCredentials
import unnamed.WifiItem

class BleViewModel : ViewModel(), ScanListener, BleCallback, ConnectionListener, AudioListener {
    @get:JvmName("deviceSnField") @set:JvmName("assignDeviceSnField")
    var deviceSn: String? = null
    private var wifiConnected: Boolean = false
    private var dataLogEnabled: Boolean = false
    /**
     * Shared watchdog: sendPhoneCode and the status branch of onCharacteristicChanged arm it,
     * while any fff1 frame with a valid header and connectWifi cancel it, so only one timeout is
     * pending at a time.
     */
    private var timeoutJob: Job? = null
    private var frameSender: FrameSender? = null
    /**
     * Holds at most one frame, the first half of a heartbeat message, because it is cleared before
     * each add and after each merge.
     */
    private var pendingFrames: ArrayList<ByteArray> = ArrayList<ByteArray>()
    val wifiCredentials: WifiCredentials = WifiCredentials()
    @get:JvmName("foundDevicesList")
    val foundDevices: MutableList<WifiItem> = ArrayList<WifiItem>()

    val deviceFound: MutableLiveData<WifiItem> = MutableLiveData()

    private val wifiConnectEvent: MutableLiveData<Boolean> = MutableLiveData()

    val disconnectCode: MutableLiveData<Int> = MutableLiveData()

    var scanState: MutableLiveData<ScanState?> = MutableLiveData()

    var connectState: MutableLiveData<WifiConnectState?> = MutableLiveData()

    val loadingEvent: ErrorTracker<Void?> = ErrorTracker()
    val ackEvent: ErrorTracker<Void?> = ErrorTracker()
    val sendResult: ErrorTracker<Void?> = ErrorTracker()
    val timeoutError: ErrorTracker<Void?> = ErrorTracker()
    private val exitDirectEvent: ProgressLiveData = ProgressLiveData()

    val errorCode: MutableLiveData<Int> = MutableLiveData<Int>()

    val wifiError: ErrorTracker<Void?> = ErrorTracker()

    var linkState: MutableLiveData<Boolean?> = MutableLiveData<Boolean?>()

    var exceptionEvent: ErrorTracker<Void?> = ErrorTracker()

    var receiveEvent: MutableLiveData<Boolean> = MutableLiveData<Boolean>()

    private fun releaseTransfer() {
        frameSender?.release()
        frameSender = null
    }

    override fun onSearching() {
        scanState.value = ScanState.SEARCHING
    }

    fun isWifiConnected(): Boolean {
        return wifiConnected
    }

    /**
     * 校验帧头
     */
    fun isHeaderValid(data: ByteArray): Boolean {
        // Frames shorter than two bytes cannot hold the header and are treated as continuation
        // data by onCharacteristicChanged.
        if (data.size < 2) {
            return false
        }
        ByteUtils.checksum(data, 2, data.size - 2)
        // Incoming frames are recognised by 0xFF 0xFE, while outgoing packets from buildPacket
        // start with 0xFF 0xFD.
        return data[0] == 0xFF.toByte() && data[1] == 0xFE.toByte()
    }

    fun handleFrame(data: ByteArray?) {
        // The data!! assertion means a null frame throws here, and ssid!! on the next line throws
        // if parsing left ssid null.
        wifiCredentials.`init`(data!!)
        // WiFi connection starts automatically only for an SSID containing "Atom" while the link
        // is at CONNECT_BLE_SUCCESS or FIRST_CONFIRM.
        if (wifiCredentials.ssid!!.contains("Atom") && (connectState.getValue() == WifiConnectState.CONNECT_BLE_SUCCESS || connectState.getValue() == WifiConnectState.FIRST_CONFIRM)) {
            connectWifi()
        }
        LogUtil.errorWithTag(TAG, wifiCredentials.toString())
    }

    /**
     * 设置手机识别码
     */
    fun sendPhoneCode() {
        // Body layout: byte 0 is a mode flag (2 for direct connect, 1 otherwise), followed by the
        // 16-byte phone code, 17 bytes in all.
        val code = ByteArray(17)
        if (WifiController.getInstance().useDirectConnect()) {
            code[0] = 0x02
        } else {
            code[0] = 0x01
        }
        val store = PreferenceStore
        var phoneCode = store.getInstance().getBytes("key_phone_code", ByteArray(0))
        // A missing entry returns the empty default, so any stored value that is not exactly 16
        // bytes is replaced by a new random key and saved, which keeps the code stable across
        // later calls.
        if (phoneCode.size != 16) {
            phoneCode = UnitFormatter.generateRandomKey()
            store.getInstance().putBytes("key_phone_code", phoneCode)
        }
        LogUtil.errorWithTag(TAG, "phoneCode11=" + ByteUtils.toHexString(phoneCode))
        System.arraycopy(phoneCode, 0, code, 1, 16)
        val dataBytes = buildPacket(0, code)
        // The write happens inside the job. If no fff1 frame cancels the job within 5 s, errorCode
        // becomes -5 and the state becomes CONNECT_BLE_FAIL.
        timeoutJob = CoroutineScope(Dispatchers.Main).launch {
            BleManager.getInstance().write(dataBytes)
            delay(5000)
            LogUtil.errorWithTag(TAG, "设置手机识别码有没响应")
            errorCode.setValue(-5)
            connectState.setValue(WifiConnectState.CONNECT_BLE_FAIL)
        }
    }

    fun setDeviceSn(sn: String?) {
        this.deviceSn = sn
    }

    override fun onDeviceFound(bleDevice: WifiItem) {
        if (!foundDevices.contains(bleDevice)) {
            foundDevices.add(bleDevice)
            deviceFound.value = (bleDevice)
        }
    }

    fun setWifiConnected(q: Boolean) {
        this.wifiConnected = q
    }

    fun setDataLogEnabled(r: Boolean) {
        this.dataLogEnabled = r
    }

    fun connect(timeoutMs: Long = 15000L, isReconnect: Boolean = true) {
        // An ongoing scan is not reset; otherwise reset() also clears the device list before the
        // new scan.
        if (isReconnect && !BleManager.getInstance().isScanning()) {
            disconnectAll()
        }
        BleManager.getInstance().startScan(timeoutMs)
    }

    /**
     * Layout: header FF FD, a 2-byte length equal to body.size + 3 (function id plus body plus
     * checksum), a 2-byte function id, the body, and a trailing checksum byte. For the 17-byte
     * phone-code body this gives a 24-byte buffer with length field 20.
     */
    fun buildPacket(func: Short, body: ByteArray): ByteArray {
        val buffer = ByteArray(7 + body.size)
        buffer[0] = 0xFF.toByte()
        buffer[1] = 0xFD.toByte()
        ByteUtils.putShort((body.size + 3).toShort(), buffer, 2)
        ByteUtils.putShort(func, buffer, 4)
        System.arraycopy(body, 0, buffer, 6, body.size)
        // The checksum is computed while the last byte is still zero, starting at offset 2 so the
        // header is excluded.
        buffer[buffer.size - 1] = ByteUtils.checksum(buffer, 2, buffer.size - 2)
        return buffer
    }

    override fun onCharacteristicChanged(characteristic: BluetoothGattCharacteristic, msg: ByteArray) {
        if (isHeaderValid(msg)) {
            // The function id sits at offsets 4–5, so shorter frames are dropped.
            if (msg.size < 6) {
                return
            }
            val funcNum = ByteUtils.getShort(msg, 4)
            // Only header frames are checked against fff1; continuation frames in the else branch
            // are merged without a UUID check.
            if (characteristic.getUuid() ==  BleManager.getInstance().getUuid("fff1")) {
                timeoutJob?.cancel()
                timeoutJob = null
                if (funcNum.toInt() == 0) {
                    if (msg.size < 8) {
                        return
                    }
                    // Status 1 confirms the link and status 2 rejects it with error -100. Any
                    // other status re-arms a 5-second watchdog that ends in error -6 unless
                    // another fff1 frame cancels it.
                    val connectStatus = msg[6]
                    val wifiMode = msg[7]
                    LogUtil.errorWithTag(
                        TAG,
                        "connectStatus=" + connectStatus + ",wifiMode=" + wifiMode
                    )
                    if (connectStatus.toInt() == 0x01) {
                        connectState.postValue(WifiConnectState.FIRST_CONFIRM)
                    } else if (connectStatus.toInt() == 0x02) {
                        BleManager.getInstance().disconnect()
                        errorCode.postValue(-100)
                        connectState.postValue(WifiConnectState.CONNECT_BLE_FAIL)
                    } else {
                        timeoutJob = CoroutineScope(Dispatchers.Main).launch {
                            delay(5000)
                            LogUtil.errorWithTag(TAG, "蓝牙心跳数据异常")
                            errorCode.setValue(-6)
                            connectState.setValue(WifiConnectState.CONNECT_BLE_FAIL)
                        }
                    }
                } else if (funcNum.toInt() == 1) {
                    // Function 1 arrives split: this header half is stored and completed by the
                    // next frame that lacks a valid header.
                    pendingFrames.clear()
                    pendingFrames.add(msg)
                    LogUtil.errorWithTag(TAG, "FUNC_ID_HEART=" + ByteUtils.toHexString(msg))
                } else if (funcNum.toInt() == 3) {
                    LogUtil.errorWithTag(TAG, "退出WiFi直连模式 code=" + msg.getOrNull(6))
                    exitDirectEvent.postValue(true)
                }
            }
        } else {
            // A headerless frame with nothing pending is discarded.
            if (pendingFrames.size == 1) {
                val firstFrame = pendingFrames[0]
                val mergedFrame = ByteArray(firstFrame.size + msg.size)
                System.arraycopy(firstFrame, 0, mergedFrame, 0, firstFrame.size)
                System.arraycopy(msg, 0, mergedFrame, firstFrame.size, msg.size)
                pendingFrames.clear()
                LogUtil.errorWithTag(TAG, "拼接后的FUNC_ID_HEART=" + ByteUtils.toHexString(mergedFrame))
                handleFrame(mergedFrame)
            }
        }
    }

    override fun onSearchEnd() {
        scanState.postValue(ScanState.SEARCH_END)
    }

    override fun onException(e: Exception) {
        // postValue is used in these callbacks because LiveData accepts it off the main thread.
        exceptionEvent.postValue(null)
    }

    override fun onConnectFailure(exception: String, status: Int) {
        LogUtil.errorWithTag(TAG, "onConnectFailure status=" + status + ",wifiConnectState=" + connectState.getValue())
        errorCode.postValue(status)
        // The failure is reported only during the BLE phase, so a disconnect after WiFi has taken
        // over leaves the state unchanged.
        if (connectState.getValue() == WifiConnectState.CONNECTING_BLE || connectState.getValue() == WifiConnectState.CONNECT_BLE_SUCCESS) {
            connectState.postValue(WifiConnectState.CONNECT_BLE_FAIL)
        }
    }

    override fun onLinkEstablished() {
        linkState.postValue(true)
    }

    override fun onDisConnectSuccess(status: Int) {
        LogUtil.errorWithTag(TAG, "onDisConnectSuccess status=" + status)
        errorCode.postValue(status)
        if (connectState.getValue() == WifiConnectState.CONNECTING_BLE || connectState.getValue() == WifiConnectState.CONNECT_BLE_SUCCESS) {
            connectState.postValue(WifiConnectState.CONNECT_BLE_FAIL)
        }
    }

    override fun onScanReset(number: Int) {
        disconnectCode.postValue(number)
        scanState.postValue(ScanState.DEFAULT)
    }

    fun isStateInvalid(): Boolean {
        // Null maps to -1, so a missing state falls outside the
        // CONNECTING_BLE..FIRST_CONFIRM_TIMEOUT code range unless CONNECTING_BLE's code is
        // negative.
        val ordinal: Int = if (connectState.getValue() == null) -1 else connectState.getValue()!!.code
        return ordinal > WifiConnectState.FIRST_CONFIRM_TIMEOUT.code || ordinal < WifiConnectState.CONNECTING_BLE.code
    }

    fun disconnectAll() {
        BleManager.getInstance().reset()
        // Clearing the list lets onDeviceFound report previously seen devices again.
        foundDevices.clear()
    }

    fun connectDevice(sn: String): Boolean {
        val bleDevice = BleManager.getInstance().findDevice(sn)
        if (bleDevice != null) {
            connectState.setValue(WifiConnectState.CONNECTING_BLE)
            // deviceSn takes the found device's name rather than the sn argument, and isAtom3
            // reads it later.
            deviceSn = bleDevice.name
            BleManager.getInstance().connect(
                bleDevice.device, this
            )
            return true
        } else {
            return false
        }
    }

    fun startHeartbeat() {
        viewModelScope.launch(Dispatchers.Default) {
            HeartbeatSender.getInstance().start(retryCount = 10)
        }
    }

    val isAtom3: Boolean
        get() = deviceSn != null && deviceSn!!.contains("Atom3")

    /**
     * 开始连接wifi
     */
    fun connectWifi() {
        // Cancelling first stops a pending heartbeat or phone-code timeout from flipping the state
        // to CONNECT_BLE_FAIL during the WiFi phase.
        timeoutJob?.cancel()
        timeoutJob = null
        val ssid: String? = wifiCredentials.ssid
        val password: String? = wifiCredentials.password
        LogUtil.errorWithTag(TAG, "开始连接WiFi,ssid=" + ssid)
        connectState.postValue(WifiConnectState.CONNECTING_WIFI)
        val wifiController = WifiController
        if (wifiController.getInstance().isWifiEnabled()) {
            // With WiFi enabled, a null ssid or password throws here; otherwise the result arrives
            // through onWifiConnectResult.
            wifiController.getInstance().connect(ssid!!, password!!)
        } else {
            connectState.postValue(WifiConnectState.CONNECT_WIFI_FAIL)
        }
    }

    fun getFoundDevices(): MutableList<WifiItem> {
        return foundDevices
    }

    override fun onServiceDiscoveryFailed(status: Int) {
        LogUtil.errorWithTag(TAG, "onServiceDiscoveryFailed status=" + status)
        errorCode.postValue(status)
        if (connectState.getValue() == WifiConnectState.CONNECTING_BLE || connectState.getValue() == WifiConnectState.CONNECT_BLE_SUCCESS) {
            connectState.postValue(WifiConnectState.CONNECT_BLE_FAIL)
        }
    }

    fun getDeviceSn(): String? {
        return deviceSn
    }

    val lastDevice: WifiItem?
        get() {
            if (foundDevices.isEmpty()) {
                return null
            }
            // The most recently found device, because onDeviceFound appends.
            return foundDevices[foundDevices.size - 1]
        }

    override fun onServiceDiscoverySucceed() {
        LogUtil.errorWithTag(TAG, "onServiceDiscoverySucceed")
        connectState.postValue(WifiConnectState.CONNECT_BLE_SUCCESS)
        // The phone code is sent only after services are discovered, since the write and its fff1
        // reply depend on the GATT services.
        sendPhoneCode()
    }

    override fun onAudioData(data: ByteArray, sampleRate: Int, channelCount: Int) {
        if (dataLogEnabled) {
            // The sender is created lazily on the first chunk while logging is enabled.
            // releaseTransfer in onLinkLost nulls it, so the next chunk builds a fresh one.
            if (frameSender == null) {
                frameSender = FrameSender()
                frameSender?.setOutput(UsbLinkManager.getInstance().getOutput())
                frameSender?.start()
            }
            val payload = ByteSlice2(data, sampleRate, channelCount)
            frameSender?.send(payload)
        }
    }

    override fun onLinkLost() {
        AppGlobals.setLinkConnected(false)
        linkState.postValue(false)
        releaseTransfer()
    }

    override fun onConnectionReady() {
        wifiConnectEvent.postValue(true)
    }

    /**
     * 返回列表中位于给定设备之前的设备；给定设备在首位时返回最后一个，未找到时返回第一个
     */
    fun getPreviousDevice(device: WifiItem): WifiItem? {
        if (foundDevices.isEmpty()) {
            return null
        }
        if (foundDevices.size == 1) {
            return foundDevices[0]
        }
        var index = 0
        // The index stays 0 when the device is absent, so the first item is returned. For [A,B,C]:
        // B gives A, A gives -1 and therefore C, and an unknown item gives A.
        foundDevices.forEachIndexed { i, item ->
            if (item == device) {
                index = i - 1
            }
        }
        if (index < 0) {
            return foundDevices[foundDevices.size - 1]
        }
        if (foundDevices.size > index) {
            return foundDevices[index]
        }
        return null
    }

    /**
     * 返回Wifi连接结果
     *
     * @param isSuccess 是否连接成功
     */
    override fun onWifiConnectResult(isSuccess: Boolean) {
        LogUtil.errorWithTag(TAG, "onWifiConnectResult isSuccess=" + isSuccess)
        viewModelScope.launch(Dispatchers.Main) {
            // BLE is dropped whatever the result. The state changes only if it is still
            // CONNECTING_WIFI, so a late result after another transition is ignored.
            BleManager.getInstance().disconnect()
            if (connectState.getValue() == WifiConnectState.CONNECTING_WIFI) {
                if (isSuccess) {
                    connectState.setValue(WifiConnectState.CONNECT_WIFI_SUCCESS)
                    startHeartbeat()
                } else {
                    connectState.setValue(WifiConnectState.CONNECT_WIFI_FAIL)
                }
            }
        }
    }

    companion object {
        private const val TAG = "BleViewModel"
    }
}
