package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torrelin.atom.model.DeviceBindRequest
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

    private companion object {
        const val TAG = "OtaViewModel"
    }
}
