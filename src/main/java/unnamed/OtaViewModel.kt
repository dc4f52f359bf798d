package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torrelin.atom.model.DeviceBindRequest
import com.torrelin.atom.model.Flight
import com.torrelin.atom.model.ota.OtaUpgradeRequest
import com.torrelin.atom.model.ota.OtaUpgradeResponseData
import com.torrelin.atom.model.repository.ActivateRepository
import com.torrelin.atom.model.repository.OtaRepository
import com.torrelin.network.model.CommResponse
import com.torrelin.network.model.getOrNull
import com.torrelin.atom.model.ota.OtaPkg
import com.torrelin.network.model.CommonRequestData
import com.zenlenix.log.LogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** The flight screen's account requests: binding the linked drone (by its SN) to the signed-in user. */
class OtaViewModel : ViewModel() {

    fun bindFlight(request: CommonRequestData) = viewModelScope.launch(Dispatchers.IO) {
        runCatching { CommonApi.userBindFlight(DeviceBindRequest(request.data, null)) }
            .onSuccess { LogUtil.infoWithTag(TAG, "bindFlight code=${it.code}") }
            .onFailure { LogUtil.errorWithTag(TAG, "bindFlight failed: ${it.message}") }
    }

    // Called by FlightInfoFragment (flightui)
    val appUpgradeLive = MutableLiveData<Boolean>()
    val openActivateEvent = MutableLiveData<Unit>()
    val otaInfoRequestEvent = MutableLiveData<Unit>()
    val loadingLive = MutableLiveData<Boolean>()
    /** The firmware package an upgrade starts with. */
    var firstPkg: OtaPkg? = null
        private set

    fun setCurrentPkg(pkg: OtaPkg?) {
        firstPkg = pkg
    }

    fun setLoading(loading: Boolean) {
        loadingLive.value = loading
    }

    // Called by FlightInfoFragment: the server's record of the linked drone (asked for by its SN) and
    // the OTA packages offered for it, with what the panel reads from them. A failed call answers
    // NETWORK_EXCEPTION.
    private val activateResponse = MutableLiveData<CommResponse<Flight>>()
    val activateResponseLive: LiveData<CommResponse<Flight>> get() = activateResponse
    private val otaResponse = MutableLiveData<CommResponse<OtaUpgradeResponseData>>()
    val otaResponseLive: LiveData<CommResponse<OtaUpgradeResponseData>> get() = otaResponse
    private val flightRecord: Flight? get() = activateResponse.value?.getOrNull()
    val canBuyCare: Boolean get() = flightRecord?.buyCareSwitch == 1
    val isUsed: Boolean get() = flightRecord?.used == 1
    val isReplaced: Boolean get() = flightRecord?.processingReplaceInfo != null
    /** The remote controller's SN the drone's care record is bound to. */
    val boundRcSn: String? get() = flightRecord?.careInfo?.rcSN
    val flightVersion: String? get() = DeviceManager.currentCamVersion?.version
    val rcVersion: String? get() = RemoteControllerManager.getRemoteControllerInfo()?.version
    /** Asks the user to bind the drone to the account; nothing in the tree handles it yet. */
    val bindPrompt = ErrorTracker<Unit?>()
    /** Whether the drone's activation and care reports are acted on; nothing in the tree sets them yet. */
    var canActivate = false
    var canBind = false

    fun requestOtaInfo(request: CommonRequestData) = viewModelScope.launch {
        activateResponse.value = runCatching { ActivateRepository.checkActivate(request) }
            .getOrElse { CommResponse(ResponseCode.NETWORK_EXCEPTION.code.toInt(), it.message ?: "") }
    }

    fun sendUpgradeRequest(request: OtaUpgradeRequest) = viewModelScope.launch {
        otaResponse.value = runCatching { OtaRepository.upgrade(request) }
            .getOrElse { CommResponse(ResponseCode.NETWORK_EXCEPTION.code.toInt(), it.message ?: "") }
    }

    private companion object {
        const val TAG = "OtaViewModel"
    }
}
