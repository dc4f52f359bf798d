/*
 * Drives an Android WebView whose pages talk back to the app through a JavaScript bridge named
 * "Android". setupWebView configures the view, attaches the key listener and both clients, then
 * loads the URL. From there, client callbacks and bridge methods turn page events into LiveData
 * values that the hosting screen observes. When loading reaches 100 percent, the page's
 * getWebHeaderInfo() result flows through dispatchTitle and parseTitleJson into titleBean. Bridge
 * methods run on a WebView background thread, so each one either posts its value or launches onto
 * Dispatchers.Main before setting it.
 */
package unnamed

import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.view.KeyEvent
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.lorrovia.common.model.AuthorizationHeader
import com.lorrovia.common.model.CareDroneInfo
import com.lorrovia.common.model.CommonToast
import com.lorrovia.common.model.LoginResponseData
import com.lorrovia.common.model.WebTitleBean
import com.zenlenix.log.LogUtil
import com.google.gson.Gson
import com.torrelin.resource.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONObject

open class BaseWebViewModel:BaseViewModel() {

    companion object{
        /**
         * The callback value is the JSON form of what getWebHeaderInfo() returned, for example an
         * object literal, which parseTitleJson reads directly.
         */
        private fun dispatchTitle(viewModel: BaseWebViewModel, str: String?) {
            viewModel.parseTitleJson(str!!)
        }

        /**
         * Consumes only the key-down of a back press, and only when the WebView has history and
         * canGoBack is still true; it then steps back one page and returns true so the host does
         * not also handle the press. Every other case returns false, for example the matching
         * key-up or a back press on the first page, which falls through to the host's own back
         * handling.
         */
        fun handleBackKey(viewModel: BaseWebViewModel, p0: View?, p1: Int, p2: KeyEvent?): Boolean {

            val action = p2!!.action
            val webView = p0 as WebView
            if (KeyEvent.ACTION_DOWN == action && KeyEvent.KEYCODE_BACK == p1 && webView.canGoBack() && viewModel.canGoBack) {
                webView.goBack()
                return true
            }
            return false
        }
    }

    /**
     * Set only for main-frame load failures, to the WebResourceError code; subresource failures
     * are logged but leave it untouched.
     */
    val errorCode: MutableLiveData<Int?> = MutableLiveData()
    val titleBean = MutableLiveData<WebTitleBean>()
    val headerVisible = MutableLiveData<Boolean>()

    /** True while the page hides the header (showHeader with data other than "1"): FlySchoolActivity then hides its title bar. */
    fun isFullscreen(): LiveData<Boolean> = headerVisible
    val landscape = MutableLiveData<Boolean>()
    val closePageEvent = MutableLiveData<Boolean>()
    val closeWindowEvent = MutableLiveData<Boolean>()
    var pendingTrigger = MutableLiveData<Boolean>()
    var droneInfo = MutableLiveData<CareDroneInfo>()
    var homeEvent = MutableLiveData<Boolean>()
    val pageErrorEvent = MutableLiveData<Boolean>()
    var loginEvent = MutableLiveData<Boolean>()
    var privacyEvent = MutableLiveData<Boolean>()
    var hideKeyboardEvent = MutableLiveData<Boolean>()
    /**
     * When false, handleBackKey leaves the back key to the host even if the WebView has history.
     */
    var canGoBack = true
    val keyListener =
        View.OnKeyListener { p0, p1, p2 -> handleBackKey(this, p0, p1, p2) }//返回键在监听，通知把柄收不到返回键(自己处理)
    /**
     * Both clients hold this view model so they can push results into its LiveData, and
     * setupWebView installs these exact instances.
     */
    val chromeClient = ChromeClient(this)
    val viewClient = ViewClient(this)

      class ChromeClient(private val viewModel: BaseWebViewModel): WebChromeClient(){
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            LogUtil.errorWithTag("BaseWebViewModel", "onReceivedTitle: $title")
        }

        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            LogUtil.errorWithTag("BaseWebViewModel", "onProgressChanged  newProgress:$newProgress")
            // Runs the header query each time progress reports 100, so a page that defines
            // getWebHeaderInfo() refreshes titleBean after each completed load, back navigation
            // included.
            if (newProgress == 100) {
                view?.evaluateJavascript("javascript:getWebHeaderInfo()") { str ->
                    dispatchTitle(viewModel, str)
                }
            }
        }

        override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
            LogUtil.errorWithTag("BaseWebViewModel", "onJsAlert: $url$message$result")
            return super.onJsAlert(view, url, message, result)
        }
        // Returns a blank 10 by 10 ARGB bitmap, whose pixels start transparent, as the poster for
        // video elements that lack one.
        override fun getDefaultVideoPoster(): Bitmap {
            return Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)
        }
    }

     class ViewClient(private val viewModel: BaseWebViewModel):WebViewClient(){
        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            super.onReceivedError(view, request, error)
            LogUtil.errorWithTag(
                "BaseWebViewModel",
                "onReceivedError request:${request?.url} code:${error?.errorCode} ,error:${error?.description}"
            )
            // Only the main document's failure reaches errorCode, so a failing image or script
            // never sets it.
            if (request?.isForMainFrame == true) {
                viewModel.errorCode.value = error?.errorCode
            }
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            LogUtil.errorWithTag("BaseWebViewModel", "shouldOverrideUrlLoading url:$url")
            return super.shouldOverrideUrlLoading(view, url)
        }

        override fun onPageFinished(view: WebView, url: String?) {
            super.onPageFinished(view, url)
            LogUtil.errorWithTag("BaseWebViewModel", "onPageFinished url:$url")
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            LogUtil.errorWithTag("BaseWebViewModel", "onPageStarted url:$url")

        }
        override fun shouldOverrideUrlLoading(
            view: WebView,
            request: WebResourceRequest
        ): Boolean {
            LogUtil.errorWithTag(
                "BaseWebViewModel",
                "shouldOverrideUrlLoading request:${request.url}"
            )
            val url = request.url?.toString()
            if (url?.startsWith("http://") == true || url?.startsWith("https://") == true) {
                if (url.endsWith(".pdf")) {
                    if (NetworkUtil.hasInternetTransport(view.context)) {
                        view.loadUrl("file:///android_asset/pdf.html?$url")
                    } else {
                        viewModel.commonToast.value = CommonToast(R.string.Toast_Networka_abnormality)
                    }
                    return true
                }
                // A link off the shown page's site opens in the system's browser, away from the bridge.
                if (request.url.host != Uri.parse(view.url.orEmpty()).host) {
                    // The cast requires that the WebView was created with an Activity context.
                    WebLinkHandler.openLink(view.context as Activity, url)
                    return true
                }
                // Same-host links load in this WebView only when NetworkUtil reports an internet
                // transport; otherwise the current page stays and a toast is shown.
                if (NetworkUtil.hasInternetTransport(view.context)) {
                    view.loadUrl(url)
                } else {
                    viewModel.commonToast.value = CommonToast(R.string.Toast_Networka_abnormality)
                }
                return true
            }
            return super.shouldOverrideUrlLoading(view, request)
        }

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            super.onReceivedSslError(view, handler, error)
            LogUtil.errorWithTag("BaseWebViewModel", "onReceivedSslError error:${error?.toString()}")
        }

        override fun shouldOverrideKeyEvent(view: WebView?, event: KeyEvent): Boolean {
            LogUtil.errorWithTag("BaseWebViewModel", "shouldOverrideKeyEvent action:${event.action}")
            return super.shouldOverrideKeyEvent(view, event)
        }
    }

    //为webView设置参数和事件
    fun setupWebView(view: WebView?, mUrl:String) {
        // Does nothing for a null view. The bridge, key listener and clients are attached before
        // loadUrl, so the first page already sees window.Android and triggers the header query.
        view?.apply {
            settings.allowUniversalAccessFromFileURLs = true
            isHorizontalScrollBarEnabled = false//水平不显示小方块
            isVerticalScrollBarEnabled = true
            settings.apply {
                loadWithOverviewMode = true
                setSupportZoom(true) //设置可以支持缩放


                builtInZoomControls = true//设置出现缩放工具
                displayZoomControls = false//设置不展现内置缩放控件
                cacheMode = WebSettings.LOAD_DEFAULT
                useWideViewPort = true 	//设置webview推荐使用的窗口，使html界面自适应屏幕
                javaScriptEnabled = true					//启用webview对js的支持
                javaScriptCanOpenWindowsAutomatically = true
                blockNetworkImage = false//开启加载图片
                domStorageEnabled = true
                setAllowContentAccess(true)
                // HTTPS pages may not load HTTP subresources.
                mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
                setLayerType(View.LAYER_TYPE_HARDWARE, null)
                savePassword = false
                saveFormData = false
                useWideViewPort = true  //this sets the screen as wide as the image
                // Although written inside settings.apply, this call and setLayerType resolve to
                // the WebView, since WebSettings has neither method. It exposes every
                // @JavascriptInterface method of this view model to page scripts, for example
                // Android.closePage("").
                addJavascriptInterface(this@BaseWebViewModel, "Android") //添加js类

            }

            setOnKeyListener(keyListener)
            webChromeClient = chromeClient
            webViewClient = viewClient
            loadUrl(mUrl)
        }

    }


    /**
     * Launches on Main because titleBean.value may only be set there. A null result, as Gson
     * returns for the text null, leaves titleBean unchanged, and malformed JSON is caught and only
     * logged.
     */
    fun parseTitleJson(json:String){
        viewModelScope.launch(Dispatchers.Main){
            try {
                val fromJson: WebTitleBean? = Gson().fromJson(json,WebTitleBean::class.java)
                if (fromJson!=null){
                    titleBean.value=fromJson
                }
                LogUtil.errorWithTag("BaseWebViewModel","titleBean=${fromJson.toString()}")
            }catch (e:Exception){
                LogUtil.errorWithTag("BaseWebViewModel","解析数据失败：$json")

            }

        }

    }
    /**
     * Expects a JSON object with a field named data. For example, {"data":"1"} and {"data":1} both
     * give "1", while a missing field or non-JSON text throws JSONException, which the callers
     * catch.
     */
    fun extractData(jsonString: String): String {
        val jsonObject = JSONObject(jsonString)
        return jsonObject.getString("data")
    }
    @JavascriptInterface
    fun changeOrientation(data:String){
        LogUtil.errorWithTag("BaseWebViewModel","横竖屏切换："+data)
        // {"data":"1"} sets landscape to true, and any other data value sets it to false.
        viewModelScope.launch(Dispatchers.Main){
            try {
                landscape.value= extractData(data) == "1"
            }catch (e:Exception){
                LogUtil.errorWithTag("BaseWebViewModel","解析数据失败：$data")
            }

        }
    }
    @JavascriptInterface
    fun showHeader(data:String){
        LogUtil.errorWithTag("BaseWebViewModel","显示标题栏："+data)
        viewModelScope.launch(Dispatchers.Main){
            try {
                // The test is inverted: {"data":"1"} stores false, and {"data":"0"} or any other
                // value stores true.
                headerVisible.value=extractData(data) != "1"
            }catch (e:Exception){
                LogUtil.errorWithTag("BaseWebViewModel","解析数据失败：$data")
            }
        }
    }
    @JavascriptInterface
    fun closePage(data:String?){
        LogUtil.errorWithTag("BaseWebViewModel","closePage")
        // postValue is used because this runs on the bridge thread. The argument is ignored, and
        // every call posts true again, even if the value is already true.
        closePageEvent.postValue(true)
    }

    @JavascriptInterface
    fun closeWindow(data:String?){
        LogUtil.errorWithTag("BaseWebViewModel","closeWindow")
        closeWindowEvent.postValue(true)
    }
    @JavascriptInterface
    fun closeWindowTab(data:String?){
        LogUtil.errorWithTag("BaseWebViewModel","closeWindowTab")
    }
    @JavascriptInterface
    fun getDroneInfo(data:String){
        LogUtil.errorWithTag("BaseWebViewModel","getDroneInfo")
        // A JSON null argument makes Gson return null, so nothing is posted.
        val fromJson = Gson().fromJson(data, CareDroneInfo::class.java)
        fromJson?.let {
            droneInfo.postValue(fromJson)
        }
    }
    @JavascriptInterface
    fun getAppModel(data:String):String{
        // Answers the page with "2" when FeatureFlags.isEnabled() is true and "1" otherwise; the
        // argument is unused.
        return if (FeatureFlags.isEnabled()) "2" else "1"
    }
    @JavascriptInterface
    fun returnAppHome(data:String?){
        LogUtil.errorWithTag("BaseWebViewModel","returnAppHome")
        homeEvent.postValue(true)
    }

    @JavascriptInterface
    fun getAuthToken(data: String): String {
        LogUtil.errorWithTag("BaseWebViewModel","getAuthToken")
        // Reads the stored login record as JSON. A missing key yields the empty default, which
        // Gson parses to null, so the token becomes empty instead of the call failing.
        val token = Gson().fromJson<LoginResponseData>(
            PreferenceStore.PreferenceStoreFactory.create()
                .getString("key_user_token", ""), LoginResponseData::class.java
        )?.userToken ?: ""
        // The token is encrypted with AuthCipher.key and paired with the current time in whole
        // seconds, so 1234567890123 ms gives 1234567890. The JSON of that pair is then encoded
        // again with the same key and returned to the page.
        val encrypted = AuthCipher.encrypt(token, AuthCipher.key)
        val timestamp = System.currentTimeMillis() / 1000
        val authorizationHeader = AuthorizationHeader(encrypted, timestamp)
        return AuthCipher.encode(Gson().toJson(authorizationHeader), AuthCipher.key)
    }
    @JavascriptInterface
    fun saveWebLog(data: String) {
        LogUtil.errorWithTag("BaseWebViewModel","saveWebLog data: $data")
    }
    @JavascriptInterface
    fun toLogin(data: String?) {
        LogUtil.errorWithTag("BaseWebViewModel","toLogin")
        // Like the other event methods, this ignores the page's argument and only signals the
        // host.
        loginEvent.postValue(true)
    }

    @JavascriptInterface
    fun agreePrivacy(data: String) {
        LogUtil.errorWithTag("BaseWebViewModel","agreePrivacy")
        // privacyEvent carries the user's choice: true here, false from disagreePrivacy.
        privacyEvent.postValue(true)
    }

    @JavascriptInterface
    fun disagreePrivacy(data: String) {
        LogUtil.errorWithTag("BaseWebViewModel","disagreePrivacy")
        privacyEvent.postValue(false)
    }

    @JavascriptInterface
    fun hideKeyboard(data:String){
        // Posted rather than set because bridge calls do not arrive on the main thread.
        hideKeyboardEvent.postValue(true)
    }

}
