/*
 * Holds the state for the sign-up, code-check, password-reset and account-removal screens, runs
 * their server calls, and sends remote ID write and clear commands. Each server method launches a
 * coroutine in viewModelScope and awaits a LoginRegisterRepository call. It then compares the Int
 * response code with the String codes of ResponseCode and posts the result to a private
 * MutableLiveData. Screens read that result through a read-only LiveData getter. Form input,
 * screen type and screen state come in through plain setters, while the countdown runs in
 * CountDownRepository.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lorrovia.common.model.ActionData
import com.zenlenix.log.LogUtil
import com.torrelin.atom.bean.bus.FinishSettingBus
import com.torrelin.atom.model.CheckAuthCodeRequest
import com.torrelin.atom.model.MailCodeRequest
import com.torrelin.atom.model.SummaryInfo
import com.torrelin.atom.model.repository.CountDownRepository
import com.torrelin.atom.model.repository.LoginRegisterRepository
import com.torrelin.atom.model.repository.UserRepository
import com.torrelin.atom.utils.LoginUtil
import com.torrelin.network.model.CommResponse
import com.torrelin.network.model.CommonRequestData
import com.torrelin.protocol.data.send.entity.RemoteInfo
import com.torrelin.protocol.data.send.entity.RemoteSet
import com.torrelin.resource.R
import kotlinx.coroutines.launch

/**
 * 注册登录流程的UI交互viewModel
 */
class RegisterViewModel : ViewModel() {
    companion object {
        /**
         * Log tag for the LogUtil calls here; the network-exception logs in removeAccount and
         * resetPassword pass the same text as a literal instead of this constant.
         */
        const val TAG = "RegisterViewModel"
    }

    /**
     * 是否正在发送验证码
     */
    val isSending = MutableLiveData(false)

    /**
     * 是否可以发送验证码
     */
    val isSendEnabled = MutableLiveData(true)

    /** Remote ID screen layout: 0 the intro, 1 write mode, 2 clear mode. */
    val stateLive = MutableLiveData<Int>()

    /** Sends the remote ID fields to the camera, which answers with the write result. */
    fun writeRid(regionCode: String, productType: Int, registryId: String, operatorId: String, selfId: String) =
        sendRid(RidOperation.WRITE, RemoteInfo(regionCode, null, null, productType, registryId, operatorId, selfId))

    /**
     * Builds the same RemoteInfo as writeRid, with the second and third constructor arguments left
     * null. Only the RidOperation given to sendRid differs, so a clear still carries the full set
     * of fields.
     */
    fun clearRid(regionCode: String, productType: Int, registryId: String, operatorId: String, selfId: String) =
        sendRid(RidOperation.CLEAR, RemoteInfo(regionCode, null, null, productType, registryId, operatorId, selfId))

    /**
     * Wraps the operation and info in a RemoteSet and hands it to the shared KeyCommandSender
     * instance under the remote-set command. Because of the expression body, writeRid and clearRid
     * return whatever sendValue returns.
     */
    private fun sendRid(operation: RidOperation, info: RemoteInfo) =
        KeyCommandSender.getInstance().sendValue(CameraCommands2.getRemoteSetCommand(), RemoteSet(operation, info))

    /**
     * 邮箱草稿
     */
    val emailDraft = MutableLiveData("")

    /**
     * 获取邮箱验证码结果
     */
    private val _emailVerifyCodeResult = MutableLiveData<ActionData>()
    /**
     * Only requestEmailVerifyCode and handleEmailVerifyFailure write the backing field. The same
     * private-field-plus-getter pattern repeats for each result below, so screens can observe a
     * result but cannot post one.
     */
    val emailVerifyCodeResult: LiveData<ActionData> get() = _emailVerifyCodeResult

    /**
     * 校验验证码结果
     */
    private val _checkAuthCodeResult = MutableLiveData<ActionData>()
    val checkAuthCodeResult: LiveData<ActionData> get() = _checkAuthCodeResult

    /**
     * 注册结果
     */
    private val _registerResult = MutableLiveData<ActionData>()
    val registerResult: LiveData<ActionData> get() = _registerResult

    /**
     * 删除账号结果
     */
    private val _removeAccountResult = MutableLiveData<ActionData>()
    val removeAccountResult: LiveData<ActionData> get() = _removeAccountResult

    /**
     * 页面显示状态
     */
    private val _uiState = MutableLiveData<UiState>()
    /**
     * Starts with no value, so observers receive nothing until setUiState is first called. In
     * contrast, uiType below starts on the auth-code fragment.
     */
    val uiState: LiveData<UiState> get() = _uiState

    /**
     * 页面切换状态
     */
    private val _uiType = MutableLiveData<UiType>(UiType.SHOW_AUTH_CODE_FRAGMENT)
    /**
     * Starts as SHOW_AUTH_CODE_FRAGMENT and changes only through setUiType.
     */
    val uiType: LiveData<UiType> get() = _uiType

    /**
     * 目前填入的邮箱
     */
    private val _email = MutableLiveData<String>()
    val email: LiveData<String> get() = _email

    /**
     * 目前填入的验证码
     */
    private val _authCode = MutableLiveData<String>()
    val authCode: LiveData<String> get() = _authCode

    /**
     * 重置密码结果
     */
    private val _resetPasswordResult = MutableLiveData<String>()
    /**
     * Carries a bare String instead of an ActionData. On success it holds the SUCCESS code, and on
     * any other result it holds the response code as text, so the screen picks the message itself.
     */
    val resetPasswordResult: LiveData<String> get() = _resetPasswordResult

    /**
     *  用户概要信息
     */
    private val _userSummary = MutableLiveData<CommResponse<SummaryInfo>>()
    /**
     * Holds the whole CommResponse, failures included, because fetchUserSummary posts it without
     * checking its code.
     */
    val userSummary: LiveData<CommResponse<SummaryInfo>> get() = _userSummary

    /**
     * 注册
     */
    fun register(data: String) = viewModelScope.launch {
        // The three ifs below are independent checks. Success and non-success exclude each other,
        // and the network-exception check runs after the failure handler only to add a log line.
        // Each compare needs toInt because the response code is an Int while ResponseCode codes
        // are Strings.
        val result: CommResponse<Void> =
            LoginRegisterRepository.register(CommonRequestData(data))
        if (result.code == ResponseCode.SUCCESS.code.toInt()) {
            LogUtil.infoWithTag(TAG, "register success")
            _registerResult.value =
                ActionData(ResponseCode.SUCCESS.code)
        }
        if (result.code != ResponseCode.SUCCESS.code.toInt()) {
            // Whether anything reaches registerResult on failure is decided entirely inside
            // handleRegisterFailure.
            handleRegisterFailure(result)
        }
        if (result.code == ResponseCode.NETWORK_EXCEPTION.code.toInt()) {
            LogUtil.infoWithTag(
                TAG,
                "register exception errorCode:${result.code} , errorMsg:${result.message}"
            )
        }

    }

    private fun handleRegisterFailure(data: CommResponse<*>) {
        LogUtil.infoWithTag(TAG, "register fail code is ${data.code} msg is ${data.message}")
        // A token error is logged above but posts nothing, so an observer of registerResult sees
        // no update for that response.
        if (data.code == ResponseCode.TOKEN_ERROR.code.toInt()) {
            //token错误
            return
        }
        // Matches the code, turned into text, against the ResponseCode strings. For example, the
        // ACCOUNT_REGISTER code maps to the registration-failed popup text. The unknown/parameter
        // branch and the else branch both pass the code a second time as the third argument, while
        // the specific branches do not.
        val response: ActionData = when (data.code.toString()) {
            ResponseCode.UNKONW_ERROR.code, ResponseCode.PARAMETER_ERROR.code -> {
                ActionData(
                    data.code.toString(),
                    R.string.Toast_Something_went_wrong,
                    data.code.toString()
                )
            }
            ResponseCode.ACCOUNT_AUTH_CODE_ERROR.code -> {
                //验证码错误
                ActionData(data.code.toString(), R.string.Toast_verification_code_is_wrong)
            }
            ResponseCode.ACCOUNT_ERROR.code -> {
                //邮箱错误
                ActionData(data.code.toString(), R.string.Login_enter_correct_email_address_tips)
            }
            ResponseCode.ACCOUNT_AUTH_CODE_EXPIRED.code -> {
                //验证码过期
                ActionData(data.code.toString(), R.string.Toast_verification_code_time_out)
            }
            ResponseCode.ACCOUNT_REGISTER.code -> {
                //账号已注册
                ActionData(data.code.toString(), R.string.Popup_Registration_Failed_tips)
            }
            ResponseCode.INVALID_DATE.code -> {
                ActionData(data.code.toString(), R.string.Toast_Operation_failed_due_to_abnormal_system_time_on_your_mobile_device)
            }
            ResponseCode.NETWORK_EXCEPTION.code->{
                ActionData(data.code.toString(), R.string.Toast_Networka_abnormality)
            }
            else -> {
                //注册失败
                ActionData(data.code.toString(), R.string.Toast_Something_went_wrong, data.code.toString())
            }
        }
        _registerResult.value = response
    }

    /**
     * 删除账号
     */
    fun removeAccount(data: String) = viewModelScope.launch {
        // This method has no token-error shortcut, unlike register. A TOKEN_ERROR code falls to
        // the else branch and posts the generic message along with its code.
        val result: CommResponse<Void> =
            LoginRegisterRepository.removeAccount(CommonRequestData(data))
        if (result.code == ResponseCode.SUCCESS.code.toInt()) {
            LogUtil.infoWithTag(TAG, "removeAccount success")
            // On success the settings-finish event and logout(true) run before the success
            // ActionData is posted. Observers of removeAccountResult therefore react after logout
            // has already been called.
            EventBus.post(FinishSettingBus(true))
            //移除账号后退出登录
            LoginUtil.logout(true)
            _removeAccountResult.value =
                ActionData(ResponseCode.SUCCESS.code)
        }
        if (result.code != ResponseCode.SUCCESS.code.toInt()) {
            LogUtil.infoWithTag(
                TAG,
                "removeAccount fail code is ${result.code} msg is ${result.message}"
            )
            // Compares Int values by converting each ResponseCode string. Register and
            // checkAuthCode do the reverse and convert the response code to a string.
            val response: ActionData = when (result.code) {
                ResponseCode.ACCOUNT_AUTH_CODE_ERROR.code.toInt() -> {
                    //验证码错误
                    ActionData(result.code.toString(), R.string.Toast_verification_code_is_wrong)
                }
                ResponseCode.ACCOUNT_AUTH_CODE_EXPIRED.code.toInt() -> {
                    //验证码过期
                    ActionData(result.code.toString(), R.string.Toast_verification_code_time_out)
                }
                ResponseCode.INVALID_DATE.code.toInt() -> {
                    //系统时间出错
                    ActionData(result.code.toString(), R.string.Toast_Operation_failed_due_to_abnormal_system_time_on_your_mobile_device)
                }
                ResponseCode.NETWORK_EXCEPTION.code.toInt()->{
                    //网络出错
                    ActionData(result.code.toString(), R.string.Toast_Networka_abnormality)
                }
                else -> {
                    //删除账号失败
                    ActionData(result.code.toString(), R.string.Toast_Something_went_wrong, result.code.toString())
                }
            }
            _removeAccountResult.value = response
        }
        if (result.code == ResponseCode.NETWORK_EXCEPTION.code.toInt()) {
            LogUtil.infoWithTag("RegisterViewModel", "removeAccount exception ${result.code} ${result.message}")
        }
    }

    /**
     * 重置密码
     */
    fun resetPassword(data: String) = viewModelScope.launch {
        // Every outcome posts to resetPasswordResult, token errors included, unlike the other
        // server calls here.
        val response: CommResponse<Void> =
            LoginRegisterRepository.resetPassword(CommonRequestData(data))
        if (response.code == ResponseCode.SUCCESS.code.toInt()) {
            LogUtil.infoWithTag(TAG, "resetPassword success")
            _resetPasswordResult.value = ResponseCode.SUCCESS.code

        }
        if (response.code != ResponseCode.SUCCESS.code.toInt()) {
            LogUtil.infoWithTag(TAG, "resetPassword fail code is ${response.code} msg is ${response.message}")
            // The inline guard skips a network exception here because the block below posts it
            // after logging. Each non-success code is therefore posted once. For example, a
            // NETWORK_EXCEPTION response posts its code text only from the last if.
            if (response.code != ResponseCode.NETWORK_EXCEPTION.code.toInt()) _resetPasswordResult.value = response.code.toString()
        }
        if (response.code == ResponseCode.NETWORK_EXCEPTION.code.toInt()) {
            LogUtil.infoWithTag("RegisterViewModel", "resetPassword exception ${response.code} ${response.message}")
            _resetPasswordResult.value = response.code.toString()
        }
    }

    /**
     * 目前填入的邮箱
     */
    fun setEmail(email: String) {
        // Only stores the value; no format check is made here.
        _email.value = email
    }

    /**
     * 目前填入的验证码
     */
    fun setAuthCode(authCode: String) {
        _authCode.value = authCode
    }

    fun setUiType(uiType: UiType) {
        // The only writer of _uiType after its initial value.
        _uiType.value = uiType
    }

    fun setUiState(uiType: UiState) {
        _uiState.value = uiType
    }

    /**
     * 开启倒数
     */
    fun startCountdown() {
        // Only delegates. The timer and its ticks are kept in CountDownRepository, and nothing in
        // this class observes them.
        CountDownRepository.startTimer()
    }

    fun stopCountdown() {
        CountDownRepository.stopTimer()
    }

    /**
     * 校验验证码
     */
    fun checkAuthCode(request: CheckAuthCodeRequest) = viewModelScope.launch {
        // The request object is passed as given, with no conversion to CommonRequestData as the
        // other server calls use.
        val response = LoginRegisterRepository.checkAuthCode(request)
        if (response.code == ResponseCode.SUCCESS.code.toInt()) {
            LogUtil.infoWithTag(TAG, "authCodeResponse success")
            _checkAuthCodeResult.value =
                ActionData(ResponseCode.SUCCESS.code)
        }
        if (response.code != ResponseCode.SUCCESS.code.toInt()) {
            LogUtil.infoWithTag(
                TAG,
                "checkAuthCode fail code is ${response.code} msg is ${response.message}"
            )
            // Token errors are logged but post nothing, the same as in register and the email-code
            // request.
            if (response.code != ResponseCode.TOKEN_ERROR.code.toInt()) {
                // Codes not listed fall back to the wrong-code message instead of the generic one
                // used elsewhere, and they carry no third argument.
                val res: ActionData = when (response.code.toString()) {
                    ResponseCode.ACCOUNT_AUTH_CODE_EXPIRED.code -> {
                        //验证码过期
                        ActionData(response.code.toString(), R.string.Toast_verification_code_time_out)
                    }
                    ResponseCode.ACCOUNT_AUTH_CODE_ERROR.code -> {
                        //验证码错误
                        ActionData(response.code.toString(), R.string.Toast_verification_code_is_wrong)
                    }
                    ResponseCode.INVALID_DATE.code -> {
                        //系统时间出错
                        ActionData(response.code.toString(), R.string.Toast_Operation_failed_due_to_abnormal_system_time_on_your_mobile_device)
                    }
                    ResponseCode.NETWORK_EXCEPTION.code -> {
                        //无网络
                        ActionData(response.code.toString(), R.string.Toast_Networka_abnormality)
                    }
                    else -> {
                        //其他错误
                        ActionData(response.code.toString(), R.string.Toast_verification_code_is_wrong)
                    }
                }
                _checkAuthCodeResult.value = res
            }
        }
        if (response.code == ResponseCode.NETWORK_EXCEPTION.code.toInt()) {
            LogUtil.infoWithTag(
                TAG,
                "checkAuthCode exception : ${response.code} , ${response.message}"
            )
        }
    }

    private fun handleEmailVerifyFailure(response: CommResponse<*>) {
        LogUtil.infoWithTag(
            TAG,
            "getEmailVerifyCode fail code is ${response.code} msg is ${response.message}"
        )
        // A token error ends here after the log line above, leaving emailVerifyCodeResult
        // unchanged.
        if (response.code == ResponseCode.TOKEN_ERROR.code.toInt()) {
            return
        }
        // Maps server codes for an email-code request to messages: unregistered account, too many
        // attempts, already registered, malformed email, bad phone time, and network failure. Any
        // other code gets the generic message with the code repeated as the third argument.
        val info: ActionData = when (response.code.toString()) {
            ResponseCode.ACCOUNT_UNREGISTER.code -> {
                //未注册过
                ActionData(response.code.toString(), R.string.Toast_Account_not_registered)
            }
            ResponseCode.AUTH_CODE_ERROR_LIMIT.code -> {
                //验证码错误超过次数
                ActionData(response.code.toString(), R.string.Toast_Youve_exceeded_the_limit_of_verification_attempts)
            }
            ResponseCode.ACCOUNT_REGISTER.code -> {
                //已注册过
                ActionData(response.code.toString(), R.string.Popup_Registration_Failed_tips)
            }
            ResponseCode.ACCOUNT_ERROR.code -> {
                //请输入正确的邮箱号码
                ActionData(response.code.toString(), R.string.Login_enter_correct_email_address_tips)
            }
            ResponseCode.INVALID_DATE.code -> {
                //系统时间出错
                ActionData(response.code.toString(), R.string.Toast_Operation_failed_due_to_abnormal_system_time_on_your_mobile_device)
            }
            ResponseCode.NETWORK_EXCEPTION.code -> {
                //无网络
                ActionData(response.code.toString(), R.string.Toast_Networka_abnormality)
            }
            else -> {
                ActionData(response.code.toString(), R.string.Toast_Something_went_wrong, response.code.toString())
            }
        }
        _emailVerifyCodeResult.value = info
    }

    /**
     * The type and scene values go into MailCodeRequest unchanged; this class does not check them.
     */
    fun requestEmailVerifyCode(mail: String, type: Int, scene: Int) =
        viewModelScope.launch {
            val response = LoginRegisterRepository.getEmailVerifyCode(
                MailCodeRequest(
                    mail,
                    type,
                    scene
                )
            )
            if (response.code == ResponseCode.SUCCESS.code.toInt()) {
                LogUtil.infoWithTag(TAG, "getEmailVerifyCode $mail success")
                // This success result also carries the code-sent message, while the other success
                // results carry only the code.
                _emailVerifyCodeResult.value = ActionData(ResponseCode.SUCCESS.code, R.string.Toast_verification_code_has_been_sent)
            }
            if (response.code != ResponseCode.SUCCESS.code.toInt()) {
                handleEmailVerifyFailure(response)
            }
            if (response.code == ResponseCode.NETWORK_EXCEPTION.code.toInt()) {
                LogUtil.infoWithTag(
                    TAG,
                    "getEmailVerifyCode exception errorCode:${response.code}, errorMsg:${response.message}"
                )
            }
        }

    /**
     * Posts the repository response as it is, with no code check, mapping or logging. Any failure
     * handling is left to observers of userSummary.
     */
    fun fetchUserSummary() = viewModelScope.launch {
        _userSummary.value = UserRepository.getSummaryInfo()
    }

    // Callers: ForgetPasswordFragment
    /** isSending under the reset screen's name. */
    val sending: MutableLiveData<Boolean> get() = isSending

    /** The reset screen's password mask flag: true masks the fields, and each eye tap flips it. */
    val _sendEnabled = MutableLiveData(true)
}
