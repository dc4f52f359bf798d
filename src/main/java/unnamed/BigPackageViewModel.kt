/*
 * Collects device callbacks from the connection, camera, remote, FPV, flight and general data
 * listeners it implements, and republishes each recognised payload as LiveData for the UI. It also
 * makes two network calls through OtaRepository. Every callback launches a coroutine on the main
 * dispatcher, so these LiveData values are only set on the main thread. Payloads are routed by a
 * type code or by their runtime class, and anything unmatched is dropped. The OTA callback and the
 * package download run in viewModelScope and publish their outcome to otaResult and
 * downloadResult.
 */
package unnamed

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenlenix.log.LogUtil
import com.torrelin.atom.model.ota.OtaCallbackRequest
import com.torrelin.atom.model.ota.OtaPkg
import com.torrelin.atom.model.repository.OtaRepository
import kotlinx.coroutines.Dispatchers
import kotlin.Pair
import kotlinx.coroutines.launch
import okhttp3.ResponseBody

/**
 * The device-side LiveData fields below are written only from the six listener callbacks this
 * class implements, and each callback switches to the main dispatcher before writing.
 */
class BigPackageViewModel : ViewModel(), ConnectStateListener, CameraDataListener,
    RemoteDataListener, DataEventListener, FlightDataListener, FpvDataListener {

    val loading = MutableLiveData(false)
    /** Set when a package download starts and cleared when it ends or fails. */
    val ready = MutableLiveData<Boolean>()
    private val downloadProgress = MutableLiveData<Int>()
    // The FLIGHT package once on disk: its path, file name, version and release notes.
    val progress = MutableLiveData<String?>()
    val otaVersion = MutableLiveData<String?>()
    val otaProgress = MutableLiveData<String?>()
    val firmwareInfo = MutableLiveData<String?>()
    // The RC package once on disk: its path, file name, version and release notes.
    val fpvState = MutableLiveData<String?>()
    val cameraState = MutableLiveData<String?>()
    val gpsMessage = MutableLiveData<String?>()
    val flightState = MutableLiveData<String?>()
    /** The bundle's first and second packages. */
    val rcMessage = MutableLiveData<OtaPkg?>()
    val flightPanel = MutableLiveData<OtaPkg?>()
    /** Upgrade stage (an UpgradeStage code), stage progress and total progress. */
    val batteryLevel = MutableLiveData(0)
    val signalLevel = MutableLiveData(0)
    val rssi = MutableLiveData(0)
    /** Combined byte size of both packages, and the download percentage of the whole. */
    val elapsed = MutableLiveData(0L)
    val elapsedEvent = DistinctLiveData(0L)
    /** True while the RC firmware is upgraded, false while the aircraft's is. */
    val sessionSignal = MutableLiveData<Boolean?>()
    /** Set once the RC answered the poll, so its upload starts only once. */
    val settingsMessage = MutableLiveData<Boolean?>(false)
    /** Aircraft serial and RC firmware version, reported with the OTA result. */
    val alarmMessage = MutableLiveData<String?>()
    val pairingMessage = MutableLiveData<String?>()
    /**
     * Holds a pair of (current, previous) states. It is seeded with two DISCONNECT values, so
     * onConnectStateChanged can read value!! before any real state has arrived.
     */
    val connectState = MutableLiveData(Pair(ConnectState.DISCONNECT, ConnectState.DISCONNECT))
    private val _downloadResult = MutableLiveData<ResponseBody?>()
    val downloadResult: LiveData<ResponseBody?>
        get() = _downloadResult
    val sdcardData = MutableLiveData<SdCardState?>()
    val upgradeResult = MutableLiveData<FormatState>()

    val remoteMessage = MutableLiveData<RemoterRevBattery?>()
    val revUpgradeMessage = MutableLiveData<RevUpgradeResult>()
    val fpvUpgradeMessage = MutableLiveData<FpvUpgradeData>()
    val rcUpgradeMessage = MutableLiveData<RcUpgradeData>()
    val deviceMessage = MutableLiveData<DeviceData>()
    val sensorMessage = MutableLiveData<UpgradeStatus>()
    val upgradeMessage = MutableLiveData<UpgradeStatus>()
    val statusMessage = MutableLiveData<StatusInfo>()
    val batteryMessage = MutableLiveData<BatteryInfo>()
    val flightMessage = MutableLiveData<UpgradeStatus>()
    var updatePowerStatus = DistinctLiveData<Long?>()
        private set
    val cameraOsdMessage = MutableLiveData<CameraStatus?>()
    val configMessage = MutableLiveData<UpgradeStatus>()
    val tempMessage = MutableLiveData<UpgradeStatus>()
    val ackMessage = MutableLiveData<FpvRevConnectState>()
    private val otaResult = MutableLiveData<Boolean?>()

    /**
     * Returns true whenever the current state is anything other than DISCONNECT, so any connected
     * state yields true.
     */
    val isDisconnected: Boolean
        get() = connectState.value?.first != ConnectState.DISCONNECT

    /**
     * Only FLIGHT_CONNECT counts here; any other state that is not DISCONNECT gives false.
     */
    val isConnect: Boolean
        get() = connectState.value?.first == ConnectState.FLIGHT_CONNECT

    val isCardNotFormat: Boolean
        get() = sdcardData.value == SdCardState.CARD_NOT_FORMAT

    override fun onConnectStateChanged(connectState: ConnectState) {
        LogUtil.error("大包onConnectStateChanged ${connectState.name}")
        // The previous state is read inside the main-thread coroutine, not at call time, so each
        // queued update sees the pair left by the one before it. Example: starting from
        // (DISCONNECT, DISCONNECT), a FLIGHT_CONNECT call yields (FLIGHT_CONNECT, DISCONNECT).
        viewModelScope.launch(Dispatchers.Main) {
            // first holds the new state, second the previous first
            this@BigPackageViewModel.connectState.value = Pair(
                connectState, this@BigPackageViewModel.connectState.value!!.first
            )
        }
    }

    override fun onReceiveDataFromCamera(dataType: Short, isSuccess: Boolean, data: Any) {
        viewModelScope.launch(Dispatchers.Main) {
            when (dataType) {
                // Codes written as 0xNN.toByte().toShort() are sign-extended. For example, 0xC2
                // becomes byte -62 and then short -62, so this branch matches -62, not 194. Codes
                // below 0x80, such as 0x54, keep their value, here 84.
                0xC2.toByte().toShort() -> {
                    // Each branch also checks the payload class, so a code that arrives with an
                    // unexpected type sets nothing.
                    if (data is CardStatus) {
                        sdcardData.value = data.sdCardState
                    }
                }

                0x54.toShort() -> {
                    if (data is SdCardInfoMessage) {
                        // The outcome comes from isSuccess alone; the contents of the
                        // SdCardInfoMessage are not read.
                        upgradeResult.value = if (isSuccess) {
                            FormatState.SUCCESS
                        } else {
                            FormatState.FAIL
                        }
                    }
                }

                // Codes 0x63, 0x6C, 0xD5, 0xD6 and 0xDB all carry UpgradeStatus but feed separate
                // LiveData fields, so observers tell them apart by which field they watch rather
                // than by the payload.
                0x63.toShort() -> {
                    if (data is UpgradeStatus) {
                        flightMessage.value = data
                    }
                }

                0x6C.toShort() -> {
                    if (data is UpgradeStatus) {
                        upgradeMessage.value = data
                    }
                }

                0xC5.toByte().toShort() -> {
                    if (data is StatusInfo) {
                        statusMessage.value = data
                    }
                }

                0xC6.toByte().toShort() -> {
                    if (data is BatteryInfo) {
                        batteryMessage.value = data
                    }
                }

                0xD5.toByte().toShort() -> {
                    if (data is UpgradeStatus) {
                        sensorMessage.value = data
                    }
                }

                0xCA.toByte().toShort() -> {
                    if (data is CameraStatus) {
                        cameraOsdMessage.value = data
                    }
                }

                0xD6.toByte().toShort() -> {
                    if (data is UpgradeStatus) {
                        configMessage.value = data
                    }
                }

                0xDB.toByte().toShort() -> {
                    if (data is UpgradeStatus) {
                        tempMessage.value = data
                    }
                }
            }
        }
    }

    override fun onReceiveDataFromFPV(dataType: Short, data: Any) {
        viewModelScope.launch(Dispatchers.Main) {
            // dataType is ignored; any FpvRevConnectState payload is published whatever its code.
            if (data is FpvRevConnectState) {
                ackMessage.value = data
            }
        }
    }

    override fun onReceiveDataFromFlight(dataType: Short, data: Any) {
        viewModelScope.launch(Dispatchers.Main) {
            if (data is FlightRevGps) {
                // The battery figure is widened to Long before going into updatePowerStatus; all
                // other flight payloads are ignored.
                updatePowerStatus.value = data.remainedBattery.toLong()
            }
        }
    }


    override fun onReceiveDataFromRemoter(dataType: Short, data: BasePacket) {
        viewModelScope.launch(Dispatchers.Main) {
            // Only RemoterRevBattery payloads are kept, and the type code is not consulted.
            if (data is RemoterRevBattery) {
                remoteMessage.value = data
            }
        }
    }

    override fun onDataEvent(bean: BasePacket) {
        viewModelScope.launch(Dispatchers.Main) {
            // Routes by runtime class instead of a type code. Classes not listed fall into the
            // empty else branch and are dropped.
            when (bean) {
                is DeviceData -> {
                    deviceMessage.value = bean
                }

                is RcUpgradeData -> {
                    rcUpgradeMessage.value = bean
                }

                is FpvUpgradeData -> {
                    fpvUpgradeMessage.value = bean
                }

                is RevUpgradeResult -> {
                    LogUtil.error("大包fpvRevUpgrade")
                    // RevUpgradeResult packets are logged on every arrival but published only when
                    // subId is 1.
                    if (bean.subId == 1.toByte()) {
                        revUpgradeMessage.value = bean
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * The three checks are independent, so a NETWORK_EXCEPTION code, which is also not SUCCESS, is
     * logged both as a failure and as an exception. otaResult is only ever set to true here, so a
     * failed call leaves its earlier value in place.
     */
    fun sendOtaCallback(data: OtaCallbackRequest) = viewModelScope.launch {
        val response = OtaRepository.callback(data)
        if (response.code == ResponseCode.SUCCESS.code.toInt()) {
            LogUtil.errorWithTag(TAG, "otaCallback success")
            otaResult.value = true
        }
        if (response.code != ResponseCode.SUCCESS.code.toInt()) {
            LogUtil.errorWithTag(
                TAG,
                "otaCallback fail code is ${response.code} " +
                        "msg is ${response.message} " +
                        "traceId is ${response.traceId}")
        }
        if (response.code == ResponseCode.NETWORK_EXCEPTION.code.toInt()) {
            LogUtil.infoWithTag(
                TAG, "otaCallback exception "
                        + "${response.code} " +
                        "${response.message}")
        }
    }

    fun startOtaDownload(url: String, context: Context) = viewModelScope.launch {
        // Without an internet transport, downloadResult is set to null and OtaRepository is not
        // called; otherwise it holds whatever download returns. viewModelScope runs on the main
        // dispatcher, so setting value directly is allowed here.
        if (!NetworkUtil.hasInternetTransport(context)) {
            _downloadResult.value = null
        } else {
            _downloadResult.value = OtaRepository.download(url)
        }
    }

    companion object {
        /**
         * Tag for the OTA callback log lines.
         */
        private const val TAG = "BigPackageViewModel"
    }

}

/** The current state of a (current, previous) connection pair. */
val Pair<ConnectState, ConnectState>.connectState: ConnectState get() = first
