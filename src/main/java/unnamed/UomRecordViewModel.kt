package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** State of the UOM upload record page: a retry asked for from its empty view. */
class UomRecordViewModel : ViewModel() {
    val retryLive = MutableLiveData<Boolean>()
}
