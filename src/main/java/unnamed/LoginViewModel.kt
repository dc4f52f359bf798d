/*
 * Runs login, logout, SMS-code and country requests for the UI. Each request is launched in
 * viewModelScope, and the repository's reply goes into a LiveData that views observe. Most
 * requests follow one path: build a request model stamped with the client type and the current
 * time in seconds, serialize it with GsonHolder, encrypt it with AuthCipher under cipherKey(),
 * wrap it in CommonRequestData, and pass it to LoginRegisterRepository. Password, code and one-tap
 * login all write the same loginResult, so an observer sees whichever reply arrived last. Logout
 * and SMS sending instead turn the reply code into a statusCode value or an ActionData toast.
 */
package unnamed

import kotlin.Pair
import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lorrovia.common.model.ActionData
import com.zenlenix.log.LogUtil
import com.torrelin.atom.bean.CountryBean
import com.torrelin.atom.model.CountryRequest
import com.torrelin.atom.model.LoginRequest
import com.torrelin.atom.model.OneKeyLoginRequest
import com.torrelin.atom.model.PhoneAuthCodeRequest
import com.torrelin.atom.model.PhoneLoginWithCodeRequest
import com.torrelin.atom.model.repository.LoginRegisterRepository
import com.torrelin.atom.utils.LoginUtil
import com.torrelin.network.model.CommResponse
import com.torrelin.network.model.CommonRequestData
import com.torrelin.resource.R
import kotlinx.coroutines.launch

class LoginViewModel : ViewModel() {
    /**
     * Starts as true, and no method in this class changes it.
     */
    val loading = MutableLiveData(true)
    val loginResult = MutableLiveData<CommResponse<JoinResult>>()
    /**
     * Private, so it is written only by logout, setStatusCode and updateStatusCode; observers read
     * it through getStatusCode.
     */
    private val statusCode = MutableLiveData<Int>()
    /**
     * Holds a nullable result, so observers must handle null as well as a country.
     */
    val countryCode = MutableLiveData<CountryResult?>()
    private val countryList = MutableLiveData<List<CountryBean>>()
    val smsAction = MutableLiveData<ActionData>()

    /**
     * The timestamp is whole seconds from integer division, so 12345 ms becomes 12.
     */
    fun requestCountryCode() = viewModelScope.launch {
        countryCode.value = LoginRegisterRepository.getCountryCode(
            CommonRequestData(
                AuthCipher.encrypt(
                    GsonHolder.toJson(
                        CountryRequest(
                            AppHolder.Companion.getInstance().clientType,
                            System.currentTimeMillis()/1000
                        )
                    ),
                    AuthCipher.Companion.cipherKey()
                )
            )
        )
    }
    /**
     * These getters return the same objects typed as read-only LiveData, so callers of the getters
     * cannot post values.
     */
    fun getCountryCode() = countryCode as LiveData<CountryResult?>
    /**
     * The country list needs no encrypted request; the repository is called with no arguments.
     */
    fun requestCountryList() = viewModelScope.launch {
        countryList.value = LoginRegisterRepository.parseCountryList()
    }
    fun getCountryList() = countryList as LiveData<List<CountryBean>>
    fun getLoginResult() = loginResult as LiveData<CommResponse<JoinResult>>
    fun getStatusCode() = statusCode as LiveData<Int?>
    fun getSmsAction() = smsAction as LiveData<ActionData>
    fun login(account: String, password: String) = viewModelScope.launch {
        //账号识别，手机号还是邮箱
        val accountInfo = if (LoginUtil.isValidEmail(account)) {
            Pair(account, null)
        } else {
            Pair(null, account)
        }
        // 密码加密
        val pd = AuthCipher.encode(password.toByteArray())

        // The arguments are positional, so their order must match LoginRequest's constructor. The
        // last two come from the device's model and OS release.
        val loginRequest = LoginRequest(
            pd,
            AppHolder.Companion.getInstance().clientType,
            System.currentTimeMillis()/1000,
            "3.4.2",
            false,
            accountInfo.first,
            accountInfo.second,
            Build.MODEL,
            Build.VERSION.RELEASE
        )
        // viewModelScope runs on the main dispatcher, so setting value directly after the suspend
        // call returns is allowed.
        loginResult.value = LoginRegisterRepository.login(
            CommonRequestData(
                AuthCipher.encrypt(
                    GsonHolder.toJson(loginRequest),
                    AuthCipher.Companion.cipherKey()
                )
            )
        )
    }
    fun loginWithCode(
        countryBean: CountryBean,
        phoneNumber: String,
        authCode: String
    ) = viewModelScope.launch {
        // Area code, country name and country code all come from the chosen CountryBean, and the
        // language comes from LocaleHelper2.
        val loginWithCode = PhoneLoginWithCodeRequest (
            countryBean.areaCode,
            phoneNumber,
            System.currentTimeMillis()/1000,
            countryBean.countryName,
            countryBean.countryCode,
            LocaleHelper2.languageType(),
            authCode,
            AppHolder.Companion.getInstance().clientType,
            "3.4.2",
            Build.MODEL,
            Build.VERSION.RELEASE
        )
        loginResult.value = LoginRegisterRepository.loginWithCode(
            CommonRequestData(
                AuthCipher.encrypt(
                    GsonHolder.toJson(loginWithCode),
                    AuthCipher.Companion.cipherKey()
                )
            )
        )
    }

    /**
     * The three checks below are not exclusive. NETWORK_EXCEPTION is also a non-success code, so
     * it runs the failure branch and then the exception branch; statusCode is set once, by the
     * exception branch.
     */
    fun logout() = viewModelScope.launch {
        LoginRegisterRepository.logout().let {
            // ResponseCode codes are converted with toInt() to compare with the reply's numeric
            // code.
            if (it.code == ResponseCode.SUCCESS.code.toInt()) {
                LogUtil.infoWithTag("LoginViewModel", "logout success")
                LoginUtil.logout()
                // A statusCode of 0 tells observers that logout succeeded.
                statusCode.value = 0
            }
            if (it.code != ResponseCode.SUCCESS.code.toInt()) {
                LogUtil.infoWithTag("LoginViewModel", "logout fail code is ${it.code} msg is ${it.message} traceId is ${it.traceId}")
                // Even in the non-success branch, the local session is cleared when the reply code
                // equals RequestConfig.successCode.
                if (RequestConfig.successCode == it.code) {
                    LoginUtil.logout()
                }
                if (it.code != ResponseCode.NETWORK_EXCEPTION.code.toInt()) statusCode.value = it.code.toInt()
            }
            if (it.code == ResponseCode.NETWORK_EXCEPTION.code.toInt()) {
                LogUtil.infoWithTag("LoginViewModel", "logout exception ${it.code} ${it.message}")
                statusCode.value = it.code.toInt()
            }
        }
    }

    /**
     * 手机号登录
     */
    fun oneTapLogin(token: String, countryName: String, countryCode: String) = viewModelScope.launch {
        // Unlike the other logins, this request is passed as is, with no JSON, encryption,
        // CommonRequestData wrapper or timestamp.
        loginResult.value = LoginRegisterRepository.oneTapLogin(
            OneKeyLoginRequest(
                token, //token
                countryName,
                countryCode,
                AppHolder.Companion.getInstance().clientType
            )
        )
    }
    /**
     * 电话登录
     * 注册发送短信验证码
     */
    fun sendSmsCode(areaCode: String, phoneNumber: String) = viewModelScope.launch {
        // Hyphens are removed from the area code, so "1-264" is sent as "1264".
        val codeRequest = PhoneAuthCodeRequest(
            if (areaCode.contains("-")) areaCode.replace("-","") else areaCode,
            phoneNumber,
            LocaleHelper2.languageType(),
            System.currentTimeMillis()/1000
        )
        LoginRegisterRepository.sendSmsCode(
            CommonRequestData(
                AuthCipher.encrypt(
                    GsonHolder.toJson(codeRequest),
                    AuthCipher.Companion.cipherKey()
                )
            )
        ).let {
            // A success posts a toast only when data is present; a successful reply with null data
            // leaves smsAction unchanged.
            if (it.code == ResponseCode.SUCCESS.code.toInt()) {
                LogUtil.info("sendSmsCode success")
                it.data?.let { times ->
                    if (times.dayRemainTimes < 5) {
                        smsAction.value = ActionData(
                            ResponseCode.SUCCESS.code,
                            R.string.Toast_Verification_code_sent_Remaining_attempts,
                            times.dayRemainTimes.toString()
                        )
                    } else {
                        smsAction.value = ActionData(
                            ResponseCode.SUCCESS.code,
                            R.string.Toast_Verification_code_sent
                        )
                    }
                }
            }
            // A TOKEN_ERROR reply is only logged and posts no toast; every other failure code
            // posts one ActionData.
            if (it.code != ResponseCode.SUCCESS.code.toInt()) {
                LogUtil.info("sendSmsCode fail ${it.code} , ${it.message}")
                if (it.code != ResponseCode.TOKEN_ERROR.code.toInt()) {
                    smsAction.value =
                        when {
                            // This case and the else case build the same ActionData, with the code
                            // passed both as the action code and as the text argument.
                            it.code == ResponseCode.UNKNOWN_EXCEPTION.code.toInt() -> {
                                ActionData(
                                    it.code.toString(),
                                    R.string.Toast_Something_went_wrong,
                                    it.code.toString()
                                )
                            }
                            it.code == ResponseCode.SMS_CODE_ERROR_DAY_LIMIT.code.toInt() -> {
                                ActionData(
                                    it.code.toString(),
                                    R.string.Toast_You_have_reached_the_maximum_number_of_attempts_to_receive_the_verification_code
                                )
                            }
                            // The hourly and per-minute limits share one "too frequently" message.
                            // The IP limit has its own message, which also shows the code.
                            it.code == ResponseCode.SMS_CODE_ERROR_HOUR_LIMIT.code.toInt() || it.code == ResponseCode.SMS_CODE_ERROR_MINI_LIMIT.code.toInt() -> {
                                ActionData(
                                    it.code.toString(),
                                    R.string.Toast_You_have_requested_the_verification_code_too_frequently
                                )
                            }
                            it.code == ResponseCode.SMS_CODE_ERROR_IP_LIMIT.code.toInt() -> {
                                ActionData(
                                    it.code.toString(),
                                    R.string.Toast_You_have_requested_the_verification_code_too_frequently_Error_Code,
                                    it.code.toString()
                                )
                            }
                            // This code gets a message telling the user the phone's clock is
                            // wrong.
                            it.code == ResponseCode.INVALID_DATE.code.toInt() -> {
                                ActionData(
                                    it.code.toString(),
                                    R.string.Toast_Operation_failed_due_to_abnormal_system_time_on_your_mobile_device
                                )
                            }
                            it.code == ResponseCode.NETWORK_EXCEPTION.code.toInt() -> {
                                ActionData(
                                    it.code.toString(),
                                    R.string.Toast_Networka_abnormality
                                )
                            }
                            else -> {
                                ActionData(
                                    it.code.toString(),
                                    R.string.Toast_Something_went_wrong,
                                    it.code.toString()
                                )
                            }
                        }
                }
            }
            // NETWORK_EXCEPTION is also a failure code, so the network toast has already been
            // posted above; this block only adds an error log.
            if (it.code == ResponseCode.NETWORK_EXCEPTION.code.toInt()) {
                LogUtil.errorWithTag("LoginViewModel", "sendSmsCode exception ${it.code} ${it.message}")
            }
        }
    }

    /**
     * Lets the UI post a status code directly; updateStatusCode just calls this method.
     */
    fun setStatusCode(code: Int) {
        statusCode.value = code
    }

    // Added for FlightActiveFragment (account4).
    fun updateStatusCode(code: Int) = setStatusCode(code)
}
