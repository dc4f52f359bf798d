package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torrelin.atom.model.ActivateRcRequest
import com.torrelin.atom.model.repository.ActivateRepository
import com.torrelin.network.model.CommResponse
import kotlinx.coroutines.launch

/**
 * Activation of the remote controller, shared by RcActiveActivity and its fail fragment: the
 * server's answer, and on failure its type (0 network, 1 activation refused, 2 other) and code.
 */
class RcActiveViewModel : ViewModel() {
    private val activeResult = MutableLiveData<CommResponse<Void>>()
    private val failType = MutableLiveData<Int>()
    private val failCode = MutableLiveData<String?>()
    private val closeFailEvent = MutableLiveData<Unit>()

    fun activeResult(): LiveData<CommResponse<Void>> = activeResult

    fun failType(): MutableLiveData<Int> = failType

    fun failCode(): MutableLiveData<String?> = failCode

    fun closeFailEvent(): LiveData<Unit> = closeFailEvent

    /** Closes the fail page and asks the server again to activate this controller. */
    fun retry() {
        closeFailEvent.value = Unit
        val sn = RemoteControllerManager.getRemoteControllerInfo()?.getSerialNumber().orEmpty()
        viewModelScope.launch {
            activeResult.value = ActivateRepository.activateRc(ActivateRcRequest(sn, System.currentTimeMillis()))
        }
    }
}
