package unnamed

import androidx.lifecycle.MutableLiveData
import com.drasano.uom.enums.UomState
import com.drasano.uom2.UomHandler2

/**
 * The settings screens' shared state: the UOM registration state that UomHandler2 reports, and the
 * tap on the UOM dynamic-data entry, which UserSettingActivity reads as isOnOpenUomRecordFragment
 * (true opens the upload records); true in fixOn closes the user settings screen.
 */
class SettingViewModel : BaseViewModel() {
    val uomStateLive = MutableLiveData<UomState>()
    val dynamicDataClickLive = MutableLiveData<Boolean>()
    val isOnOpenUomRecordFragment get() = dynamicDataClickLive
    val fixOn = MutableLiveData<Boolean>()
    val logoutLive = MutableLiveData<Boolean>()

    init {
        UomHandler2.getInstance().uomStateListener = { uomStateLive.value = it }
    }

    override fun onCleared() {
        UomHandler2.getInstance().uomStateListener = null
        super.onCleared()
    }

    // Called by KernelActivity: the device info report handed to the settings pages.
    private val deviceInfo = MutableLiveData<DeviceRevInfo?>()
    fun getDeviceInfo(): MutableLiveData<DeviceRevInfo?> = deviceInfo
}
