/*
 * Backs a password change flow. It holds the typed auth code and password, a step index and a
 * loading flag, and runs two server calls on viewModelScope. Both calls wrap the caller's raw
 * string in CommonRequestData; the stored inputs are not read here. checkPassword posts true on
 * success and false only for OLD_PWD_ERROR. updatePassword posts the result code as a string,
 * which observers compare against ResultCode.SUCCESS.code.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenlenix.log.LogUtil
import com.torrelin.atom.model.repository.LoginRegisterRepository
import com.torrelin.network.model.CommonRequestData
import kotlinx.coroutines.launch

class UpdatePasswordViewModel : ViewModel() {
    /**
     * Starts true, and nothing in this class changes it. The mutable getter lets outside code set
     * it.
     */
    private val _isLoading = MutableLiveData(true)
    val isLoading: MutableLiveData<Boolean> get() = _isLoading

    /**
     * Null until a check finishes. Failures other than OLD_PWD_ERROR post nothing, so the previous
     * value stays.
     */
    private val _checkPasswordResult = MutableLiveData<Boolean?>()
    val checkPasswordResult: LiveData<Boolean?> get() = _checkPasswordResult

    private val _updatePasswordResult = MutableLiveData<String>()

    val updatePasswordResultData: LiveData<String> = _updatePasswordResult

    private val _passwordInput = MutableLiveData<String>()
    val passwordInputData: LiveData<String> = _passwordInput

    private val _stepIndex = MutableLiveData<Int>()

    val stepIndexData: LiveData<Int> = _stepIndex

    private val _authCodeInput = MutableLiveData<String>()
    val authCodeInputData: LiveData<String> = _authCodeInput

    fun setAuthCodeInput(authCode: String) {
        _authCodeInput.value = authCode
    }

    fun setPasswordInput(password: String) {
        _passwordInput.value = password
    }

    fun updatePassword(data: String) = viewModelScope.launch {
        val result = LoginRegisterRepository.updatePassword(CommonRequestData(data))
        // ResultCode codes are strings, parsed to Int for each comparison with result.code.
        if (result.code == Integer.parseInt(ResultCode.SUCCESS.code)) {
            LogUtil.infoWithTag(TAG, "updatePassword success")
            _updatePasswordResult.value = ResultCode.SUCCESS.code
        }
        // This check and the success check are exclusive, so every call posts exactly one string.
        // For example, a failure with code 401 posts "401".
        if (result.code != Integer.parseInt(ResultCode.SUCCESS.code)) {
            LogUtil.infoWithTag(
                TAG,
                "updatePassword fail code is " + result.code + " msg is " + result.message + " subMsg is " + result.subMessage
            )
            _updatePasswordResult.value = result.code.toString()

        }
        // A network exception has already posted its code in the failure branch above; this check
        // only adds an error log.
        if (result.code == Integer.parseInt(ResultCode.NETWORK_EXCEPTION.code)) {
            LogUtil.errorWithTag(TAG, "updatePassword exception " + result.code + " " + result.message)
        }
    }

    fun checkPassword(data: String) = viewModelScope.launch {
        val result = LoginRegisterRepository.checkPassword(CommonRequestData(data))
        if (result.code == Integer.parseInt(ResultCode.SUCCESS.code)) {
            LogUtil.infoWithTag(TAG, "checkPassword success")
            _checkPasswordResult.value = true
        }
        if (result.code != Integer.parseInt(ResultCode.SUCCESS.code)) {
            LogUtil.infoWithTag(TAG, "checkPassword fail code is " + result.code + " msg is " + result.message)
            // Only this code posts false; other failures leave checkPasswordResult unchanged.
            if (result.code == Integer.parseInt(ResultCode.OLD_PWD_ERROR.code)) {
                _checkPasswordResult.value = false
            }
        }
        // This only logs. The failure branch above already handled the network exception without
        // posting, unless its code is OLD_PWD_ERROR.
        if (result.code == Integer.parseInt(ResultCode.NETWORK_EXCEPTION.code)) {
            LogUtil.errorWithTag(TAG, "checkPassword exception " + result.code + " " + result.message)
        }
    }

    fun setStepIndex(stepIndex: Int) {
        // stepIndexData has no value until this is first called.
        _stepIndex.value = stepIndex
    }

    companion object {
        private const val TAG = "UpdatePasswordViewModel"
    }

}
