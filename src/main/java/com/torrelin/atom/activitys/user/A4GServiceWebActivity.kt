/*
 * Hosts a web page in a WebView built at runtime and loads the "WEB_URL" extra through
 * BaseWebViewModel.setupWebView. The view model drives the activity through LiveData events that
 * close it, show toasts, open LoginActivity and hide the keyboard. A custom WebViewClient hands
 * payment-app URL schemes to external apps. For one payment-page prefix it splits off a
 * redirect_url, which onResume loads once the user comes back. Back presses first walk the WebView
 * history, then ask the page through JavaScript whether it handles returning itself.
 */
package com.torrelin.atom.activitys.user

import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.viewModels
import com.lorrovia.common.base.BaseActivity
import com.lorrovia.common.utils.WebUtil
import com.zenlenix.log.LogUtil
import com.torrelin.atom.R
import com.torrelin.resource.R.color
import com.torrelin.resource.R.string
import unnamed.ActivityA4gServiceWebBinding
import unnamed.AppUtil
import unnamed.BaseWebViewModel
import unnamed.KeyboardUtil
import unnamed.NetworkUtil
import unnamed.ToastHelper
import unnamed.ViewUtils.setSafeClickListener

class A4GServiceWebActivity : BaseActivity<ActivityA4gServiceWebBinding>() {
    companion object {
        private const val TAG = "A4GServiceWebActivity"
    }
    private var webUrl: String? = null
    /**
     * Stays null when initView finds no network, and onBackPressed then goes straight to the
     * default back handling.
     */
    private var webView: WebView? = null
    /**
     * Holds the still-encoded redirect target, which onResume decodes with Uri.decode before
     * loading it.
     */
    var wxPayUrl: String? = null
    /**
     * Set by the payment-page branch of shouldOverrideUrlLoading and cleared in onResume, so the
     * redirect is loaded on the first resume after that branch runs.
     */
    private var isWxPay = false

    private val viewModel by viewModels<BaseWebViewModel>()

    override fun getLayoutId(): Int {
        return R.layout.activity_a4g_service_web
    }

    override fun initViewBinding(view: View): ActivityA4gServiceWebBinding {
        return ActivityA4gServiceWebBinding.bind(view)
    }

    override fun initData() {
    }

    override fun initListener() {
        mBind.imgBack.setSafeClickListener { onBackClick(it) }
    }

    override fun initObserver() {
        viewModel.closeWindowEvent.observe(this) {
            if(it) {
                finish()
            }
        }
        // A promptId other than -1 is shown as a string resource. Otherwise promptContent is
        // shown, and empty text shows nothing.
        viewModel.commonToast.observe(this) { it ->
            if(it.promptId != -1) {
                ToastHelper.showToast(this, it.promptId,it.duration)
            }else {
                if(!TextUtils.isEmpty(it.promptContent)) {
                    ToastHelper.showToast(this, it.promptContent,it.duration)
                }
            }
        }
        viewModel.loginEvent.observe(this) { it ->
            if(it) {
                startActivity(Intent(this, LoginActivity::class.java))
            }
        }
        viewModel.hideKeyboardEvent.observe(this) { it ->
            if(true) {
                KeyboardUtil.hideKeyboard(this)
            }
        }
    }

    override fun initView() {
        // Network is checked only once, when the view is built. With no network only the error
        // layout appears and no WebView is created.
        if (NetworkUtil.isNetworkAvailable(this)) {
            mBind.errorLayout.visibility = View.GONE
            webUrl = intent.getStringExtra("WEB_URL")
            webView = WebView(this)
            webView?.setBackgroundColor(getColor(color.black))
            mBind.webContainer.addView(webView)
            // With no WEB_URL extra the WebView is still added, but setupWebView is never called,
            // so nothing loads.
            webUrl?.let { it1 -> viewModel.setupWebView(webView, it1) }
            webView?.webViewClient = object : WebViewClient() {
                override fun onReceivedError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    error: WebResourceError?
                ) {
                    super.onReceivedError(view, request, error)
                    LogUtil.errorWithTag(
                        TAG,
                        "[onReceivedError]${error?.errorCode} ${error?.description}"
                    )
                    // Only a main-frame host lookup failure swaps the page for the error layout.
                    // Other load errors are only logged.
                    if (request?.isForMainFrame == true && error?.errorCode == ERROR_HOST_LOOKUP) {
                        mBind.errorLayout.visibility = View.VISIBLE
                        mBind.webContainer.removeView(webView)
                    }
                }

                override fun onReceivedSslError(
                    view: WebView?,
                    handler: SslErrorHandler?,
                    error: SslError?
                ) {
                    // The base WebViewClient implementation cancels the request, so a page with a
                    // certificate error is not shown. This override only adds logging.
                    super.onReceivedSslError(view, handler, error)
                    LogUtil.errorWithTag(
                        TAG,
                        "[onReceivedSslError]$error"
                    )
                }

                // Returning true means the URL was handled here and is not loaded in place. Both
                // special branches return true, even from their exception paths.
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    LogUtil.debugWithTag(TAG, "[shouldOverrideUrlLoading]$url")
                    url?.let {
                        // A WebView cannot open these schemes itself, so they go out as an
                        // ACTION_VIEW intent. If no app takes the intent, the exception is logged
                        // and the URL is still consumed.
                        if (url.startsWith("alipays:") || url.startsWith("alipay") || url.startsWith("weixin://")) {
                            return try {
                                LogUtil.errorWithTag(TAG, "start alipay or wxPay app")
                                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                                startActivity(intent)
                                true
                            } catch (e: Exception) {
                                LogUtil.errorWithTag(TAG, "start alipay or wxPay app exception")
                                true
                            }
                        } else if(url.startsWith("https://wx.tenpay.com")) {
                            return try {
                                isWxPay = true
                                var payUrl = ""
                                // Example: a URL ending "X?a=1&redirect_url=R%2Fx" gives payUrl
                                // "X?a=1&" and wxPayUrl "R%2Fx". If the marker is absent, payUrl
                                // stays empty, nothing is loaded here, and wxPayUrl keeps its
                                // earlier value.
                                var index = url.indexOf("redirect_url=")
                                if(index > 0) {
                                   wxPayUrl = url.substring(index+"redirect_url=".length,url.length)
                                    payUrl = url.substring(0, index)
                                }
                                LogUtil.errorWithTag(TAG, "start wxPay app wxPayUrl: $wxPayUrl, payUrl: $payUrl")
                                val header: MutableMap<String, String> = HashMap()
                                // The page is reloaded without its redirect parameter, with this
                                // Referer header attached.
                                header["Referer"] = WebUtil.baseUrl
                                if (!TextUtils.isEmpty(payUrl)) {
                                    view?.loadUrl(payUrl, header)
                                }
                                // The toast is only a notice. The method still returns true and
                                // isWxPay stays set.
                                if(!AppUtil.isWeChatInstalled(this@A4GServiceWebActivity)) {
                                    ToastHelper.showToast(this@A4GServiceWebActivity, string.Toast_WeChat_is_not_installed)
                                }
                                true
                            } catch (e: Exception) {
                                LogUtil.errorWithTag(TAG, "start wxPay app exception")
                                true
                            }
                        }
                    }
                    // A null url, or any URL outside both branches, gets the default handling.
                    return super.shouldOverrideUrlLoading(view, url)
                }
            }
            LogUtil.errorWithTag(TAG, "url:${this.webUrl}")
        }else {
            mBind.errorLayout.visibility = View.VISIBLE
        }
    }

    private fun onBackClick(view: View) {
        finish()
    }

    override fun onBackPressed() {
        // History is checked first, so the JavaScript hook below is only consulted once the
        // WebView has no page to go back to.
        if (webView?.canGoBack() == true) {
            LogUtil.errorWithTag(TAG, "onBackPressed goBack")
            webView?.goBack()
        } else if (webView == null) {
            super.onBackPressed()
        } else {
            LogUtil.errorWithTag(TAG, "onBackPressed onReturn")
            // evaluateJavascript delivers the result as a JSON string through the callback, so a
            // page value of true arrives as the text true. The back press finishes asynchronously
            // in onReturnResult.
            webView?.evaluateJavascript("javascript:isCareWeb") {
                onReturnResult(it)
            }
        }
    }

    private fun onReturnResult(value: String?) {
        // Any other value, including "null" when the page defines no isCareWeb, falls through to
        // the default back handling.
        if (value == "true") {
            webView?.loadUrl("javascript:onReturn()")
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        webView?.let {
            // The WebView is detached before it is destroyed. The parent is already null if the
            // host-lookup error path removed it.
            if (it.parent != null) {
                (it.parent as ViewGroup).removeView(it)
            }
            it.stopLoading()
            it.settings.javaScriptEnabled = false
            it.clearHistory()
            it.clearCache(true)
            it.clearView()
            it.removeAllViews()
            it.destroy()
        }
    }

    override fun onResume() {
        super.onResume()
        LogUtil.errorWithTag(TAG, "onResume isWxPay: $isWxPay, wxPayUrl: $wxPayUrl")
        // Loads the decoded target, so "R%2Fx" becomes "R/x". It then clears isWxPay so that later
        // resumes skip this step.
        if(isWxPay && wxPayUrl != null) {
            webView?.loadUrl(Uri.decode(wxPayUrl!!))
            isWxPay = false
        }
    }
}
