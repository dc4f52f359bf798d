/*
 * Shows the page named by the WEB_URL extra in a WebView that is created in code, added to
 * webContainer and set up by BaseWebViewModel.setupWebView. The only control is a close button,
 * which finishes the activity, and onDestroy detaches the WebView and then destroys it.
 */
package com.torrelin.atom.activitys.web

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.activity.viewModels
import com.lorrovia.common.base.BaseActivity
import com.torrelin.atom.R
import unnamed.BaseWebViewModel
import unnamed.WebContainerBinding

class ScUomWebActivity : BaseActivity<WebContainerBinding>() {
    private var url: String? = null
    private var webView: WebView? = null
    private val viewModel: BaseWebViewModel by viewModels()

    override fun initViewBinding(view: View) = WebContainerBinding.bind(view)

    override fun getLayoutId() = R.layout.activity_sc_uom_web
    override fun initData() {

    }

    override fun initListener() {
        mBind.ivClose.setOnClickListener { finish() }
    }

    override fun initObserver() {
    }

    override fun initView() {
        // If the extra is missing, url is null and setupWebView is skipped, so the container holds
        // an empty WebView.
        url = intent.getStringExtra("WEB_URL")
        webView = WebView(this)
        mBind.webContainer.addView(webView)
        url?.let { viewModel.setupWebView(webView!!,it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The WebView is detached before it is stopped, cleared and destroyed, so it is no longer
        // in the view hierarchy when destroy() runs.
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
