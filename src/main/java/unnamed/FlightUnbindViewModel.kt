package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import kotlin.Result
import com.torrelin.atom.model.repository.CommonRepository
import com.torrelin.network.model.CommonRequestData

/**
 * Shared by the unbind page and its fragments: the drone's serial, the unbind request and its
 * result, and what the fail page shows (state 0: no network, 1: the server's error code).
 */
class FlightUnbindViewModel : ViewModel() {
    var flightSn: String = ""
    val droneSn: String? get() = flightSn

    val messageLiveData = MutableLiveData<String?>()
    val stateLiveData = MutableLiveData<Int>()
    val resultState: LiveData<Int> get() = stateLiveData
    val errorCode: LiveData<String?> get() = messageLiveData

    private val unbindRequest = MutableLiveData<CommonRequestData>()

    /** Each unbind request starts a new call to the server. */
    val unbindResultLiveData: LiveData<Result<String?>> =
        unbindRequest.switchMap { CommonRepository.userUnbindFlight(it) }

    fun unbind(data: CommonRequestData) {
        unbindRequest.value = data
    }
}
