/*
 * Holds a connection page's state: connection callbacks replace the current state in
 * connectStateLiveData on the main thread, and bind requests pushed into bindRequestLiveData are
 * turned by switchMap into repository bind calls.
 */
package unnamed

import kotlin.Pair
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torrelin.atom.model.DeviceBindRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FlightConnectViewModel : ViewModel(), ConnectStateListener {
    var selectedDeviceId: String? = null
    val deviceInfoLiveData = MutableLiveData<Any>()
    val commandLiveData = MutableLiveData<Any>()
    val eventChannel = ErrorTracker<Unit?>()
    /** The current state (first, which onConnectStateChanged replaces) and the one the page opened with (second). */
    val connectStateLiveData =
        MutableLiveData(Pair(ConnectState.DISCONNECT, ConnectState.DISCONNECT))

    // 绑定飞机liveData
    val bindRequestLiveData = MutableLiveData<DeviceBindRequest>()
    /**
     * switchMap stops following the previous request's result once a new request arrives, and only
     * runs while bindResultLiveData has an active observer.
     */
    val bindResultLiveData =
        bindRequestLiveData.switchMap(BindFlightMapper()::apply)

    fun isConnect(): Boolean = connectStateLiveData.value?.first == ConnectState.FLIGHT_CONNECT

    fun requestBind(data: DeviceBindRequest) {
        // Setting value must happen on the main thread, as LiveData throws otherwise.
        bindRequestLiveData.value = data
    }

    override fun onConnectStateChanged(state: ConnectState) {
        // Dispatching to Main lets this callback arrive on any thread while setValue stays on the
        // main thread.
        viewModelScope.launch(Dispatchers.Main) {
            // The !! relies on the pair set at construction never being cleared.
            connectStateLiveData.value = Pair(state, connectStateLiveData.value!!.second)
        }
    }
}
