/*
 * Stand-in for the carrier one-tap sign-in SDK (com.mobile.auth.gatewayauth), a sign-in service
 * that cannot be had here. It reports the service unavailable: the environment check and every
 * token request fail with code 600008 (no carrier network), so the app falls back to its password
 * and SMS login pages. Registered views and UI settings are kept but never shown.
 */
package com.mobile.auth.gatewayauth

import android.content.Context
import org.json.JSONObject

class PhoneNumberAuthHelper private constructor(private var listener: TokenResultListener?) {
    private val registerViews = LinkedHashMap<String, AuthRegisterViewConfig>()
    private var uiConfig: AuthUIConfig? = null
    private var clickListener: AuthUIControlClickListener? = null

    /** No SIM of a supported carrier: no carrier name. */
    val currentCarrierName: String? get() = null

    fun setAuthSDKInfo(secret: String?) {}

    fun setAuthListener(listener: TokenResultListener?) {
        this.listener = listener
    }

    fun setUIClickListener(listener: AuthUIControlClickListener?) {
        clickListener = listener
    }

    fun setAuthUIConfig(config: AuthUIConfig?) {
        uiConfig = config
    }

    fun checkEnvAvailable(type: Int) = listener?.onTokenFailed(unavailable())

    fun getLoginToken(context: Context?, timeout: Int) = listener?.onTokenFailed(unavailable())

    fun accelerateLoginPage(timeout: Int, listener: PreLoginResultListener?) =
        listener?.onTokenFailed("", unavailable())

    fun addAuthRegistViewConfig(id: String, config: AuthRegisterViewConfig) {
        registerViews[id] = config
    }

    fun removeAuthRegisterViewConfig() = registerViews.clear()
    fun removeAuthRegisterXmlConfig() {}
    fun removePrivacyAuthRegisterViewConfig() {}
    fun removePrivacyRegisterXmlConfig() {}
    fun quitLoginPage() {}
    fun hideLoginLoading() {}

    private fun unavailable(): String =
        JSONObject().put("code", CODE_NO_CARRIER_NETWORK).put("msg", "one-tap login unavailable").toString()

    companion object {
        const val CODE_NO_CARRIER_NETWORK = "600008"

        @JvmStatic
        fun getInstance(context: Context?, listener: TokenResultListener?): PhoneNumberAuthHelper =
            PhoneNumberAuthHelper(listener)
    }
}
