/*
 * Shows a deregistration info page in a WebView built at runtime, or the binding's native error
 * view when there is no usable network or the view model reports an error code. The view model
 * loads the page and can close the activity through its close event, and onDestroy detaches and
 * destroys the WebView.
 */
package com.torrelin.atom.activitys.web

import android.view.View
import android.webkit.WebView
import androidx.activity.viewModels
import com.lorrovia.common.base.BaseActivity
import com.lorrovia.common.utils.WebUtil
import com.torrelin.atom.R
import com.torrelin.resource.R.color
import unnamed.BaseWebViewModel
import unnamed.LocaleHelper2
import unnamed.NetworkUtil
import unnamed.NoNetworkBinding

class UnRegisterPolicyWebActivity : BaseActivity<NoNetworkBinding>() {

    private var webView: WebView? = null

    private val viewModel: BaseWebViewModel by viewModels()

    override fun initViewBinding(view: View): NoNetworkBinding {
        return NoNetworkBinding.bind(view)
    }

    override fun getLayoutId() = R.layout.activity_un_register_policy

    override fun initData() {

    }

    override fun initListener() {
    }

    override fun initObserver() {
        // Any error code, whatever its value, swaps the page for the native error view.
        viewModel.errorCode.observe(this) { code ->
            showNativeContent()
        }
        viewModel.closePageEvent.observe(this) { shouldClose ->
            if (shouldClose) {
                finish()
            }
        }
    }

    override fun initView() {

        // Without a usable network, fall back to the native error view
        if (!NetworkUtil.hasInternetTransport(this) || !NetworkUtil.isNetworkAvailable(this)) {
            // Returning here leaves webView null, so showNativeContent has no WebView to hide and
            // onDestroy skips the teardown.
            showNativeContent();
            return
        }

        mBind.errorBinding.root.visibility = View.GONE

        // The page URL carries the language from LocaleHelper2 as the lang query parameter.
        val url = "${WebUtil.baseUrl}/deregisterInfo?lang=${LocaleHelper2.getLanguage(this)}"

        webView = WebView(this).apply {
            setBackgroundColor(this@UnRegisterPolicyWebActivity.getColor(color.black))
        }

        mBind.root.addView(webView)
        webView?.let { viewModel.setupWebView(it, url) }
    }

    private fun showNativeContent() {
        mBind.errorBinding.root.visibility = View.VISIBLE
        webView?.visibility = View.GONE


        // The listener is set on every call, and a later call replaces the earlier one.
        mBind.errorBinding.closeButton.setOnClickListener {
            finish()
        }
    }

    override fun onDestroy() {
        webView?.let {
            mBind.root.removeView(it)
            it.stopLoading()
            it.destroy()
        }
        webView = null
        super.onDestroy()
    }

    companion object
}
