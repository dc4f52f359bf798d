/*
 * Holds login screen state (UI type, account, retry count, protocol acceptance) as private mutable
 * LiveData exposed read-only. Login choices are saved and restored through PreferenceStore. The
 * ViewModel can also set the device clock from the server's time.
 */
package unnamed

import android.os.SystemClock
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torrelin.atom.model.ServerTime
import com.torrelin.network.model.CommResponse
import kotlinx.coroutines.launch

class LoginViewModel2 : ViewModel() {
    private val _loginUiType: DistinctLiveData<LoginUiType> = DistinctLiveData(null)
    val loginUiType: LiveData<LoginUiType> get() = _loginUiType
    private val _account: MutableLiveData<String> = MutableLiveData("")
    val account: LiveData<String> get() = _account
    private val _retryCount: MutableLiveData<Int> = MutableLiveData(0)
    val retryCount: LiveData<Int> get() = _retryCount
    private val _protocolAccepted: MutableLiveData<Boolean> =
        MutableLiveData(false)
    val protocolAccepted: LiveData<Boolean> get() = _protocolAccepted

    fun saveLoginPage(uiType: LoginUiType) {
        val pref = PreferenceStore.PreferenceStoreFactory.getInstance()
        // The enum ordinal is stored, so reordering the LoginUiType constants changes which page a
        // saved value maps back to.
        pref.putInt(
            "key_login_page",
            uiType.ordinal
        )
    }

    fun restoreSavedAccount(fromQrCodeScan: Boolean) {
        // When coming from a QR code scan, the account field is left as it is.
        if (!fromQrCodeScan) {
            val preferenceStore = PreferenceStore.PreferenceStoreFactory.getInstance()
            val savedAccount = preferenceStore.getString(
                "key_login_account",
                ""
            )
            // A null result leaves _account unchanged. An empty saved string still overwrites it
            // with "".
            if (savedAccount != null) {
                _account.value = savedAccount
            }
        }
    }

    fun setProtocolAccepted(isAccepted: Boolean) {
        this._protocolAccepted.value =
            isAccepted
    }

    fun setLoginUiType(loginUiType: LoginUiType) {
        this._loginUiType.value = loginUiType
    }

    fun setRetryCount(retryCount: Int) {
        this._retryCount.value = retryCount
    }

    /**
     * 同步服务器时间
     */
    fun syncServerTime() = viewModelScope.launch {
        val response: CommResponse<ServerTime?> = ServerTimeApi.getServerTime()
        val data = response.data
        if (data != null) {
            val timestamp: Long = data.timestamp
            // The timestamp is passed as epoch milliseconds. SystemClock.setCurrentTimeMillis
            // returns false when the change is refused, and that result isn't read here.
            SystemClock.setCurrentTimeMillis(timestamp)
        }
    }

    companion object {
    }

}
