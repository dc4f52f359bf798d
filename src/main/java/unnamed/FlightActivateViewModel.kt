/*
 * Holds the aircraft activation screen's state as LiveData that the screen observes. Coroutine
 * calls to the repositories fill it, and so do device callbacks, since the class is both
 * DeviceDataListener and ConnectStateListener. Flight state events are sorted by type on the main
 * thread into flightState, flightRevState and revSwitchState, and connection changes are posted to
 * connectState. A switch change starts with markSwitchPending, which arms a flag and sends a
 * command; only a matching reply clears the flag and publishes the value. The version helpers read
 * global device managers to build the UOM status request.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenlenix.log.LogUtil
import com.lorrovia.common.model.CareInfo
import com.torrelin.atom.model.ActivateFaultRequest
import com.torrelin.atom.model.ActivateFlightRequest
import com.torrelin.atom.model.Flight
import com.torrelin.atom.model.UomActiveRequest
import com.torrelin.atom.model.UomStatusRequest
import com.torrelin.atom.model.repository.ActivateRepository
import com.torrelin.atom.model.repository.CommonRepository
import com.torrelin.atom.model.repository.UomRepository
import com.torrelin.atom.model.repository.UserRepository
import com.torrelin.network.model.CommonRequestData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 激活页 ViewModel
 */
class FlightActivateViewModel : ErrorViewModel(), DeviceDataListener, ConnectStateListener {

    /**
     * Posted to from onConnectStateChanged, which may run off the main thread.
     */
    val connectState = MutableLiveData<ConnectState>()
    /**
     * Exposed unchanged through flightListLive, so callers can write it too.
     */
    private val flightList: MutableLiveData<FlightRoot> = MutableLiveData()
    val flightState: MutableLiveData<SessionFailedEvent?> = MutableLiveData()
    val flightRevState: MutableLiveData<FlightRevStateEvent> = MutableLiveData()
    val revSwitchState: MutableLiveData<Boolean> = MutableLiveData()
    val uomStatusResult: MutableLiveData<UomStatusRoot> = MutableLiveData()
    val uomStatusLive: MutableLiveData<Int?> = MutableLiveData()
    private val uomDeviceInfo: MutableLiveData<Int?> = MutableLiveData()
    val uomSummaryLive: MutableLiveData<String?> = MutableLiveData()
    val toastEvents: ErrorTracker<Unit?> = ErrorTracker()
    val navigationEvents: ErrorTracker<Unit?> = ErrorTracker()
    val faultLive: MutableLiveData<CareInfo?> = MutableLiveData()
    val reportLive: MutableLiveData<Flight?> = MutableLiveData()
    val flightVersionCache: DistinctLiveData<FlightHistoryRoot?> = DistinctLiveData()

    /**
     * 机身激活结果
     */
    private val flightActivateResult: MutableLiveData<ActivateFlightRoot> = MutableLiveData()
    /**
     * This and the following private results are written only by this class and exposed read-only
     * through the getters below.
     */
    private val summaryInfoResult: MutableLiveData<SummaryInfoRoot?> = MutableLiveData()

    private val userInfoResult: MutableLiveData<AuthRoot> = MutableLiveData()
    private val checkActivateResult: MutableLiveData<ActivatePageRoot?> = MutableLiveData()
    private val uomActiveResult: MutableLiveData<ActivateUomRoot> = MutableLiveData()
    val flightListLive: MutableLiveData<FlightRoot> get() = flightList
    val flightActivateLive: LiveData<ActivateFlightRoot> get() = flightActivateResult
    val summaryInfoLive: LiveData<SummaryInfoRoot?> get() = summaryInfoResult
    val userInfoLive: LiveData<AuthRoot> get() = userInfoResult
    val checkActivateLive: LiveData<ActivatePageRoot?> get() = checkActivateResult
    val uomActiveLive: LiveData<ActivateUomRoot> get() = uomActiveResult
    /**
     * Returns uomDeviceInfo itself, under a different name and still mutable.
     */
    val checkActivateLiveData: MutableLiveData<Int?> get() = uomDeviceInfo

    var hasUsedFlight = false

    /**
     * Gates refreshUomStatus: no status request is made while it is false.
     */
    var isRetryable = false

    /**
     * Overwritten with the switch value each time a pending switch reply is accepted.
     */
    var faultFlag = false

    var buyCareEnabled = false

    var uomActive = false

    /**
     * Set by markSwitchPending and cleared by the first matching FlightRevSwitchState, so later
     * duplicates are only logged.
     */
    var switchPending = false

    var flightIndex = 0

    fun getFlightSn(): String? {
        return DeviceHolder.currentFlight?.validFlightSn
    }

    fun getAppVersion(): String {
        // Keeps the major part with a "V" prefix, so "3.2.1" gives "V3". A missing version, no
        // dot, or a leading dot (".5") gives "".
        val flightVersion = DeviceManager.currentCamVersion?.version ?: return ""
        val dotIndex = flightVersion.indexOf(".")
        if (dotIndex > 0) {
            return "V" + flightVersion.substring(0, dotIndex)
        }
        return ""
    }

    fun getUomVersion(): String {
        // Same rule as getAppVersion, applied to the camera's version info.
        val version = CameraManager.currentVersionInfo?.version ?: return ""
        val dotIndex = version.indexOf(".")
        if (dotIndex > 0) {
            return "V" + version.substring(0, dotIndex)
        }
        return ""
    }

    fun getDeviceSn(): String? {
        return RemoteControllerManager.currentInfo?.serialNumber
    }

    /** The aircraft's real-name (UOM) registration is active. */
    fun isUomActive(): Boolean = uomStatusResult.value?.data?.isUomActive() == true

    fun getUomStatusResultLive(): MutableLiveData<UomStatusRoot> {
        return uomStatusResult
    }

    fun isFlightActivated(): Boolean {
        val stateEvent = flightState.value
        // False until a SessionFailedEvent has arrived and reports activation.
        return stateEvent?.isActivated() == true
    }

    fun isDeviceConnected(): Boolean {
        val currentFlight = DeviceHolder.currentFlight
        // Requires a current flight that also supports UOM, so a connected aircraft without UOM
        // support returns false.
        return currentFlight != null && currentFlight.isSupportUom
    }

    fun isFlightUsed(flight: Flight?): Boolean {
        return flight != null && flight.used == 1
    }

    fun isBuyCareSwitchOn(flight: Flight?): Boolean {
        return flight != null && flight.buyCareSwitch == 1
    }

    private fun fetchUomStatus(uomStatusRequest: UomStatusRequest): Job {
        // Each call starts a new coroutine, so overlapping calls race and the last to finish sets
        // the value. The job is cancelled when the ViewModel is cleared.
        return viewModelScope.launch {
            uomStatusResult.setValue(
                UomRepository.getUomStatus(
                    uomStatusRequest
                )
            )
        }
    }

    fun fetchSummaryInfo(): Job {
        return viewModelScope.launch {
            summaryInfoResult.setValue(
                UserRepository.getSummaryInfo()
            )
        }
    }

    fun fetchUserInfo(): Job {
        return viewModelScope.launch {
            userInfoResult.setValue(
                UserInfoRepository.getUserInfo()
            )
        }
    }

    fun refreshUomStatus() {
        // Fetches only while nothing is stored. Once any response has been set, even an error
        // response, later calls do nothing.
        if (uomStatusResult.value == null && isRetryable) {
            fetchUomStatus(
                UomStatusRequest.createBean(
                    getAppVersion(),
                    getUomVersion()
                )
            )
        }
    }

    fun reportActivateFault(activateFaultRequest: ActivateFaultRequest) {
        CommonRepository.reportActivateFault(activateFaultRequest)
    }

    fun markSwitchPending() {
        // The flag is set before the command is sent, so the reply is accepted whenever it
        // arrives.
        switchPending = true
        KeyCommandSender.getInstance().setValue(CommandCatalog.sub34, 1)
    }

    override fun onFlightStateReceived(simpleStateEvent: DataEvent) {
        // Switches to Main because setValue must run on the main thread. Event types not listed
        // below are ignored.
        viewModelScope.launch(Dispatchers.Main) {
            when (simpleStateEvent) {
                is SessionFailedEvent -> flightState.setValue(simpleStateEvent)
                is FlightRevStateEvent -> flightRevState.setValue(simpleStateEvent)
                is FlightRevSwitchState -> {
                    val subId = simpleStateEvent.subId
                    // All three conditions must hold. A reply with another subId, without the
                    // flag, or with no switch pending is only logged.
                    if (subId?.toInt() == 0x22 && simpleStateEvent.isFlag && switchPending) {
                        switchPending = false
                        faultFlag = simpleStateEvent.switchValue
                        revSwitchState.setValue(simpleStateEvent.switchValue)
                    } else {
                        LogUtil.errorWithTag(
                            "FlightRevSwitchState",
                            "subId=" + simpleStateEvent.subId + ", switch=" + simpleStateEvent.switchValue
                        )
                    }
                }
            }
        }
    }

    override fun onConnectStateChanged(newState: ConnectState) {
        // postValue is safe from any thread. Rapid changes may be merged so that observers see
        // only the latest one.
        connectState.postValue(newState)
    }

    fun activateFlight(activateFlightRequest: ActivateFlightRequest): Job {
        return viewModelScope.launch {
            // Each of the request methods below works like fetchUomStatus: one coroutine per call,
            // with the repository's answer replacing the previous value.
            flightActivateResult.setValue(
                ActivateRepository.activate(activateFlightRequest)
            )
        }
    }

    fun activateUom(uomActiveRequest: UomActiveRequest): Job {
        return viewModelScope.launch {
            uomActiveResult.setValue(
                UomRepository.activateUom(uomActiveRequest)
            )
        }
    }

    fun checkActivate(commonRequestData: CommonRequestData): Job {
        return viewModelScope.launch {
            checkActivateResult.setValue(
                ActivateRepository.checkActivate(commonRequestData)
            )
        }
    }

    // Added for FlightActiveFragment (account4): the error its failure summary reports.
    fun getLastError(): DroneError? = getCurrentError()
}
