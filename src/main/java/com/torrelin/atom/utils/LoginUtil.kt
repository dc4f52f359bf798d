/*
 * Keeps the signed-in user's login response in preferences with an in-memory cache, and derives
 * the account, phone, area code, user id and authorization header from it. saveLoginData fills the
 * cache and stored keys and broadcasts LoginBus(true); logout clears them and broadcasts
 * LoginBus(false). A token error event logs the user out and shows a conflict dialog. It also
 * holds input validators, URL building, web page launchers and multipart request helpers.
 */
package com.torrelin.atom.utils

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ProcessLifecycleOwner
import com.lorrovia.common.model.AuthorizationHeader
import com.lorrovia.common.model.LoginResponseData
import com.lorrovia.common.utils.WebUtil
import com.zenlenix.log.LogUtil
import com.google.gson.reflect.TypeToken
import com.torrelin.atom.activitys.user.LoginActivity
import com.torrelin.atom.activitys.web.HeadWebLoadActivity
import com.torrelin.atom.activitys.web.PrivacyWebActivity
import com.torrelin.atom.bean.LoginBus
import com.torrelin.atom.model.repository.CountDownRepository
import com.torrelin.network.model.TokenErrorMsg
import com.torrelin.resource.R
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import unnamed.ActivityProvider
import unnamed.AppEventBus
import unnamed.AuthCipher
import unnamed.DialogManager
import unnamed.EventBus
import unnamed.GsonHolder
import unnamed.LocaleHelper2
import unnamed.PreferenceStore
import unnamed.RequestConfig
import java.io.File

object LoginUtil {

    private var cachedLoginData: LoginResponseData? = null

    init {
        // Registered when the object is first accessed and tied to the process lifecycle; every
        // TokenErrorMsg is passed to showLoginConflict with the current activity.
        EventBus.observe(ProcessLifecycleOwner.get(), TokenErrorMsg::class.java){
            showLoginConflict(ActivityProvider.currentActivity)
        }
    }

    /**
     * Joins params as key=value pairs after a question mark, without encoding, in HashMap
     * iteration order; {lang=en} gives url?lang=en, and null or empty params return url unchanged.
     */
    fun buildUrl(url: String, params: HashMap<String, String>?): String {
        val url = StringBuilder(url)
        if (params != null && params.isNotEmpty()) {
            url.append("?")
            val keys: Iterator<String> = params.keys.iterator()
            while (keys.hasNext()) {
                val paramsKey = keys.next()
                url.append(paramsKey)
                url.append("=")
                url.append(params[paramsKey])
                url.append("&")
            }
            // Drops the trailing ampersand left by the loop.
            url.deleteCharAt(url.length - 1)
        }
        return url.toString()
    }

    fun isValidEmail(email: String): Boolean {
        val emailPattern = "^[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}$"
        return email.matches(emailPattern.toRegex())
    }

    fun isValidPassword(password: String): Boolean {
        // Needs at least one letter and one digit, and 6 to 16 characters, each a letter, a digit
        // or other non-whitespace.
        val passwordPattern = "^(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d\\S]{6,16}$"
        return password.matches(passwordPattern.toRegex())
    }

    fun isValidPhone(phone: String, areaCode: String?): Boolean {
        // Under +86 the number must be exactly 11 digits, starting with 1 and then 3 to 9; any
        // other or null area code accepts 1 to 15 digits.
        return if (areaCode == "+86") {
            val phonePattern = "^1[3-9]\\d{9}$"
            phone.matches(phonePattern.toRegex())
        } else {
            val phonePattern = "^\\d{1,15}$"
            phone.matches(phonePattern.toRegex())
        }
    }

    fun isValidCode(code: String): Boolean {
        val phonePattern = "^[0-9]{6}$"
        return code.matches(phonePattern.toRegex())
    }


    /**
     * Mail wins when non-empty; otherwise the phone number is returned, which may itself be empty.
     */
    fun getAccount() = if (TextUtils.isEmpty(getMail())) {
        getPhoneNumber()
    } else {
        getMail()
    }

    fun getAreaCode(): String {
        return getLoginData()?.areaCode?: ""
    }

    fun getMail(): String {
        return getLoginData()?.mail ?: ""
    }

    /**
     * 从本地读取的
     */
    fun getLoginData(): LoginResponseData? {
        // A null result is not cached, so while nothing is stored or parsing fails, each call
        // reads preferences again; runCatching turns a parse error into null.
        if (cachedLoginData == null) {
            cachedLoginData = runCatching {
                PreferenceStore.instance.getString("key_user_token", "")
                    ?.let { GsonHolder.gson.fromJson<LoginResponseData>(it, object : TypeToken<LoginResponseData>(){}.type) }
            }.getOrNull()
        }
        return cachedLoginData
    }

    fun getPhoneNumber(): String {
        return getLoginData()?.phoneNumber ?: ""
    }

    fun getUserId(): Long {
        return getLoginData()?.userId ?: 0
    }

    fun isChinaSite(): Boolean {
        // Unlike the other getters, this reads the separately stored userToken rather than the
        // cached response.
        val tokenOnly = PreferenceStore.instance.getString("key_user_token_only", "")
        if (!TextUtils.isEmpty(tokenOnly)) {
            val tokenStr = tokenOnly?.let { AuthCipher.decrypt(it, AuthCipher.getKey()) }
            val split = tokenStr?.split(":")
            LogUtil.info("isChinaSite token parts=${split?.size}")
            // No stored token, or fewer than seven colon-separated fields, gives false.
            if (split != null && split.size >= 7) {
                return split[6] == "0"
            }
        }
        return false
    }

    fun hasSetPassword(): Boolean {
        return getLoginData()?.hasSetPwd == true
    }

    fun isLoggedIn(): Boolean {
        return getLoginData() != null
    }

    fun isLogin(): Boolean = isLoggedIn()

    fun logout(clearAccount: Boolean = false) {
        // The cache is cleared first, so isLoggedIn is already false before LoginBus(false) is
        // sent.
        cachedLoginData = null
        PreferenceStore.instance.put("key_user_token", "")
        PreferenceStore.instance.put("key_user_token_only", "")
        AppEventBus.instance.sendEvent(LoginBus(false))
        // The remembered account is kept unless clearAccount is true.
        if (clearAccount) {
            PreferenceStore.instance.put("key_login_account", "")
        }
        CountDownRepository.reset()
        ServiceManager.clear()
    }

    fun saveLoginData(loginData: LoginResponseData?){
        // The cache is set before storage is written, so getLoginData returns the new data at
        // once.
        loginData ?: return
        cachedLoginData = loginData
        val mail = loginData.mail
        val phoneNumber = loginData.phoneNumber
        // Mail is remembered as the account; when mail is null, the phone number is stored
        // instead.
        mail?.let {
            PreferenceStore.instance.put("key_login_account", it)
        }?:phoneNumber?.let {
            PreferenceStore.instance.put("key_login_account", it)
        }
        val loginToken = GsonHolder.toJson(loginData)
        // This JSON is what getLoginData reads back; the raw userToken also goes under its own
        // key, which isChinaSite reads.
        PreferenceStore.instance.put("key_user_token", loginToken)
        PreferenceStore.instance.put("key_user_token_only", loginData.userToken)
        PreferenceStore.instance.put("key_is_first_use_one_key_login", false)
        AppEventBus.instance.sendEvent(LoginBus(true))
    }

    fun showLoginConflict(activity: Activity?){
        try {
            // Logging out first makes this check false, so later token errors skip this branch
            // until login data is present again.
            if (isLoggedIn()) {
                logout()
                // A null activity, or one resolving to something other than a FragmentActivity,
                // throws here after logout has already run; the catch only logs it.
                val topActivity = ActivityProvider.resolve(activity!!)
                DialogManager.instance.showOneButton(
                    topActivity as FragmentActivity,
                    topActivity.getString(R.string.Popup_Log_in_failed_title),
                    topActivity.getString(R.string.Popup_Login_failed_The_account_has_already_been_logged_in_on_another_device),
                    activity.getString(R.string.Button_I_know)
                ) {
                    // Pressing the single button opens LoginActivity from the resolved top
                    // activity.
                    topActivity.startActivity(Intent(topActivity, LoginActivity::class.java))
                }
            }

        } catch (e: Exception) {
            LogUtil.error("startMainActivity to login exception is " + e.message)
        }
    }

    fun updateAuthHeader(){
        // Decrypts the cached userToken, pairs it with the current Unix time in seconds,
        // serializes the pair to JSON and re-encrypts it as the authorization header; with no
        // token the header is set empty. The timestamp stays fixed until the next call.
        val authorization = getLoginData()?.userToken
        if (!TextUtils.isEmpty(authorization)){
            val authorizationKey = AuthCipher.decrypt(authorization?:"", AuthCipher.getKey())
            val timestamp = (System.currentTimeMillis() / 1000)
            //组合
            val authorizationHeader = AuthorizationHeader(authorizationKey, timestamp)
            RequestConfig.addHeader(RequestConfig.authorizationHeader, AuthCipher.encrypt(GsonHolder.toJson(authorizationHeader), AuthCipher.getKey()))
        }else{
            RequestConfig.addHeader(RequestConfig.authorizationHeader, "")
        }
    }

    fun openPrivacyPolicy(activity: Activity, isHideButton: Boolean){
        val params = HashMap<String, String>()
        params["lang"] = LocaleHelper2.getLanguage(activity)
        if (isHideButton){
            // btn=0 is added only when the button is to be hidden; lang is always sent.
            params["btn"] = "0"
        }
        val url = buildUrl("file:///android_asset/htmls/index.html", params)
        PrivacyWebActivity.start(activity, url, "")

    }

    fun openDongleTerms(activity: Activity){
        val params = HashMap<String, String>()
        params["lang"] = LocaleHelper2.getLanguage(activity)
        params["h"] = "0"
        // Unlike the privacy page, this loads a remote page under WebUtil.baseUrl, always with
        // h=0.
        val url1 = buildUrl("${WebUtil.baseUrl}/module4GService", params)
        HeadWebLoadActivity.start(activity, url1, activity.getString(R.string.Button_4G_Cellular_Transmission_Dongle_Terms_of_Service))
    }

    fun buildImagePart(imageFile: File?): MultipartBody.Part? {
        // A null file gives a null body and so a null part; otherwise the form field is named img
        // and carries the file's name.
        val imageRequestBody = createImageRequestBody(imageFile)
        return if (imageRequestBody != null) {
            val imageFileName = imageFile?.name?:""
            MultipartBody.Part.createFormData("img", imageFileName, imageRequestBody)
        } else {
            null
        }
    }

    fun createImageRequestBody(imageFile: File?): RequestBody? {
        return imageFile?.asRequestBody("image/*".toMediaType())
    }

    fun createTextRequestBody(text: String): RequestBody {
        return text.toRequestBody("text/plain".toMediaType())
    }



    // Callers: UnRegisterAuthFragment
    @get:JvmName("areaCodeValue")
    val areaCode: String get() = getAreaCode()

    /**
     * JvmName renames these getters, which would otherwise clash on the JVM with getAreaCode and
     * getPhoneNumber.
     */
    @get:JvmName("phoneNumberValue")
    val phoneNumber: String get() = getPhoneNumber()

    // Added for A4GInfoFragment (account4): its service-terms link opens the 4G terms.
    fun showServiceTerms(activity: Activity) = openDongleTerms(activity)
}
