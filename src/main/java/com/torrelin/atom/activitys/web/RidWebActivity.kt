/*
 * Shows a web page in a WebView that is built in code and added to webContainer, with the URL and
 * title read from the WEB_URL and WEB_TITLE extras. BaseWebViewModel.setupWebView does the
 * loading, the close and back buttons both finish the activity, and onDestroy detaches and
 * releases the WebView.
 */
package com.torrelin.atom.activitys.web

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.activity.viewModels
import com.lorrovia.common.base.BaseActivity
import com.torrelin.atom.R
import unnamed.BaseWebViewModel
import unnamed.RidWebBinding

class RidWebActivity : BaseActivity<RidWebBinding>() {
    private var url: String? = null
    private var title: String? = null
    private var webView: WebView? = null
    private val viewModel: BaseWebViewModel by viewModels()

    override fun initViewBinding(view: View) = RidWebBinding.bind(view)

    override fun getLayoutId() = R.layout.activity_rid_webview
    override fun initData() {

    }

    override fun initListener() {
        mBind.close.setOnClickListener { finish() }
        mBind.back.setOnClickListener { finish() }
    }

    override fun initObserver() {
    }

    override fun initView() {
        // When WEB_URL is missing, url stays null and setupWebView is skipped, so a blank WebView
        // is left in the container.
        url = intent.getStringExtra("WEB_URL")
        title = intent.getStringExtra("WEB_TITLE")
        mBind.title.text = title
        // The WebView is created with the activity as its context and kept in a field so that
        // onDestroy can release it.
        webView = WebView(this)
        mBind.webContainer.addView(webView)
        url?.let { viewModel.setupWebView(webView!!,it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view is removed from its parent before destroy(); unlike PrivacyWebActivity, the
        // cache is not cleared here.
        webView?.let { web->
            if (web.parent != null) {
                val parent = web.parent
                (parent as ViewGroup).removeView(web)
            }
            web.stopLoading()
            web.settings.javaScriptEnabled = false
            web.clearHistory()
            web.clearView()
            web.removeAllViews()
            web.destroy()
        }
    }
}
