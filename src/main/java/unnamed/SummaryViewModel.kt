/*
 * Holds state for a summary screen: a login flag, the user info also written by the user info
 * page, and the latest summary response. The login flag is seeded once from
 * LoginUtil.hasSetPassword() and changes only through setLoggedIn. loadSummaryInfo posts the
 * repository response unchanged, so errors reach observers inside the CommResponse.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torrelin.atom.model.repository.UserRepository
import com.torrelin.atom.utils.LoginUtil
import kotlinx.coroutines.launch
import com.lorrovia.common.model.UserInfoResponseData
import com.torrelin.atom.model.SummaryInfo
import com.torrelin.network.model.CommResponse

class SummaryViewModel : ViewModel() {
    private val _isLoggedIn = MutableLiveData<Boolean>(LoginUtil.hasSetPassword())
    val isLoggedIn: LiveData<Boolean> = _isLoggedIn

    private val _summaryState = MutableLiveData<UserInfoResponseData?>()
    /**
     * Exposed as mutable on purpose. It is the same object as _summaryState, so outside writes
     * reach every observer.
     */
    val summaryState: MutableLiveData<UserInfoResponseData?> = _summaryState
    /** The same user info, under the name the user info page writes it by. */
    val mutableSummaryInfo: MutableLiveData<UserInfoResponseData?> get() = _summaryState

    private val _summaryInfo = MutableLiveData<CommResponse<SummaryInfo>>()
    val summaryInfo: LiveData<CommResponse<SummaryInfo>> = _summaryInfo
    fun setLoggedIn(isLoggedIn: Boolean) {
        _isLoggedIn.value = isLoggedIn
    }

    fun loadSummaryInfo() = viewModelScope.launch {
        // viewModelScope runs on the main dispatcher, so assigning value here is on the main
        // thread. Overlapping calls each post, and the last to finish wins.
        _summaryInfo.value = UserRepository.getSummaryInfo()
    }

}
