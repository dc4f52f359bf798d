package com.torrelin.atom.activitys.user

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.activity.viewModels
import com.lorrovia.common.base.BaseActivity
import com.zenlenix.log.LogUtil
import com.torrelin.atom.R
import unnamed.BaseWebViewModel
import unnamed.CareServiceWebBinding
import unnamed.NetworkUtil
import unnamed.ViewUtils.setThrottledClick

class CareServiceWebActivity : BaseActivity<CareServiceWebBinding>() {
    private val viewModel: BaseWebViewModel by viewModels()
    override fun initViewBinding(view: View): CareServiceWebBinding {
        return CareServiceWebBinding.bind(view)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_care_service_web
    }

    override fun initData() {
        LogUtil.errorWithTag(TAG, "initData")
    }

    override fun initListener() {
        mBind.tvIKnow.setThrottledClick {
            finish()
        }
    }

    override fun initObserver() {
        viewModel.closePageEvent.observe(this) { if (it!!) finish() }
    }

    override fun initView() {
        // The availability check runs once at startup; if the network comes back later, the page
        // stays on the no-network view until it is reopened.
        if (NetworkUtil.isNetworkAvailable(this@CareServiceWebActivity)) {
            webUrl = intent.getStringExtra("WEB_URL")

            webView = WebView(this@CareServiceWebActivity)
            webView!!.setBackgroundColor(getColor(com.torrelin.resource.R.color.black))
            mBind.webContainer.addView(webView)

            webUrl?.let {
                webView?.let { it1 ->
                    viewModel.setupWebView(
                        it1, it
                    )
                }
            }

        } else {
        mBind.noNetworkView.visibility = View.VISIBLE
            mBind.tvIKnow.visibility = View.VISIBLE
        }
    }

    var webUrl: String? = null
    /**
     * webView stays null when the network check fails, so onDestroy has nothing to tear down in
     * that case.
     */
    var webView: WebView? = null
    override fun onDestroy() {
        super.onDestroy()
        // 销毁Webview
        webView?.let { view ->
            if (view.parent != null) {
                // The WebView is removed from its parent before the other teardown calls so the
                // container no longer holds it; destroy comes last because a WebView cannot be
                // used after it.
                val parent = view.parent as ViewGroup
                parent.removeView(view)
            }
            view.stopLoading()
            view.settings.javaScriptEnabled = false
            view.clearHistory()
            view.clearView()
            view.removeAllViews()
            view.destroy()
        }
    }

    companion object {
        private const val TAG = "CareServiceWebActivity"
    }
}
