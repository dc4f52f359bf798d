package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torrelin.atom.model.DeviceBindRequest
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

    private companion object {
        const val TAG = "OtaViewModel"
    }
}
