/*
 * Posts each bind request to a LiveData whose switchMap yields the repository's result, and relays
 * flight messages to observers on the main thread.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torrelin.atom.model.CareBindRequest
import com.torrelin.atom.model.repository.CommonRepository
import com.torrelin.atom.utils.LoginUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BindCareViewModel : ViewModel(), FlightDataListener {

    //绑定关爱者时需要传入的参数
    val bindRequest = MutableLiveData<CareBindRequest>()

    //绑定的结果
    val bindResult = bindRequest.switchMap {
        CommonRepository.flightBindCare(it)
    }

    var flightData = MutableLiveData<Any?>()

    fun bindCare(data: CareBindRequest){
        // Runs before the request is posted, because posting starts the repository call once
        // bindResult is observed.
        LoginUtil.updateAuthHeader()
        bindRequest.value = data
    }

    override fun onReceiveDataFromFlight(packageSerial: Short, bean: Any) {
        // Switches to Main because setting a LiveData value needs the main thread; beans that are
        // not FlightMessage are dropped.
        viewModelScope.launch(Dispatchers.Main) {
            if (bean is FlightMessage) {
                flightData.value = bean
            }
        }
    }
}
