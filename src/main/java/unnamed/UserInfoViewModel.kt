/*
 * Backs the user info page. It holds the user info returned by an update, a country looked up from
 * a code, and a selected index that starts at 0. setCountryCode and updateUserInfo each launch on
 * viewModelScope and post their result when it arrives, while setSelectedIndex posts at once.
 * userInfo and country stay empty until their first call finishes.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lorrovia.common.model.UserInfoResponseData
import com.zenlenix.log.LogUtil
import com.torrelin.atom.bean.CountryBean
import com.torrelin.atom.model.UpdateUserInfoRequest
import com.torrelin.atom.model.repository.LoginRegisterRepository
import kotlinx.coroutines.launch

class UserInfoViewModel : ViewModel() {
    private val _userInfo = MutableLiveData<UserInfoResponseData?>()
    private val _country = MutableLiveData<CountryBean?>()
    private val _selectedIndex = MutableLiveData(0)

    fun setCountryCode(countryCode: String) = viewModelScope.launch {
        // The repository result is posted unchanged, so null reaches observers. With overlapping
        // calls, the last to finish wins.
        _country.value = LoginRegisterRepository.getCountry(countryCode)
    }

    val country: LiveData<CountryBean?> get() = _country

    val selectedIndex: LiveData<Int> get() = _selectedIndex

    val userInfo: LiveData<UserInfoResponseData?> get() = _userInfo

    fun setSelectedIndex(index: Int) {
        _selectedIndex.value = index
    }

    /**
     * Success publishes result.data. Every other code publishes null, so a failure looks the same
     * as a success whose data is null. A network exception passes both later checks and posts
     * null once, from its own check.
     */
    fun updateUserInfo(data: UpdateUserInfoRequest) =
        viewModelScope.launch {
            val result =
                LoginRegisterRepository.updateUserInfo(data)
            if (result.code == Integer.parseInt(ResultCode.SUCCESS.code)) {
                LogUtil.infoWithTag(TAG, "updateUserInfo success")
                _userInfo.value = result.data
            }
            if (result.code != Integer.parseInt(ResultCode.SUCCESS.code)) {
                LogUtil.errorWithTag(TAG, "updateUserInfo fail code is " + result.code + " msg is " + result.message)
                // This guard leaves the network exception to the check below. Without it, that
                // case would post null twice and observers would see two emissions.
                if (result.code != Integer.parseInt(ResultCode.NETWORK_EXCEPTION.code)) _userInfo.value = null
            }
            if (result.code == Integer.parseInt(ResultCode.NETWORK_EXCEPTION.code)) {
                // The failure branch above has already logged this case at error level; this adds
                // an info line.
                LogUtil.infoWithTag(TAG, "updateUserInfo exception " + result.code + " " + result.message)
                _userInfo.value = null
            }
        }

    companion object {
        private const val TAG = "UpdateUserInfoViewModel"
    }
}
