/*
 * Exposes the result of UomRepository.removeUom and a loading flag tied to switch 34. startLoading
 * sends the command and clears the flag after 1500 ms, unless a FlightRevSwitchState reply with
 * subId 34 arrives first. That reply cancels the shared loadJob and sets the flag to the reported
 * value. The two version properties reduce version strings to their major part.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torrelin.atom.model.UomRemoveRequest
import com.torrelin.atom.model.repository.UomRepository
import com.torrelin.network.model.CommResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class UomViewModel : ViewModel(), DeviceDataListener {
    private val resultLiveData = MutableLiveData<CommResponse<Void>>()
    private var loadingLiveData = MutableLiveData<Boolean>()
    private var loadJob: Job? = null

    /**
     * Recomputed on each read. "3.2.1" gives "V3", while a null value, a value with no dot or a
     * value starting with a dot gives "".
     */
    val appVersion get() = DeviceManager.currentPackage()?.version.orEmpty().let { v -> val idx = v.indexOf("."); if (idx > 0) "V" + v.substring(0, idx) else "" }
    val deviceVersion get() = RemoteControllerHolder.current()?.firmwareVersion.orEmpty().let { v -> val idx = v.indexOf("."); if (idx > 0) "V" + v.substring(0, idx) else "" }

    val resultData: LiveData<CommResponse<Void>> get() = resultLiveData

    val loadingData: MutableLiveData<Boolean> get() = loadingLiveData

    fun removeUom(data: UomRemoveRequest) = viewModelScope.launch {
        resultLiveData.value = UomRepository.removeUom(data)
    }

    /**
     * Cancelling the earlier job keeps only the latest timeout alive.
     */
    fun startLoading() {
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            KeyCommandSender.getInstance().sendValue(CommandCatalog.getSub34(), 0)
            delay(1500)
            loadingData.value = false
        }
    }

    /**
     * Runs on Main because LiveData.value may only be set on the main thread.
     */
    override fun onFlightStateReceived(bean: DataEvent) {
        viewModelScope.launch(Dispatchers.Main) {
            when (bean) {
                is FlightRevSwitchState -> {
                    when (bean.subId?.toInt()) {
                        34 -> {
                            loadJob?.cancel()
                            loadJob = null
                            loadingData.value = bean.switchValue
                        }

                    }
                }


                else -> {}
            }
        }
    }

    // Called by KernelActivity. Nothing in the tree fills these yet.
    private val uomEnabledLive = MutableLiveData<Boolean?>()
    fun uomEnabled(): LiveData<Boolean?> = uomEnabledLive
    private val uomPromptLive = MutableLiveData<Boolean?>()
    fun uomPrompt(): LiveData<Boolean?> = uomPromptLive
}
