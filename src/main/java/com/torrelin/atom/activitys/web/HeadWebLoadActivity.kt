/*
 * Shows a web page under a title bar, or a placeholder text when the device has no internet
 * transport. initView reads the URL and title from the intent extras, builds a WebView in code,
 * adds it to the container and hands it to the view model to load. Observers close the page on the
 * view model's close event, or swap to the placeholder on certain error codes. The lifecycle hooks
 * forward pause and resume to the WebView and tear it down on destroy.
 */
package com.torrelin.atom.activitys.web

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.activity.viewModels
import com.lorrovia.common.base.BaseActivity
import com.zenlenix.log.LogUtil
import com.torrelin.atom.R
import com.torrelin.resource.R.color
import unnamed.ActivityHeadWebLoadBinding
import unnamed.BaseWebViewModel
import unnamed.NetworkUtil

class HeadWebLoadActivity : BaseActivity<ActivityHeadWebLoadBinding>() {
    private val viewModel by viewModels<BaseWebViewModel>()
    private var webUrl: String? = null
    private var webTitle: String? = null
    /**
     * Stays null when there was no network at start, so the ?. calls in onPause, onResume and
     * onDestroy then do nothing.
     */
    private var webView: WebView? = null

    override fun initViewBinding(view: View): ActivityHeadWebLoadBinding {
        return ActivityHeadWebLoadBinding.bind(view)
    }

    override fun getLayoutId() = R.layout.activity_head_web_load

    override fun initView() {
        webUrl = intent.getStringExtra("WEB_URL")
        webTitle = intent.getStringExtra("WEB_TITLE")
        //设置显示标题
        val title = if (TextUtils.isEmpty(webTitle)) "" else webTitle
        mBind.titleBar.setTitle(title)
        //确定是否有网络
        if (NetworkUtil.hasInternetTransport(this)) {
            //有网络显示webView，没网络显示网络提示界面
            mBind.webContainer.visibility = View.VISIBLE
            mBind.tvPlaceHolder.visibility = View.GONE
            //填充webView
            webView = WebView(this)
            webView?.setBackgroundColor(getColor(color.black))
            mBind.webContainer.addView(webView)
            // If the WEB_URL extra is missing, the WebView is still added to the container but
            // nothing is handed to the view model to load.
            webUrl?.let { viewModel.setupWebView(webView!!, it) }
        } else {
            //有网络显示webView，没网络显示网络提示界面
            mBind.webContainer.visibility = View.GONE
            mBind.tvPlaceHolder.visibility = View.VISIBLE
        }
    }

    override fun initData() {}

    override fun initListener() {
        mBind.titleBar.setOnLeftClick {
            finish()
        }
    }

    override fun initObserver() {
        viewModel.closePageEvent.observe(this) { if (it) finish() }
        viewModel.errorCode.observe(this) {
            // until excludes the upper bound, so codes -8 to -2 switch to the placeholder. For
            // example, -2 hides the WebView, while -1 or 0 leave it visible.
            if (it in -8 until -1) {
                //网络加载错误，显示无网络提示
                //有网络显示webView，没网络显示网络提示界面
                mBind.webContainer.visibility = View.GONE
                mBind.tvPlaceHolder.visibility = View.VISIBLE
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        LogUtil.errorWithTag("HeadWebLoadActivity", "onDestroy")
        webView?.let {
            // Takes the WebView out of the container before it is stopped, cleared and destroyed.
            if (it.parent != null) {
                val parent = it.parent as ViewGroup
                parent.removeView(it)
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

    override fun onPause() {
        super.onPause()
        webView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        webView?.onResume()
    }

    companion object {
        /**
         * 跳转当页面
         * @param context
         */
        @Suppress("DEPRECATION")
        fun start(context: Activity, url: String, title: String) {
            val intent = Intent(context, HeadWebLoadActivity::class.java)
            intent.putExtra("WEB_URL", url)
            intent.putExtra("WEB_TITLE", title)
            // Starts the page for a result with request code 104, so the caller's result callback
            // receives that code.
            context.startActivityForResult(intent, 104)
        }
    }
}
