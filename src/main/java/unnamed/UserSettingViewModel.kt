package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** State of the user settings screen: true in fixOn closes it; isOnOpenUomRecordFragment shows or removes the UOM upload records. */
class UserSettingViewModel : ViewModel() {
    val fixOn = MutableLiveData<Boolean>()
    val isOnOpenUomRecordFragment = MutableLiveData<Boolean>()
}
