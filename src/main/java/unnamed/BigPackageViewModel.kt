package unnamed

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenlenix.log.LogUtil
import com.torrelin.atom.model.ota.OtaCallbackRequest
import com.torrelin.atom.model.repository.OtaRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.ResponseBody

/**
 * Receives connection, camera, FPV, flight and remote-controller callbacks and republishes their
 * payloads as LiveData on the main thread.
 */
class BigPackageViewModel : ViewModel(), ConnectStateListener, CameraDataListener,
    RemoteDataListener, DataEventListener, FlightDataListener, FpvDataListener {

    val isLoading = MutableLiveData(false)
    private val notifyMessage = MutableLiveData<BaseNotifyMessage?>()
    private val downloadProgress = MutableLiveData<Int>()
    val otaVersion = MutableLiveData<OtaVersionResponse?>()
    val firmwareInfo = MutableLiveData<FirmwareInfo?>()

    val fpvState = MutableLiveData<FpvState?>()
    val deviceData = MutableLiveData<Response>()
    val flightState = MutableLiveData<FlightState?>()
    val currentDeviceData = MutableLiveData<FlightRevData?>()
    val powerStateFlow = MutableLiveData<Int?>(0)
    val signalStateFlow = MutableLiveData<Int?>(0)
    val elevationFlow = MutableLiveData<Int?>(0)
    val powerStatus = MutableLiveData<Long?>(0L)
    val distinctPowerStatus = DistinctLiveData(0L)
    val sdcardStatusFlow = MutableLiveData<Boolean?>(false)
    /**
     * First is the current state and second the previous one; both start as DISCONNECT.
     */
    val connectStateFlow = MutableLiveData(Pair(ConnectState.DISCONNECT, ConnectState.DISCONNECT))
    private val _downloadResult = MutableLiveData<ResponseBody?>()
    val downloadResult: LiveData<ResponseBody?>
        get() = _downloadResult
    val sdcardData = MutableLiveData<SdCardState?>()
    val upgradeResult = MutableLiveData<FormatState>()

    val remoterDeviceData = MutableLiveData<RemoterRevBattery?>()
    val fpvRevUpgradeMessage = MutableLiveData<RevUpgradeResult?>()
    val fpvUpgradeMessage = MutableLiveData<FpvUpgradeData?>()
    val rcUpgradeMessage = MutableLiveData<RcUpgradeData?>()
    val fpvDeviceData = MutableLiveData<DeviceData?>()
    val cameraState = MutableLiveData<DeviceStatus?>()
    val cameraUpgradeMessage = MutableLiveData<UpgradeStatus?>()
    val cameraCommonMessage = MutableLiveData<StatusInfo?>()
    val cameraBattery = MutableLiveData<BatteryInfo?>()
    val flightSensorError = MutableLiveData<DeviceStatus?>()
    val sendMessage = MutableLiveData<BasePacket?>()
    val flightAlarm = MutableLiveData<AlarmData?>()
    val flightLackBatteryAlarm = MutableLiveData<Int>()
    val flightMessage = MutableLiveData<Any?>()
    var updatePowerStatus = DistinctLiveData<Long?>()
        private set
    val cameraOsdMessage = MutableLiveData<CameraStatus?>()
    val flightEvent = DistinctLiveData<FlightEvent?>()
    val cameraConfig = MutableLiveData<DeviceStatus?>()
    val cameraMessage = MutableLiveData<Any?>()
    val flightTemperatureError = MutableLiveData<DeviceStatus?>()
    val connectResponse = MutableLiveData<FpvRevConnectState?>()
    val remoterMessage = MutableLiveData<Any?>()
    val fpvMessage = MutableLiveData<Any?>()
    private val otaResult = MutableLiveData<Boolean?>()

    val isDisconnected: Boolean
        get() = connectStateFlow.value?.first != ConnectState.DISCONNECT

    val isConnect: Boolean
        get() = connectStateFlow.value?.first == ConnectState.FLIGHT_CONNECT

    val isCardNotFormat: Boolean
        get() = sdcardData.value == SdCardState.CARD_NOT_FORMAT

    override fun onConnectStateChanged(connectState: ConnectState) {
        LogUtil.error("大包onConnectStateChanged ${connectState.name}")
        // LiveData.value may only be set on the main thread, so every callback hops to Main before
        // writing.
        viewModelScope.launch(Dispatchers.Main) {
            // first holds the new state, second the previous first
            connectStateFlow.value = Pair(
                connectState, connectStateFlow.value!!.first
            )
        }
    }

    override fun onReceiveDataFromCamera(dataType: Short, isSuccess: Boolean, data: Any) {
        viewModelScope.launch(Dispatchers.Main) {
            // Unknown dataType values and payloads of an unexpected type are dropped without
            // logging.
            when (dataType) {
                // Sign-extended through Byte: 0xC2 becomes -62, not 194, so it matches a dataType
                // carried as a signed byte.
                0xC2.toByte().toShort() -> {
                    if (data is CardStatus) {
                        sdcardData.value = data.sdCardState
                    }
                }

                0x54.toShort() -> {
                    if (data is SdCardInfoMessage) {
                        // isSuccess is read only for this dataType; the other cases ignore it.
                        upgradeResult.value = if (isSuccess) {
                            FormatState.SUCCESS
                        } else {
                            FormatState.FAIL
                        }
                    }
                }

                0x63.toShort() -> {
                    if (data is DeviceStatus) {
                        cameraState.value = data
                    }
                }

                0x6C.toShort() -> {
                    if (data is UpgradeStatus) {
                        cameraUpgradeMessage.value = data
                    }
                }

                0xC5.toByte().toShort() -> {
                    if (data is StatusInfo) {
                        cameraCommonMessage.value = data
                    }
                }

                0xC6.toByte().toShort() -> {
                    if (data is BatteryInfo) {
                        cameraBattery.value = data
                    }
                }

                0xD5.toByte().toShort() -> {
                    if (data is DeviceStatus) {
                        flightSensorError.value = data
                    }
                }

                0xCA.toByte().toShort() -> {
                    if (data is CameraStatus) {
                        cameraOsdMessage.value = data
                    }
                }

                0xD6.toByte().toShort() -> {
                    if (data is DeviceStatus) {
                        cameraConfig.value = data
                    }
                }

                0xDB.toByte().toShort() -> {
                    if (data is DeviceStatus) {
                        flightTemperatureError.value = data
                    }
                }
            }
        }
    }

    override fun onReceiveDataFromFPV(dataType: Short, data: Any) {
        viewModelScope.launch(Dispatchers.Main) {
            // dataType is not checked here; only the payload's type decides what is published.
            if (data is FpvRevConnectState) {
                connectResponse.value = data
            }
        }
    }

    override fun onReceiveDataFromFlight(dataType: Short, data: Any) {
        viewModelScope.launch(Dispatchers.Main) {
            if (data is FlightRevGps) {
                // Only FlightRevGps payloads are used, and only for their remaining battery value.
                updatePowerStatus.value = data.remainedBattery.toLong()
            }
        }
    }


    override fun onReceiveDataFromRemoter(dataType: Short, data: BasePacket) {
        viewModelScope.launch(Dispatchers.Main) {
            if (data is RemoterRevBattery) {
                remoterDeviceData.value = data
            }
        }
    }

    override fun onDataEvent(bean: BasePacket) {
        viewModelScope.launch(Dispatchers.Main) {
            when (bean) {
                is DeviceData -> {
                    fpvDeviceData.value = bean
                }

                is RcUpgradeData -> {
                    rcUpgradeMessage.value = bean
                }

                is FpvUpgradeData -> {
                    fpvUpgradeMessage.value = bean
                }

                is RevUpgradeResult -> {
                    LogUtil.error("大包fpvRevUpgrade")
                    // Only subId 1 is forwarded; results with any other subId are logged and then
                    // dropped.
                    if (bean.subId == 1.toByte()) {
                        fpvRevUpgradeMessage.value = bean
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * viewModelScope runs on the main dispatcher, so otaResult can be set directly after the
     * suspending call.
     */
    fun sendOtaCallback(data: OtaCallbackRequest) = viewModelScope.launch {
        val response = OtaRepository.callback(data)
        if (response.code == ResponseCode.SUCCESS.code.toInt()) {
            LogUtil.errorWithTag(TAG, "otaCallback success")
            otaResult.value = true
        }
        // The traceId is logged so a failed callback can be matched with the server's records.
        if (response.code != ResponseCode.SUCCESS.code.toInt()) {
            LogUtil.errorWithTag(
                TAG,
                "otaCallback fail code is ${response.code} " +
                        "msg is ${response.message} " +
                        "traceId is ${response.traceId}")
        }
        // This is not an else branch, so a code that also fails the SUCCESS check is logged by
        // both blocks.
        if (response.code == ResponseCode.NETWORK_EXCEPTION.code.toInt()) {
            LogUtil.infoWithTag(
                TAG, "otaCallback exception "
                        + "${response.code} " +
                        "${response.message}")
        }
    }

    fun startOtaDownload(url: String, context: Context) = viewModelScope.launch {
        // With no internet transport the download is never attempted and the result is set to
        // null.
        if (!NetworkUtil.hasInternetTransport(context)) {
            _downloadResult.value = null
        } else {
            // The download suspends inside viewModelScope, so clearing the ViewModel cancels it.
            _downloadResult.value = OtaRepository.download(url)
        }
    }

    companion object {
        private const val TAG = "BigPackageViewModel"
    }

}
