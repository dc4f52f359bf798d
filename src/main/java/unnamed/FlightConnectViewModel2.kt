/*
 * Holds a screen's connection and activation state in LiveData fields, and receives connection
 * changes as a ConnectStateListener. Each callback is moved to the main dispatcher, where
 * connectState is set to a pair of the new state and the state before it. isConnect reads the
 * newest state from that pair.
 */
package unnamed

import kotlin.Pair
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FlightConnectViewModel2 : ViewModel(),ConnectStateListener{

    val connectStateHolder = MapDelegate()
    /**
     * Checks only the first element of the pair, which is the newest state; it is false before any
     * state has arrived, because value is then null.
     */
    fun isConnect()= connectState.value?.first==ConnectState.FLIGHT_CONNECT
    val connectState = MutableLiveData<Pair<Any, Any>>()
    val activateChannel = DistinctLiveData<Any?>()
    var flightSn: Any? = null
    var rcInfo: Any? = null
    var flightInfo: Any? = null
    var gimbalInfo: Any? = null
    var lastState: Any? = null
    val flightResult=MutableLiveData<String>()
    val rcResult=MutableLiveData<String>()
    val errorData=MutableLiveData<Any>()
    val eventChannel=DistinctLiveData<Any?>()
    /**
     * Work launched in viewModelScope is cancelled once the ViewModel is cleared, so callbacks
     * that arrive after that do not update connectState.
     */
    override fun onConnectStateChanged(state: ConnectState) {
        viewModelScope.launch(Dispatchers.Main) {
            // Setting LiveData.value must happen on the main thread, so this runs on
            // Dispatchers.Main. With no earlier value, the previous state is DISCONNECT.
            connectState.value=Pair(state, connectState.value?.first ?: ConnectState.DISCONNECT)
        }
    }
}
