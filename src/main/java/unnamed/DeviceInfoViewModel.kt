package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lorrovia.common.model.CareInfo
import com.torrelin.atom.model.Flight
import com.torrelin.atom.model.SummaryInfo
import com.torrelin.atom.model.UomStatusRequest
import com.torrelin.atom.model.UomStatusResponse
import com.torrelin.atom.model.repository.ActivateRepository
import com.torrelin.atom.model.repository.UomRepository
import com.torrelin.atom.model.repository.UserRepository
import com.torrelin.network.model.CommResponse
import com.torrelin.network.model.CommonRequestData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.Pair

/**
 * The device detail screen's state (MyDeviceDetailActivity), shared through the activity with its
 * device info and care tabs (DeviceInfoFragment, DeviceValueServiceFragment): the account server's
 * flight record and care plan, the link state, the latest drone packet and the real-name (UOM)
 * registration status. The tabs read the same values under their own names.
 */
class DeviceInfoViewModel : ViewModel(), ConnectStateListener {

    /** Re-posts a change of the care data without a new value; observers restart the care timer. */
    class CareNotifier : MutableLiveData<Void?>() {
        fun notifyChanged() { value = null }
    }

    val flight: MutableLiveData<Flight?> = object : MutableLiveData<Flight?>() {
        override fun setValue(value: Flight?) {
            super.setValue(value)
            FlightSettings.pendingCareInfo = value?.careInfo?.takeIf { it.written == 0 }
        }
    }
    /** (remote controller state, aircraft state). */
    val connection = MutableLiveData<Pair<ConnectState, ConnectState>>()
    val packet = MutableLiveData<BasePacket?>()
    val careState = MutableLiveData<CareState>()
    /** The care purchase countdown text ("38h0min", "0" when over). */
    val careTime = MutableLiveData<String>()
    /** A care plan of the account not yet bound to any drone of this product. */
    val careInfo = MutableLiveData<CareInfo?>()
    val refreshCare = CareNotifier()
    val rcInfo = MutableLiveData<RemoteControllerManager.Info>()
    val sessionEvent = MutableLiveData<SessionFailedEvent?>()
    val flightInfo = MutableLiveData<CommResponse<Flight>>()
    val summary = MutableLiveData<CommResponse<SummaryInfo>>()
    val uomStatus = MutableLiveData<CommResponse<UomStatusResponse>>()

    // DeviceInfoFragment's and DeviceValueServiceFragment's names for the same values.
    val connectState: LiveData<Pair<ConnectState, ConnectState>> get() = connection
    val basePacket get() = packet
    val remoteInfoLiveData get() = packet
    val flightLiveData get() = flight
    val careStateLiveData get() = careState
    val tipsTextLiveData get() = careTime
    val careInfoLiveData get() = careInfo
    fun getCareNotifier() = refreshCare

    /** A fault code the server gave for this drone; none is known here. */
    class FlightFault(val code: Long) {
        fun code() = code
    }
    var flightFault: FlightFault? = null
    val flightError get() = flightFault

    private var boundToUser = false
    private var careLoginChecked = false

    fun setBoundToUser(bound: Boolean) { boundToUser = bound }

    val selectedSn: String? get() = flight.value?.flightSN
    fun isCurrentFlight(sn: String?) = sn != null && sn == selectedSn

    fun isConnect() = connection.value?.second == ConnectState.FLIGHT_CONNECT
    val isRcRecognized: Boolean get() = rcInfo.value != null
    val isUomSupported: Boolean get() = DeviceState.getFlightProfile()?.isSupportUom() == true

    val isUsed: Boolean get() = flight.value?.used == 1
    val isReplaced: Boolean get() = flight.value?.processingReplaceInfo != null
    fun canBuyCare() = careState.value == CareState.NOT_BUY_CARE
    val canBuyCare: Boolean get() = canBuyCare()
    fun careRequiresBind() = careState.value == CareState.CARE_BIND_FLIGHT
    fun isCareActive() =
        careState.value == CareState.CARE_GUARANTEE || careState.value == CareState.CARE_GUARANTEE_WARN
    fun isCareBound() = flight.value?.careInfo != null
    fun isCareLoaded() = careState.value != null
    fun isFlightBound() = flight.value?.hasBindUser() == true || boundToUser
    fun isCareLoginChecked() = careLoginChecked

    /** Minutes left to renew: "5h20min" under a day, else the whole days. */
    fun formatRenewTime(minutes: Int): String =
        if (minutes < 24 * 60) "${minutes / 60}h${minutes % 60}min" else "${minutes / (24 * 60)}"

    fun requestFlight(data: CommonRequestData) {
        viewModelScope.launch { flightInfo.value = ActivateRepository.checkActivate(data) }
    }

    fun refreshAccount() {
        viewModelScope.launch { summary.value = UserRepository.getSummaryInfo() }
    }

    fun postUomStatus(request: UomStatusRequest) {
        viewModelScope.launch { uomStatus.value = UomRepository.getUomStatus(request) }
    }

    override fun onConnectStateChanged(state: ConnectState) {
        viewModelScope.launch(Dispatchers.Main) {
            connection.value = Pair(ConnectionManager.getInstance().controlState, state)
            RemoteControllerManager.getInfo()?.let { rcInfo.value = it }
        }
    }
}

/** The care tab's name for the device detail screen's shared state. */
typealias CareViewModel = DeviceInfoViewModel
