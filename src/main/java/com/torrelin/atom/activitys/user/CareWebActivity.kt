/*
 * Shows a web page, taken from the WEB_URL intent extra, in a WebView built at runtime, and turns
 * ViewModel events into navigation, toasts, payment calls and image saving. initView builds the
 * WebView and a client that hands payment-app URLs to the system. For URLs on the payment host,
 * the client cuts a redirect URL out of the link and stores it. onResume loads that redirect once
 * when the user comes back, so isWxPay and wxPayUrl connect those two steps. onBackPressed walks
 * the page history first and then asks the page whether it handles return itself, and onDestroy
 * tears the WebView down.
 */
package com.torrelin.atom.activitys.user

import android.content.ContentValues
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import androidx.activity.viewModels
import androidx.annotation.RequiresApi

import com.lorrovia.common.base.BaseActivity
import com.lorrovia.common.utils.WebUtil
import com.zenlenix.log.LocalFileManager
import com.zenlenix.log.LogUtil
import com.torrelin.atom.R
import com.torrelin.atom.activitys.MainActivity
import com.torrelin.atom.bean.CareBuyBus
import com.torrelin.resource.R as ResourceR

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.HashMap

import unnamed.CareWebViewModel
import unnamed.EventBus2
import unnamed.PayHelper
import unnamed.PermissionHelper
import unnamed.ScreenUtils
import unnamed.ToastHelper
import unnamed.ViewUtils
import unnamed.ViewWebBinding
import unnamed.NetworkUtil

class CareWebActivity : BaseActivity<ViewWebBinding>() {
    /**
     * Null until initView gets past the network check, and every later use goes through a safe
     * call, so without network the back button falls through to the default behaviour and
     * onDestroy has nothing to clean up.
     */
    private var webView: WebView? = null
    private var webUrl: String? = null
    /**
     * Redirect target cut from an intercepted payment URL, still percent-encoded; onResume decodes
     * and loads it.
     */
    var wxPayUrl: String? = null
    /**
     * Set when a payment-host URL is intercepted and cleared once onResume has loaded the
     * redirect, so each interception reloads only once.
     */
    private var isWxPay = false
    private val viewModelLazy: Lazy<CareWebViewModel> = viewModels<CareWebViewModel>()
    companion object {
    }
    fun getViewModel(): CareWebViewModel {
        return viewModelLazy.value
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_care_web
    }
    override fun initData() {

    }
    override fun initView() {
        // Without network the method returns before the WebView exists, the container stays empty
        // and the navigation-bar margin at the end is never applied.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            return
        }
        webUrl = intent.getStringExtra("WEB_URL")
        val web = WebView(this)
        web.setBackgroundColor(getColor(ResourceR.color.black))
        webView = web
        mBind.webContainer.addView(web)
        webUrl?.let { getViewModel().setupWebView(web, it) }
        // Assigned after setupWebView, so this client replaces any client that call may have
        // installed.
        web.webViewClient = object : WebViewClient() {
            @RequiresApi(Build.VERSION_CODES.M)
            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                LogUtil.errorWithTag(
                    "CareWebActivity",
                    "[onReceivedError]" + error?.errorCode + " " + error?.description
                )
                // Only a main-frame host lookup failure removes the view. The webView field keeps the
                // reference, which is why onDestroy checks parent before removing it.
                if (request?.isForMainFrame == true && error?.errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
                    mBind.webContainer.removeView(webView)
                }
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                // The default WebViewClient behaviour cancels the load on an SSL error; here the
                // error is also logged.
                super.onReceivedSslError(view, handler, error)
                LogUtil.errorWithTag("CareWebActivity", "[onReceivedSslError]" + error)
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                LogUtil.debugWithTag("CareWebActivity", "[shouldOverrideUrlLoading]" + url)
                if (url != null) {
                    // URLs with a payment-app scheme are handed to the system as an ACTION_VIEW
                    // intent and never loaded in the WebView; if no app can open one, the
                    // exception is logged and the URL is still consumed by returning true.
                    if (url.startsWith("alipays:") || url.startsWith("alipay")  || url.startsWith("weixin://")) {
                        try {
                            LogUtil.errorWithTag("CareWebActivity","start alipay or wxPay app")
                            startActivity( Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                        } catch (e: Exception) {
                            LogUtil.errorWithTag("CareWebActivity","start alipay or wxPay app exception")
                        }
                        return true
                    } else if (url.startsWith("https://wx.tenpay.com")) { //微信支付上层webview
                        try {
                            isWxPay = true
                            var payUrl = ""
                            // For "…/pay?id=7&redirect_url=https%3A%2F%2Fa.b%2Fr", res points at
                            // the "r" of the marker; adding 13, the length of "redirect_url=",
                            // starts wxPayUrl at "https%3A…", and payUrl keeps the text before it,
                            // ending in "&". If the marker is missing, res is -1, payUrl stays
                            // empty and nothing is loaded, yet true is still returned.
                            val res = url.indexOf("redirect_url=")
                            if (res > 0) {
                                wxPayUrl = url.substring(res + 13, url.length)
                                payUrl = url.substring(0, res)
                            }
                            LogUtil.errorWithTag("CareWebActivity","start wxPay app wxPayUrl: $wxPayUrl, payUrl: $payUrl")
                            val extraHeaders =  HashMap<String, String>()
                            extraHeaders.put("Referer", WebUtil.baseUrl)
                            if (!TextUtils.isEmpty(payUrl) ) {
                                view?.loadUrl(payUrl, extraHeaders)
                            }
                        } catch (e: Exception) {
                            LogUtil.errorWithTag("CareWebActivity","start wxPay app exception")
                        }
                        return true
                    }
                }
                return super.shouldOverrideUrlLoading(view, url)
            }

        }
        // 获取当前 FrameLayout 的 LayoutParams
        val params = mBind.webContainer.layoutParams as FrameLayout.LayoutParams
        // 底部边距设为导航栏高度
        params.bottomMargin = ScreenUtils.getNavigationBarHeight(this)
        // 应用新的 LayoutParams
        mBind.webContainer.layoutParams = params
    }

    override fun initListener() {
        ViewUtils.setThrottledClickListener(mBind.webTitle.btnWebExit) {
            finish()
        }

        mBind.webTitle.titleBar.btnBack.setOnClickListener {
            finish()
        }
        mBind.webTitle.titleBar.btnClose.setOnClickListener {
            finish()
        }

    }

    override fun initObserver() {
        // Each observer is tied to this activity's lifecycle, so LiveData only delivers values
        // while the activity is at least started.
        getViewModel().closeWindowEvent.observe(this) {
            if (it) {
                finish()
            }
        }

        // Finishing after opening MainActivity keeps this page from staying below it in the task.
        getViewModel().homeEvent.observe(this) {
            if (it) {
                val intent = Intent(this, MainActivity::class.java)
                startActivity(intent)
                finish()
            }
        }

        // Every buy result is forwarded on EventBus2 as a CareBuyBus whose first argument is true.
        getViewModel().buyResultLive.observe(this) {
            EventBus2.getInstance().sendEvent(CareBuyBus(true, it))
        }

        getViewModel().commonToast.observe(this) {
            // A promptId of -1 means a text toast; if promptContent is then empty, no toast
            // appears at all.
            if (it.promptId != -1) {
                ToastHelper.showResToast(this, it.promptId, it.duration)
            } else {
                if (!TextUtils.isEmpty(it.promptContent)) {
                    ToastHelper.showTextToast(this, it.promptContent, it.duration)
                }
            }
        }
        getViewModel().savePathLive.observe(this) {
            // On Q and above the file is copied into MediaStore; below Q it is already on disk and
            // only needs a media scan so the gallery lists it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                saveImageToGallery(File(it)) // Android 10 以上
            } else {
                MediaScannerConnection.scanFile(this, arrayOf(it), null, null) // Android 9 以下
            }
        }
        getViewModel().save_event.observe(this) {
            // The save is requested only below Q and only when storage permission is already held.
            // It builds a path like <pictures dir>/IMG<current millis>.jpg for the ViewModel; on Q
            // and above, or without permission, the event is ignored.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                if (PermissionHelper.isStorageGranted(this)) {
                    val fileDir = LocalFileManager.getInstance().getPicturesDir()
                    val uniqueFileName = fileDir + File.separator + "IMG" + System.currentTimeMillis() + ".jpg"
                    getViewModel().saveReceiptImage(uniqueFileName)
                }
            }
        }
        getViewModel().closePageEvent.observe(this) {
            if (it) {
                finish()
            }
        }
        getViewModel().loginEvent.observe(this) {
            if (it) {
                // Unlike homeEvent, this does not finish, so the user returns to this page after
                // the login screen closes.
                val intent = Intent(this, LoginActivity::class.java)
                startActivity(intent)
            }
        }
        getViewModel().payEvent.observe(this) {
            PayHelper.pay(this)
        }
    }

    override fun onBackPressed() {
        if (webView == null) {
            super.onBackPressed()
        } else if (webView?.canGoBack() == true) {
            LogUtil.errorWithTag("CareWebActivity", "onBackPressed goBack")
            webView?.goBack()
        } else {
            LogUtil.errorWithTag("CareWebActivity", "onBackPressed onReturn")
            // The script result arrives JSON-encoded, so a page variable holding true reads as the
            // string "true". Any other result, including "null" when the variable is undefined,
            // falls back to the default back behaviour.
            webView?.evaluateJavascript("javascript:isCareWeb") {
                if (it == "true") {
                    webView?.loadUrl("javascript:onReturn()");
                } else {
                    super.onBackPressed()
                }
            }
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        LogUtil.errorWithTag("CareWebActivity", "onDestroy")
        webView?.apply {
            // 1. 从父布局移除
            if (parent != null) {
                (parent as ViewGroup).removeView(this)
            }

            // 2. 停止加载
            stopLoading()

            // 3. 关闭 JavaScript
            settings.javaScriptEnabled = false

            // 4. 清除历史记录和缓存
            clearHistory()
            // WebView's cache is per application, so passing true also deletes disk-cached files
            // used by every other WebView in the app.
            clearCache(true)
            clearView()

            // 5. 销毁 WebView
            removeAllViews()

            destroy() // 最终销毁
        }
    }
    override fun onResume() {
        super.onResume()
        LogUtil.errorWithTag("CareWebActivity", "onResume isWxPay: $isWxPay, wxPayUrl: $wxPayUrl")
        if (isWxPay && wxPayUrl != null) {
            webView?.loadUrl(Uri.decode(wxPayUrl))
            isWxPay = false
        }
    }
    override fun initViewBinding(view: View): ViewWebBinding {
        return ViewWebBinding.bind(view)
    }

    /**
     * Copies a file already on disk into the shared image collection under a new timestamped
     * display name, then shows a toast.
     */
    private fun saveImageToGallery(photoFile: File) {
        val fileName = "IMG${System.currentTimeMillis()}.jpg"
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // IS_PENDING set to 1 hides the new entry from other apps while its bytes are
                // written; it is set back to 0 after the copy.
                put(MediaStore.MediaColumns.IS_PENDING, 1)
            }
        }
        // 优先使用主存储卷，失败时依次回退
        val collection = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            runCatching {
                MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
            }.getOrElse {
                runCatching {
                    MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
                }.getOrDefault(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            }
        } else {
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        }
        // insert returns null when the provider refuses the row; the let block is then skipped, so
        // nothing is written and no toast appears.
        val uri = contentResolver.insert(collection, values)

        uri?.let {
            try {
                contentResolver.openOutputStream(uri)?.use { out ->
                    FileInputStream(photoFile).use { inputStream ->
                        inputStream.copyTo(out)
                    }
                    out.close()
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    values.clear()
                    values.put(MediaStore.Images.Media.IS_PENDING, 0)
                    contentResolver.update(uri, values, null, null)
                }
                // A non-empty message from the ViewModel replaces the default downloaded string.
                if (TextUtils.isEmpty(getViewModel().message)){
                    ToastHelper.showResToast(
                            this,
                            ResourceR.string.Tips_Downloaded_Successfully
                    )
                }else{
                    ToastHelper.showTextToast(
                            this,
                            getViewModel().message!!
                    )
                }

                LogUtil.errorWithTag("CareWebActivity", "保存图片成功")
            } catch (e: IOException) {
                LogUtil.errorWithTag("CareWebActivity", "保存图片失败")
            }
        }
    }
}
