package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torrelin.atom.model.FlyTipsRequest
import com.torrelin.atom.model.FlyTipsResponseData
import com.torrelin.atom.model.repository.CommonRepository
import com.torrelin.network.model.CommResponse
import kotlin.Pair
import kotlin.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The flight screen's safety tips: the tips the server gives for the drone and language, whether
 * they roll, and the link state (current and previous) that decides whether they show.
 */
class SecurityTipsViewModel : ViewModel(), ConnectStateListener {
    val appInfo = MutableLiveData<Pair<ConnectState, ConnectState>>()
    val tipsResult = MediatorLiveData<Result<CommResponse<FlyTipsResponseData>>>()
    val flyTipsData = MutableLiveData<FlyTipsResponseData>()
    val msgRollingState = MutableLiveData<Boolean>()
    private var pending: LiveData<Result<CommResponse<*>>>? = null

    /** Fetches the tips; the server's data is read as FlyTipsResponseData. */
    fun fetchFlyTips(request: FlyTipsRequest) {
        pending?.let { tipsResult.removeSource(it) }
        val source = CommonRepository.obtainFlyTips(request)
        pending = source
        tipsResult.addSource(source) { result ->
            tipsResult.value = result.map {
                val gson = GsonHolder.gson
                CommResponse(it.code, it.message, it.traceId, it.subMessage,
                    gson.fromJson(gson.toJsonTree(it.data), FlyTipsResponseData::class.java))
            }
        }
    }

    fun isConnect(): Boolean = appInfo.value?.first == ConnectState.FLIGHT_CONNECT

    override fun onConnectStateChanged(state: ConnectState) {
        viewModelScope.launch(Dispatchers.Main) {
            appInfo.value = Pair(state, appInfo.value?.first ?: ConnectState.DISCONNECT)
        }
    }
}
