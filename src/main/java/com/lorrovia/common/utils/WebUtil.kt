/*
 * Gathers helpers for the app's web pages and the stored login. The web host is chosen once from a
 * system property or the test-environment flag, and user fields are read by parsing the saved
 * login JSON on every access. The intent builders add language and user query parameters, then
 * hand the URL to a web activity under the WEB_URL extra. buildUrl is the shared step that joins a
 * base and a map into a query string, and the store-page and top-up URLs are chosen from a saved
 * country code and the environment flag.
 */
package com.lorrovia.common.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.inputmethod.InputMethodManager
import com.lorrovia.common.model.CountryCodeBean
import com.lorrovia.common.model.LoginResponseData
import com.lorrovia.common.web.ActivateServiceWebActivity
import com.lorrovia.common.web.CustomerServiceWebActivity
import com.google.gson.reflect.TypeToken
import unnamed.FeatureFlags
import unnamed.GsonHolder
import unnamed.LocaleHelper2
import unnamed.PreferenceStore

object WebUtil {
    @JvmField val instance: WebUtil = this

    /**
     * The environment is read once, when WebUtil is first touched. aggrUrl and customerUrl are
     * built from this value too. The system property web.base.url, when set, replaces both hosts
     * (runs and tests point it at a local page server).
     */
    val baseUrl = System.getProperty("web.base.url") ?: if (FeatureFlags.instance.isTestEnvironment()) {
        "http://test.app-h5.acme.example"
    } else {
        "https://app-h5.acme.example"
    }
    /**
     * Falls back to the phone number when no mail is stored; both are empty strings when nobody is
     * logged in.
     */
    val accountContact:String
        get(){
            if (TextUtils.isEmpty(userMail)){
                return userPhoneNumber
            }else{
                return userMail
            }
        }
    val userId:Long
        get(){
            return loginResponseData?.userId?:0
        }
    val userMail:String
        get(){
            return loginResponseData?.mail?:""
        }
    
    val userPhoneNumber:String
        get(){
            return loginResponseData?.phoneNumber?:""
        }

    /**
     * Reads and parses the preference on every access, so each getter repeats the parse. Gson
     * returns null for an empty string, and any exception during the read or parse also gives
     * null, which isLoggedIn treats as logged out.
     */
    val loginResponseData: LoginResponseData?
        get(){
            try {
                val userData = PreferenceStore.factory.create().getString("key_user_token", "")
                return GsonHolder.gson().fromJson<LoginResponseData>(userData?:"",object :
                    TypeToken<LoginResponseData>(){}.type)
            }catch (e:Throwable){
                return null
            }
        }

    /**
     * Built when the object is initialised, from the same baseUrl, so setting the property after
     * WebUtil is first used changes neither URL.
     */
    private val aggrUrl = "$baseUrl/activateAgreement"

    private val customerUrl = "$baseUrl/customer"

    /**
     * Appends each pair as key=value& and then deletes the last ampersand; values go in as given,
     * and pair order follows HashMap iteration. Example: base with {lang=en} gives base?lang=en,
     * and a null or empty map returns base unchanged.
     */
    fun buildUrl(base: String, queryParams: HashMap<String, String>?): String {
        val builder = StringBuilder(base)
        queryParams?.let { params ->
            if (params.isEmpty()) return@let
            builder.append("?")
            for ((key, value) in params) {
                builder.append(key)
                    .append("=")
                    .append(value)
                    .append("&")
            }
            builder.deleteCharAt(builder.length - 1)
        }
        return builder.toString()
    }

    /**
     * Does nothing when the activity has no focused view, because the window token is taken from
     * that view.
     */
    fun hideKeyboard(activity: Activity) {
        val inputMethodManager =
            activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        activity.currentFocus?.let {
            if (inputMethodManager.isActive) {
                inputMethodManager.hideSoftInputFromWindow(
                    it.windowToken, 0
                )
            }
        }
    }

    fun isLoggedIn(): Boolean = loginResponseData!=null

    fun createActivateServiceIntent(activity: Activity): Intent {
        val params = HashMap<String, String>()
        params["lang"] = LocaleHelper2.instance.getLanguage(activity)
        val url = buildUrl(aggrUrl, params)

        return Intent(activity, ActivateServiceWebActivity::class.java).apply {
            putExtra("WEB_URL", url)
        }
    }

    fun getCustomerServiceUrl(activity: Activity, userId: Long?): String {
        val params = HashMap<String, String>()

        // A null or zero id still adds uid with an empty value, so the query carries uid= rather
        // than leaving the key out.
        params["uid"] = if (userId == null || userId == 0L) {
            ""
        } else {
            userId.toString()
        }

        params["lang"] = LocaleHelper2.instance.getLanguage(activity)
        params["from"] = "app"
        return buildUrl(customerUrl, params)
    }

    /**
     * Builds the same URL as getCustomerServiceUrl and wraps it in an intent for
     * CustomerServiceWebActivity.
     */
    fun createCustomerServiceIntent(activity: Activity, userId: Long?): Intent {
        val params = HashMap<String, String>()

        params["uid"] = if (userId == null || userId == 0L) {
            ""
        } else {
            userId.toString()
        }

        params["lang"] = LocaleHelper2.instance.getLanguage(activity)
        params["from"] = "app"
        val url = buildUrl(customerUrl, params)
        return Intent(activity, CustomerServiceWebActivity::class.java).apply {
            putExtra("WEB_URL", url)
        }
    }


    fun getAmazonStoreUrl(): String {
        val preferenceStore = PreferenceStore.factory.create()
        val countryCodeStr = preferenceStore.getString("country_code", "")
        val countryCodeBean = CountryCodeBean.deserialize(countryCodeStr)
        var countryCode = countryCodeBean?.code
        // A null bean, or a null or empty code, is treated as US; codes not listed below also get
        // the US page.
        if (countryCode.isNullOrEmpty()) countryCode = "US"

        val baseURL = when (countryCode) {
            "US" -> "https://www.amazon.com/acme"
            "CA" -> "https://www.amazon.ca/stores/Acme/page/00000000-0000-0000-0000-000000000000"
            "UK" -> "https://www.amazon.co.uk/acme"
            "DE" -> "https://www.amazon.de/acme"
            "FR" -> "https://www.amazon.fr/acme"
            "JP" -> "https://www.amazon.co.jp/acme"
            "IT" -> "https://www.amazon.it/acme"
            "ES" -> "https://www.amazon.es/acme"
            else -> "https://www.amazon.com/acme"
        }
        return baseURL
    }

    fun getTopUpUrl(eid: String): String {
        val isTest =
            FeatureFlags.instance.isTestEnvironment()

        // In the test environment the URL also carries a fixed c parameter before eid.
        return if (isTest) {
            val baseUrl = "https://white-label-staging.redteaready.cn/top-up/home"
            "$baseUrl?c=acme&eid=$eid"
        } else {
            val baseUrl = "https://iot-data.redteaready.cn"
            "$baseUrl?eid=$eid"
        }
    }


}
