/*
 * Wraps a phone-number auth helper for a one-key login page and turns its callbacks into LiveData
 * that a page can observe. initAuthHelper must run first: it fetches the helper, starts an
 * IP-location request, registers tokenResultListener, runs the environment check and builds the
 * native UI. Before that, every helper call here is a null-safe no-op. A token-success code of
 * 600024 leads to accelerateLoginPage, whose callbacks publish the login state. That state reaches
 * the page only through mergedLoginState, which combines it with the IP country. retryCount,
 * privacyChecked and loginReady are shared across these callbacks, and all LiveData writes use
 * value, so callbacks are expected on the main thread.
 */
package unnamed

import kotlin.Pair
import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.view.Gravity
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenlenix.log.LogUtil
import com.torrelin.atom.bean.CountryBean
import com.torrelin.atom.bean.LoginPrivacyBean
import com.torrelin.atom.model.CountryRequest
import com.torrelin.atom.model.repository.LoginRegisterRepository
import com.torrelin.network.model.CommonRequestData
import com.torrelin.resource.R
import com.mobile.auth.gatewayauth.AuthRegisterViewConfig
import com.mobile.auth.gatewayauth.AuthUIConfig
import com.mobile.auth.gatewayauth.LoginAuthActivity
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.PreLoginResultListener
import com.mobile.auth.gatewayauth.TokenResultListener
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * 一键登录页的 ViewModel。
 *
 * 它持有 [PhoneNumberAuthHelper]，并在回调中转成页面可观察的 LiveData。
 */
class OneKeyLoginViewModel : ViewModel() {
    /**
     * Stays null until initAuthHelper, and stays null if the provider returns none, so every
     * method below uses ?. and does nothing in that case.
     */
    private var authHelper: PhoneNumberAuthHelper? = null

    /** SDK 失败后的单次自动重试计数。 */
    private var retryCount = 0

    /** 发起取号时传入的隐私勾选状态。 */
    private var privacyChecked = false
    /**
     * Starts true and is set back to true by startOneKeyLogin. The null-helper path, every token
     * failure, both accelerate callbacks and the success codes 600001/600002 set it to false; code
     * 600000 leaves it unchanged.
     */
    private var loginReady = true
    /**
     * Holds (result code, whether the page can be used, privacy-checked flag). The second element
     * is true only when accelerateLoginPage succeeds.
     */
    private val loginStateLiveData = MutableLiveData<Triple<String, Boolean, Boolean>>()

    /**
     * Set to true only by onCustomBackPressed, after the helper has been told to quit its page.
     */
    private val closePageLiveData = MutableLiveData<Boolean>()

    /** 用户未勾选隐私协议时的提示事件。 */
    private val privacyWarningLiveData = MutableLiveData<Boolean>()

    /** 点击协议时 SDK 回调的协议 URL。 */
    private val protocolUrlLiveData = MutableLiveData<String>()
    /**
     * Holds (code, token). The token is empty when a failure is sent here to request the single
     * retry.
     */
    private val tokenLiveData = MutableLiveData<Pair<String, String>>()

    /** 加速授权页后生成的隐私协议文案。 */
    private val privacyBeanLiveData = MutableLiveData<LoginPrivacyBean>()
    /**
     * Set to true only when a token failure carries code 700000.
     */
    private val quitLiveData = MutableLiveData<Boolean>()
    /**
     * Written by clicks that report code 700003 and read back by buildAuthUiConfig, so a rebuilt
     * UI keeps the checkbox state the user last chose. Before any click it counts as unchecked.
     */
    private val privacyStateLiveData = MutableLiveData<Boolean>()
    /**
     * Receives an empty CountryBean on every failure path, so the mediator always gets a country
     * value and never waits forever.
     */
    private val countryLiveData = MutableLiveData<CountryBean>()

    /** 结合 IP 归属地后的登录状态，非中国大陆时不可一键登录。 */
    private val mergedLoginState = MediatorLiveData<Triple<String, Boolean, Boolean>>()

    /**
     * Building this ViewModel requires FeatureFlags.context to be set, or the !! throws. Keys
     * are the carrier names the helper reports.
     */
    private val carrierTermsNames =
        hashMapOf(
            "CMCC" to FeatureFlags.context!!.getString(R.string.cmcc_auth_service_terms),
            "CUCC" to FeatureFlags.context!!.getString(R.string.cucc_auth_service_terms),
            "CTCC" to FeatureFlags.context!!.getString(R.string.ctcc_auth_service_terms)
        )

    /**
     * Fills the slogan format argument. A carrier name not in this map passes null to getString.
     */
    private val carrierSloganNames =
        hashMapOf(
            "CMCC" to FeatureFlags.context!!.getString(R.string.Operators_China_Mobile),
            "CUCC" to FeatureFlags.context!!.getString(R.string.Operators_China_Unicom),
            "CTCC" to FeatureFlags.context!!.getString(R.string.Operators_China_Telecom)
        )

    /**
     * Read only by getProtocolUrl and keyed like the other two maps.
     */
    private val carrierProtocolUrls =
        hashMapOf(
            "CMCC" to "https://wap.cmpassport.com/resources/html/contract.html",
            "CUCC" to "https://auth.wosms.cn/html/oauth/protocol3.html?top=false&darkMode=true",
            "CTCC" to "https://e.189.cn/sdk/agreement/detail.do?appKey=E_189&hidetop=true&returnUrl="
        )

    /**
     * Each source handler emits only once the other source also has a value, so the first emission
     * comes from whichever source arrives second. For example, if ("600024", true, false) arrives
     * with no country yet, nothing is sent. A later country of CN forwards that triple, while any
     * other country code sends ("", false, false).
     */
    init {
        mergedLoginState.addSource(countryLiveData) {
            if (loginStateLiveData.value == null) {
                return@addSource
            }
            if (it.countryCode == "CN") {
                mergedLoginState.value = loginStateLiveData.value
            } else {
                mergedLoginState.value = Triple("", false, false)
            }
        }
        mergedLoginState.addSource(loginStateLiveData) {
            if (countryLiveData.value == null) {
                return@addSource
            }
            if (countryLiveData.value?.countryCode == "CN") {
                mergedLoginState.value = it
            } else {
                mergedLoginState.value = Triple("", false, false)
            }
        }
        // Logs the flavor reported by FeatureFlags alongside a fixed label.
        LogUtil.infoWithTag(TAG, "flavor :GooglePlay , " + FeatureFlags.getFlavor())
    }

    /** 当前运营商的协议 URL。 */
    fun getProtocolUrl(): String? {
        // Returns an empty string while there is no helper. It returns null when the helper
        // reports a carrier missing from carrierProtocolUrls.
        if (authHelper == null) {
            return ""
        }
        return carrierProtocolUrls[authHelper?.currentCarrierName]
    }

    /** 只有国家已经返回后才发给页面的登录状态。 */
    fun getMergedLoginStateData(): LiveData<Triple<String, Boolean, Boolean>> {
        return mergedLoginState
    }

    /**
     * 重建授权页 UI 并发起取 Token。
     */
    fun startOneKeyLogin(
        activity: Activity,
        timeout: Int = 8000,
        isChecked: Boolean = false
    ) {
        // privacyChecked becomes the third element of later failure triples, except on the
        // retry-exhausted path, which always passes true.
        loginReady = true
        privacyChecked = isChecked
        authHelper?.apply {
            // The UI is rebuilt before each token request so the slogan matches the current
            // carrier and the checkbox matches privacyStateLiveData.
            buildAuthUiConfig()
            LogUtil.infoWithTag(TAG, "getLoginToken")
            getLoginToken(activity, timeout)
        }
    }

    fun getPrivacyBeanData(): LiveData<LoginPrivacyBean> {
        return privacyBeanLiveData
    }

    fun getClosePageData(): LiveData<Boolean> {
        return closePageLiveData
    }

    fun getTokenData(): LiveData<Pair<String, String>> {
        return tokenLiveData
    }

    /**
     * 重建当前运营商的原生一键登录 UI。
     */
    fun buildAuthUiConfig() {
        // registerAuthViews first removes the earlier custom views, so repeated builds do not
        // stack edit icons.
        registerAuthViews()
        // Throws if FeatureFlags.context has not been set.
        val context = FeatureFlags.context!!
        // Configures a landscape dialog of 480 by 280 with a white number and a 480-wide login
        // button. The initial checkbox state comes from privacyStateLiveData, or false when that
        // is unset.
        authHelper?.setAuthUIConfig(
            AuthUIConfig.Builder()
                .setAppPrivacyOne(
                    context.getString(R.string.User_Agreement_and_Privacy_Policy_title),
                    "file:///android_asset/htmls/index.html?lang=CN&btn=0"
                )
                .setAppPrivacyColor(android.graphics.Color.WHITE, ContextCompat.getColor(context, R.color.color_007AFF))
                .setPrivacyConectTexts(
                    arrayOf(
                        context.getString(R.string.TIPS_I_have_read_and_agree_to_the_S_User_Agreement_and_Privacy_Policy_2)
                    )
                )
                .setPrivacyOperatorIndex(0)
                .setVendorPrivacyPrefix("")
                .setVendorPrivacySuffix("")
                .setPrivacyBefore(
                    context.getString(R.string.TIPS_I_have_read_and_agree_to_the_S_User_Agreement_and_Privacy_Policy_1)
                )
                .setPrivacyEnd(
                    context.getString(R.string.TIPS_I_have_read_and_agree_to_the_S_User_Agreement_and_Privacy_Policy_3)
                )
                .protocolNameUseUnderLine(true)
                .setProtocolGravity(Gravity.START)
                .setPrivacyOffsetY(155)
                .setPrivacyTextSizeDp(13)
                .setUncheckedImgDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_select_unselected_white))
                .setCheckedImgDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_select_selected))
                .setCheckBoxWidth(24)
                .setCheckBoxHeight(24)
                .setPrivacyState(privacyStateLiveData.value ?: false)
                .setNavHidden(false)
                .setNavReturnHidden(false)
                .setNavText("")
                .setNavReturnImgDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_close_white))
                .setNavReturnImgWidth(24)
                .setNavReturnImgHeight(24)
                .setSwitchAccHidden(true)
                .setDialogBottom(false)
                .setPackageName(context.packageName)
                .setStatusBarHidden(true)
                .setNumFieldOffsetY(11)
                .setNumberColor(android.graphics.Color.WHITE)
                .setNumberSizeDp(21)
                .setLogBtnWidth(480)
                .setLogBtnMarginLeftAndRight(75)
                .setLogBtnHeight(40)
                .setLogBtnText(FeatureFlags.context!!.getString(R.string.Button_Mobile_Number_Login))
                .setLogBtnTextSizeDp(17)
                .setLogBtnBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.selector_next_button))
                .setLogBtnOffsetY(92)
                .setLogBtnToastHidden(true)
                .setSloganHidden(false)
            .setSloganText(
                    context.getString(
                        R.string.TIPS_Authentication_service_centrally_provided_by_XX,
                        carrierSloganNames[authHelper?.currentCarrierName]
                    )
                )
                .setSloganOffsetY(50)
                .setSloganTextSizeDp(12)
                .setSloganTextColor(context.getColor(R.color.white_70))
                .setPageBackgroundDrawable(
                    ContextCompat.getDrawable(context, R.drawable.bg_dialog_one_key_login)
                )
                .setAuthPageActIn("trans_in_bottom", "out_activity")
                .setAuthPageActOut("in_activity", "trans_out_bottom")
                .setDialogWidth(480)
                .setDialogHeight(280)
                .setDialogAlpha(0.5f)
                .setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                .create()
        )
    }

    /** 授权页上的编辑图标，点击后关闭授权页。 */
    fun createEditIcon(): ImageView {
        // Unlike the other methods, this one does not assert the context; the possibly null value
        // goes straight to ImageView and dpToPx.
        val context = FeatureFlags.context
        return ImageView(context).apply {
            setImageResource(R.mipmap.icon_login_edit)
            // Sizes the icon at 24dp square, pins it to the parent's right edge, and offsets it
            // 3dp from the top and 142dp from the right.
            layoutParams = RelativeLayout.LayoutParams(
                ScreenUtils.dpToPx(context, 24f),
                ScreenUtils.dpToPx(context, 24f)
            ).apply {
                addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE)
                setMargins(0, ScreenUtils.dpToPx(context, 3f), ScreenUtils.dpToPx(context, 142f), 0)
            }
        }
    }

    /** 获取授权助手，并完成监听、环境检查和 UI 配置。 */
    fun initAuthHelper() {
        // With no helper, both mediator sources get a value. loginState is ("", false, false), so
        // the merged output is ("", false, false) whatever the empty CountryBean's code turns out
        // to be.
        authHelper = AuthHelperProvider.getAuthHelper()
        if (authHelper == null) {
            LogUtil.infoWithTag(TAG, "authHelper is null")
            loginReady = false
            loginStateLiveData.value = Triple("", false, false)
            countryLiveData.value = CountryBean()
            return
        }
        // The location request runs in viewModelScope and finishes later. The listener is set
        // before checkEnvAvailable(2) and the UI build, so callbacks from those calls find it
        // already in place.
        requestIpHomeLocation()
        authHelper?.setAuthListener(tokenResultListener)
        authHelper?.checkEnvAvailable(2)
        buildAuthUiConfig()
        bindUiClickListener()
    }

    /** 监听授权页 UI 点击事件。 */
    fun bindUiClickListener() {
        // Forwards each SDK click event unchanged to handleUiClick.
        authHelper?.setUIClickListener { code, context, jsonObj ->
            handleUiClick(code, context, jsonObj)
        }
    }

    /**
     * 处理 SDK 内置原生 UI 动作。
     */
    fun handleUiClick(code: String?, context: Context?, jsonObj: String?) {
        LogUtil.infoWithTag(TAG, "code:" + code + " , json:" + jsonObj)
        // Events without a JSON payload are ignored, so codes that carry no body never reach the
        // when block.
        if (jsonObj.isNullOrEmpty()) {
            return
        }
        val json = JSONObject(jsonObj)
        when (code) {
            "700002" -> {
                // optBoolean returns false when the key is missing, so a payload without isChecked
                // also raises the warning.
                if (!json.optBoolean("isChecked")) { // 协议不勾选的情况
                    privacyWarningLiveData.value = true
                }
            }

            "700003" -> {
                // Only stores the checkbox state; it takes effect on the next buildAuthUiConfig.
                setPrivacyState(json.optBoolean("isChecked"))
            }

            "700004" -> {
                // optString gives an empty string when the payload has no url key.
                protocolUrlLiveData.value = json.optString("url")
            }
        }
    }

    /** 清除旧的自定义控件并注册编辑图标。 */
    fun registerAuthViews() {
        // Clears all four kinds of custom registration, both view and XML, for the main and
        // privacy areas, before adding the single edit icon.
        authHelper?.apply {
            removeAuthRegisterXmlConfig()
            removeAuthRegisterViewConfig()
            removePrivacyAuthRegisterViewConfig()
            removePrivacyRegisterXmlConfig()
            // The icon's callback goes through onCustomBackPressed, so tapping it also resets the
            // retry counter and emits a page-close event.
            addAuthRegistViewConfig(
                "iv_login_edit",
                AuthRegisterViewConfig.Builder()
                    .setView(createEditIcon())
                    .setRootViewId(2)
                    .setCustomInterface { onCustomBackPressed(it) }
                    .build()
            )
        }
    }

    fun onCustomBackPressed(context: Context?) {
        // Resets the counter so the next opening of the page gets its single retry again.
        retryCount = 0
        authHelper?.quitLoginPage()
        closePageLiveData.value = true
    }

    fun isLoginReady(): Boolean {
        return loginReady
    }

    /** 关闭授权页。 */
    fun quitLoginPage() {
        authHelper?.quitLoginPage()
    }

    /** 记录授权页隐私勾选状态。 */
    fun setPrivacyState(isChecked: Boolean) {
        privacyStateLiveData.value = isChecked
    }

    /**
     * 加速授权页拉起，并生成当前运营商对应的隐私协议文案。
     */
    fun accelerateLoginPage(timeout: Int = 8000) {
        val context = FeatureFlags.context!!
        // Built before the call and captured by both callbacks. An unknown carrier gives an empty
        // terms name instead of null.
        val privacyBean = LoginPrivacyBean(
            context.getString(R.string.TIPS_I_have_read_and_agree_to_the_S_User_Agreement_and_Privacy_Policy_1),
            carrierTermsNames[authHelper?.currentCarrierName] ?: "",
            context.getString(R.string.TIPS_I_have_read_and_agree_to_the_S_User_Agreement_and_Privacy_Policy_2),
            context.getString(R.string.User_Agreement_and_Privacy_Policy_title),
            context.getString(R.string.TIPS_I_have_read_and_agree_to_the_S_User_Agreement_and_Privacy_Policy_3)
        )
        // Both outcomes mark the page as not ready to start again and publish the privacy text
        // before the login state.
        authHelper?.accelerateLoginPage(timeout, object : PreLoginResultListener {
            override fun onTokenFailed(p0: String, p1: String) {
                LogUtil.infoWithTag(TAG, "accelerate login page fail p0:$p0 , p1:$p1")
                loginReady = false
                privacyBeanLiveData.value = privacyBean
                // If p1 is not a JSON object, the state is still published, with an empty code.
                kotlin.runCatching {
                    val code = JSONObject(p1).optString("code")
                    loginStateLiveData.value = Triple(code, false, privacyChecked)
                }.onFailure {
                    loginStateLiveData.value = Triple("", false, privacyChecked)
                }
            }

            override fun onTokenSuccess(p0: String) {
                LogUtil.infoWithTag(TAG, "accelerate login page success:$p0")
                loginReady = false
                privacyBeanLiveData.value = privacyBean
                // Success always publishes the fixed code 600024 with true, whatever p0 contains.
                loginStateLiveData.value = Triple("600024", true, privacyChecked)
            }

        })
    }

    /** 未勾选隐私协议的提示事件。 */
    fun getPrivacyWarningData(): LiveData<Boolean> {
        return privacyWarningLiveData
    }

    /** 授权页隐私勾选状态。 */
    fun getPrivacyStateData(): LiveData<Boolean> {
        return privacyStateLiveData
    }


    /**
     * 请求 IP 归属地，失败时发送空的 CountryBean。
     */
    fun requestIpHomeLocation() = viewModelScope.launch {
        // Without an internet transport, an empty CountryBean is published at once so
        // mergedLoginState can still emit.
        if (!NetworkUtil.hasInternetTransport(FeatureFlags.context!!)) {
            LogUtil.infoWithTag(TAG, "network is not connected")
            countryLiveData.value = CountryBean()
            return@launch
        }
        // The request carries the stored token and a Unix time in seconds. It is sent as encrypted
        // JSON wrapped in CommonRequestData.
        val requestBean = CountryRequest(RequestTokenProvider.getInstance().getToken(), System.currentTimeMillis() / 1000)
        val json = GsonHolder.toJson(requestBean)
        val encryptData = AuthCipher.encrypt(json, AuthCipher.getKey())
        val commonRequestData = CommonRequestData(encryptData)
        val response = LoginRegisterRepository.getIpHomeLocation(commonRequestData)
        // Any code other than SUCCESS publishes an empty bean. The NETWORK_EXCEPTION check below
        // also logs the message and sets the empty bean again.
        if (response.code != ResponseCode.SUCCESS.code.toInt()) {
            LogUtil.infoWithTag(TAG, "get ip home location is fail")
            countryLiveData.value = CountryBean()
        }

        if (response.code == ResponseCode.NETWORK_EXCEPTION.code.toInt()) {
            LogUtil.infoWithTag(TAG, "get ip home location exception code:" + response.code + " , msg:" + response.message)
            countryLiveData.value = CountryBean()
        }

        // Only on SUCCESS is the server's country used.
        if (response.code == ResponseCode.SUCCESS.code.toInt()) {
            val countryBean = response.data
            LogUtil.infoWithTag(TAG, "get ip home location success : ${countryBean?.countryCode}")
            // response.data may be null, which publishes an empty CountryBean instead.
            countryLiveData.value = countryBean ?: CountryBean()
        }
    }

    companion object {
        private const val TAG = "OneKeyLoginViewModel"
    }

    /**
     * 取号结果回调。
     */
    private val tokenResultListener = object : TokenResultListener {
        // Every failure first hides the loading view and clears loginReady. Codes not listed in
        // the when block stop there and publish nothing.
        override fun onTokenFailed(result: String) {
            LogUtil.infoWithTag(TAG, "onTokenFailed:$result")
            loginReady = false
            authHelper?.hideLoginLoading()
            // The failure code is read from the JSON's code field and decides the branch below.
            val code = JSONObject(result).optString("code")

            when (code) {
                // 属于 SDK 的特殊情况，要个体处理
                "700000" -> {
                    // Code 700000 resets the retry counter, closes the page and emits a quit event
                    // instead of a login state.
                    retryCount = 0
                    quitLoginPage()
                    quitLiveData.value = true
                    return
                }
                "600002", "600021", "600023",
                "600004", "600005",
                "600007", "600008", "600009",
                "600010", "600011", "600012", "600013", "600014", "600015",
                "600017", "600018",
                "600025", "600026", "600027",
                "600030", "600031", "600032", "600033", "600034", "600035", "600036", "600037" -> {
                    // 若处于一键登录界面，则先重试一次，仍然失败则关闭授权页
                    if (ActivityStackManager.getCurrentActivity() is LoginAuthActivity){
                        // Example on the auth activity: the first listed failure raises retryCount
                        // from 0 to 1 and sends (code, "") to tokenLiveData. A second failure
                        // finds 1, resets it to 0, closes the page and publishes (code, false,
                        // true).
                        if (retryCount >= 1) {
                            retryCount = 0
                            quitLoginPage()
                            loginStateLiveData.value = Triple(code, false, true)
                        }else{
                            retryCount++
                            tokenLiveData.value = Pair(code, "")
                        }
                    }else{
                        // When the auth activity is not in front, there is no retry; the failure
                        // is published at once with the stored privacy flag.
                        loginStateLiveData.value = Triple(code, false, privacyChecked)
                    }
                }
            }
        }

        override fun onTokenSuccess(result: String) {
            // Each success result is parsed as JSON and dispatched on its code. Codes not listed
            // are only logged.
            val json = JSONObject(result)
            val code = json.optString("code")
            LogUtil.infoWithTag(TAG, "onTokenSuccess:$code")
            when (code) {
                "600000" -> {
                    // optString returns an empty string when the token is missing, and that empty
                    // token is still sent.
                    val token = json.optString("token")
                    retryCount = 0
                    tokenLiveData.value = Pair(code, token)
                    authHelper?.hideLoginLoading()
                    // The page closes only after the token has been posted, and retryCount has
                    // been reset for the next attempt.
                    quitLoginPage()
                }

                "600001", "600002" -> {
                    loginReady = false
                }

                "600024" -> {
                    // This code does not publish a state itself; it pre-loads the page, and
                    // accelerateLoginPage's callbacks publish the state.
                    accelerateLoginPage()
                }
            }
        }
    }
}
