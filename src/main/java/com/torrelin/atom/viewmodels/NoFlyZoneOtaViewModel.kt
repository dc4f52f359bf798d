/*
 * Holds the state of a flight safety data update as LiveData for the screens that observe it. The
 * data comes from three places: the server through OtaRepository, the drone's camera and FPV link
 * through the listener callbacks, and the device itself through PreferenceStore and the app's
 * assets. Listener callbacks switch to Dispatchers.Main inside viewModelScope before they set a
 * value, so observers are updated on the main thread. Camera messages are sorted by command id
 * into separate LiveData. One of them fills versionInfo, which drives both the version string and
 * the forced-update check. Network calls publish their outcome into LiveData instead of returning
 * it, so callers launch the Job and then observe the matching source.
 */
package com.torrelin.atom.viewmodels

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenlenix.log.LogUtil
import com.google.gson.reflect.TypeToken
import com.torrelin.atom.model.ota.NoFlyZoneCallbackRequest
import com.torrelin.atom.model.ota.NoFlyZoneResV2
import com.torrelin.atom.model.ota.NoFlyZoneUpgradeRequestV2
import com.torrelin.atom.model.repository.OtaRepository
import com.torrelin.map.utils.NoFlyZoneUtil
import com.torrelin.network.model.CommResponse
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.CamRevNoFlyZoneProgress
import unnamed.CameraDataListener
import unnamed.CameraMessage
import unnamed.ConnectState
import unnamed.ConnectStateListener
import unnamed.DistinctLiveData
import unnamed.FpvDataListener
import unnamed.FpvInfo
import unnamed.FpvRevConnectState
import unnamed.GsonHolder
import unnamed.RemoteControllerManager
import unnamed.NetworkUtil
import unnamed.NoFlyZoneVersion
import unnamed.PreferenceStore
import unnamed.ResponseCode
import unnamed.UpgradeStatus
import okhttp3.ResponseBody

/**
 * Within this class the connection, camera and FPV LiveData are set only by the three listener
 * callbacks below, so they keep their initial values until those callbacks arrive.
 */
class NoFlyZoneOtaViewModel : ViewModel(), ConnectStateListener, CameraDataListener, FpvDataListener {

    val versionInfo = MutableLiveData<NoFlyZoneVersion>()
    val stateFlag = MutableLiveData<NoFlyZoneResV2?>()
    private val progressValue = MutableLiveData(0L)
    val progressState = DistinctLiveData(0L)
    val updateNoFlyZoneData = MutableLiveData<CameraMessage>()
    val camUpgradeFileInfo = MutableLiveData<CameraMessage>()
    val fpvResult = MutableLiveData<UpgradeStatus>()
    val sensorInfo = MutableLiveData<CamRevNoFlyZoneProgress>()
    val uploadResultData = MutableLiveData<CameraMessage>()
    val retryCount = MutableLiveData(0)
    val progressPercent = MutableLiveData(0)
    // Pair of (current state, previous state)
    val connectState = MutableLiveData(Pair(ConnectState.DISCONNECT, ConnectState.DISCONNECT))
    val fpvData = MutableLiveData<FpvRevConnectState>()
    val downloadingFlag = DistinctLiveData(false)
    private val callbackSuccess = MutableLiveData<Any>()
    private val downloadResult = MutableLiveData<ResponseBody?>()

    /**
     * Nothing in this class writes localVersion. It is read only through localVersionOrDefault,
     * which falls back to a fixed version while it is still null.
     */
    var localVersion: String? = null
    var filePath: String? = null

    val versionString: String?
        get() = versionInfo.value?.version

    /**
     * Logs the stored value on every read and then returns it. For example, before any caller sets
     * localVersion, the getter logs null and answers "01.01.012".
     */
    val localVersionOrDefault: String get() {
        LogUtil.infoWithTag("NoFlyZoneOtaViewModel", "本地禁飞区版本：" + localVersion)
        return localVersion ?: "01.01.012"
    }



    /**
     * Reads the saved server answer under NoFlyZoneUtil's key and parses it as JSON into
     * NoFlyZoneResV2. Any exception thrown while reading or parsing is swallowed and yields null,
     * the same result as a null stored string, so callers cannot tell a failure from a missing
     * value.
     */
    fun getNoFlyZoneInfo(): NoFlyZoneResV2? {
        return try {
            val info = PreferenceStore.getInstance().getString(
                NoFlyZoneUtil.getInfoKey(), ""
            )
            if (info != null) {
                GsonHolder.getGson().fromJson(info, object : TypeToken<NoFlyZoneResV2>() {}.getType())
            } else {
                null
            }
        } catch (th: Throwable) {
            null
        }
    }

    /**
     * True only when the camera has reported exactly "00.00.000" and the current half of
     * connectState is FLIGHT_CONNECT. While no version has been reported, the comparison is false.
     */
    fun isVersionUnknownAndConnected(): Boolean {
        return versionInfo.value?.version == "00.00.000" && isConnect()
    }

    /**
     * The three checks are independent rather than else-branches. A success sets callbackSuccess
     * to true. Any other code is logged with its message and traceId, and NETWORK_EXCEPTION is
     * then logged a second time at info level.
     */
    fun submitNoFlyZoneCallback(data: NoFlyZoneCallbackRequest): Job = viewModelScope.launch {
        val result = OtaRepository.noFlyZoneCallback(data)
        if (result.code == ResponseCode.SUCCESS.code.toInt()) {
            LogUtil.errorWithTag("NoFlyZoneOtaViewModel", "noFlyZoneCallback success")
            callbackSuccess.value = true
        }
        if (result.code != ResponseCode.SUCCESS.code.toInt()) {
            LogUtil.errorWithTag(
                "NoFlyZoneOtaViewModel",
                "noFlyZoneCallback fail code is " + result.code + " msg is " + result.message + " traceId is " + result.traceId
            )
        }
        if (result.code == ResponseCode.NETWORK_EXCEPTION.code.toInt()) {
            LogUtil.infoWithTag(
                "NoFlyZoneOtaViewModel",
                "noFlyZoneCallback exception " + result.code + " " + result.message
            )
        }
    }

    /**
     * Without a network the repository is not called at all, and observers of downloadResultSource
     * receive null.
     */
    fun downloadFile(url: String, context: Context): Job = viewModelScope.launch {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            downloadResult.value = null
            return@launch
        }
        downloadResult.value = OtaRepository.download(url)
    }

    val downloadResultSource: LiveData<ResponseBody?> get() = downloadResult

    /**
     * Copies an asset to destinationPath on the IO dispatcher, overwriting any existing file, and
     * then reports the outcome. The callback may be null, in which case the copy still runs and
     * its result is only logged on failure.
     */
    fun copyAssetToPath(context: Context, assetFileName: String, destinationPath: String, callback: ((Boolean) -> Unit)?) {
        viewModelScope.launch(Dispatchers.IO) {
            var success = false
            try {
                LogUtil.infoWithTag("NoFlyZoneOtaViewModel", "copy Asset初始安全数据文件 destinationPath:$destinationPath")
                val outFile = File(destinationPath)
                LogUtil.infoWithTag(
                    "NoFlyZoneOtaViewModel",
                    "outFile文件 是否存在:${outFile.exists()} assetFileName:$assetFileName"
                )
                // Both streams are closed by use even when a read or write throws. The exception
                // then reaches the catch below, and the callback gets false.
                context.assets.open(assetFileName).use { inputStream ->
                    FileOutputStream(outFile).use { outputStream ->
                        val buffer = ByteArray(1024)
                        var length: Int
                        // read returns -1 at the end of the stream. The also stores the byte
                        // count, so only the bytes actually read are written: a 2500-byte asset
                        // goes out as 1024, 1024 and then 452 bytes.
                        while (inputStream.read(buffer).also { length = it } != -1) {
                            outputStream.write(buffer, 0, length)
                        }
                        outputStream.flush()
                    }
                }
                success = true
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtil.infoWithTag("NoFlyZoneOtaViewModel", "copy异常 message:${e.message} cause:${e.cause}")
                success = false
            }
            // Switching back to Main lets the callback touch views or set LiveData values
            // directly.
            withContext(Dispatchers.Main) {
                callback?.invoke(success)
            }
        }
    }

    /**
     * Only the current half of the pair is checked; the previous state plays no part.
     */
    fun isConnect(): Boolean = connectState.value?.first == ConnectState.FLIGHT_CONNECT

    override fun onConnectStateChanged(state: ConnectState) {
        viewModelScope.launch(Dispatchers.Main) {
            // Moves the old current state into the second slot. For example, (DISCONNECT,
            // DISCONNECT) followed by FLIGHT_CONNECT gives (FLIGHT_CONNECT, DISCONNECT).
            // connectState starts with a pair, so the first call already has a value to shift.
            connectState.value = Pair(state, connectState.value!!.first)
        }
    }

    /**
     * Each command id accepts one data type. Data of another type for a known id is dropped
     * without a log, and so is any id not listed.
     */
    override fun onReceiveDataFromCamera(cmd: Short, flag: Boolean, data: Any) {
        viewModelScope.launch(Dispatchers.Main) {
            // Route camera messages to their LiveData by command id
            when (cmd.toInt()) {
                -34 -> {
                    if (data is CameraMessage) {
                        LogUtil.errorWithTag("NoFlyZoneOtaViewModel", "updateNoFlyZone")
                        updateNoFlyZoneData.value = data
                    }
                }
                99 -> {
                    if (data is CameraMessage) {
                        LogUtil.errorWithTag("NoFlyZoneOtaViewModel", "camUpgradeFileInfo")
                        camUpgradeFileInfo.value = data
                    }
                }
                108 -> {
                    if (data is UpgradeStatus) {
                        fpvResult.value = data
                    }
                }
                -33 -> {
                    if (data is CamRevNoFlyZoneProgress) {
                        sensorInfo.value = data
                    }
                }
                -35 -> {
                    // This is the only place in the class that sets versionInfo, so versionString,
                    // cameraVersionLive and the forced-update check all follow it.
                    if (data is NoFlyZoneVersion) {
                        LogUtil.errorWithTag("NoFlyZoneOtaViewModel", "noFlyZoneVersion")
                        versionInfo.value = data
                    }
                }
                -49 -> {
                    if (data is CameraMessage) {
                        LogUtil.errorWithTag("NoFlyZoneOtaViewModel", "文件上传结果通知 code:${data.code}")
                        uploadResultData.value = data
                    }
                }
            }
        }
    }

    /**
     * cmd is ignored here: any FpvRevConnectState is published, whatever command carried it.
     */
    override fun onReceiveDataFromFPV(cmd: Short, bean: Any) {
        viewModelScope.launch(Dispatchers.Main) {
            if (bean is FpvRevConnectState) {
                fpvData.value = bean
            }
        }
    }

    companion object

    // Called by FlightInfoFragment (flightui)
    /** The version of the flight safety data kept on this device. */
    val localVersionLive = MutableLiveData<String?>()
    /** The version of the flight safety data the camera holds. */
    val cameraVersionLive: LiveData<NoFlyZoneVersion> get() = versionInfo
    /** The latest flight safety data the server offers. */
    val noFlyZoneDataLive = MutableLiveData<NoFlyZoneResV2>()
    /**
     * Keeps the latest server answer, failures included, so observers see an error code instead of
     * receiving no emission.
     */
    private val noFlyZoneResponse = MutableLiveData<CommResponse<NoFlyZoneResV2>>()
    val noFlyZoneResponseLive: LiveData<CommResponse<NoFlyZoneResV2>> get() = noFlyZoneResponse

    /** A connected drone whose camera holds no flight safety data must take it first. */
    fun isForceUpdate(): Boolean = isVersionUnknownAndConnected()

    /** Asks the server for the flight safety data; a failed call answers NETWORK_EXCEPTION. */
    fun requestNoFlyZoneData(request: NoFlyZoneUpgradeRequestV2): Job = viewModelScope.launch {
        // Any exception from the repository is turned into a CommResponse that carries the
        // exception's message when it has one, so observers always receive a response.
        noFlyZoneResponse.value = runCatching { OtaRepository.noFlyZoneUpgradeV2(request) }
            .getOrElse { CommResponse(ResponseCode.NETWORK_EXCEPTION.code.toInt(), it.message ?: "") }
    }

    /** The remote controller's SN (FlightInfoFragment's OTA and flight safety requests). */
    val deviceSn: String? get() = RemoteControllerManager.getRemoteControllerInfo()?.getSerialNumber()
    /** The device's versions changed, so the OTA check runs again; nothing in the tree posts it yet. */
    val appUpgradeEvent = MutableLiveData<Unit>()
}
