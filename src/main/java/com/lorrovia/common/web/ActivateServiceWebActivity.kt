/*
 * Shows a web page in a WebView built at runtime, or an error image and dismiss button when there
 * is no network. initView reads the WEB_URL extra, adds a black WebView to webContainer and hands
 * it to the view model. The page finishes on a throttled tap on tvIKnow or when closePageEvent
 * emits true. onDestroy detaches the WebView and tears it down.
 */
package com.lorrovia.common.web

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.activity.viewModels
import com.lorrovia.common.R
import com.lorrovia.common.base.BaseActivity
import unnamed.ActivityActivateServiceWebBinding
import unnamed.BaseWebViewModel
import unnamed.NetworkUtil
import unnamed.ViewUtils

class ActivateServiceWebActivity : BaseActivity<ActivityActivateServiceWebBinding>() {

    private var webUrl: String? = null

    /**
     * Stays null when initView found no network, so the teardown in onDestroy is skipped.
     */
    private var webView: WebView? = null

    private val viewModel by viewModels<BaseWebViewModel>()

    override fun initViewBinding(view: View): ActivityActivateServiceWebBinding {
        return ActivityActivateServiceWebBinding.bind(view)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_activate_service_web
    }

    override fun initData() {
    }

    override fun initListener() {
        ViewUtils.setThrottledClick(mBind.tvIKnow, onClick = {
            finish()
        })
    }

    override fun initObserver() {
        viewModel.closePageEvent.observe(this) { isFinish->
            if (isFinish) finish()
        }
    }

    override fun initView() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            webUrl = intent.getStringExtra("WEB_URL")
            webView = WebView(this)
            // 强制设置 WebView 背景为黑色
            webView?.setBackgroundColor(getColor(com.torrelin.resource.R.color.black))
            mBind.webContainer.addView(webView) // 添加到布局
            // Without the extra, the WebView is still added to the layout but never set up.
            webUrl?.let { url ->
                viewModel.setupWebView(webView, url)
            }
        } else {
            // On this offline path no WebView is created, and tvIKnow is shown so the user can
            // close the page.
            mBind.ivError.visibility = View.VISIBLE
            mBind.tvIKnow.visibility = View.VISIBLE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the view from its parent first keeps webContainer from holding a WebView that
        // destroy has already released.
        webView?.let { web->
            // 1. 从父容器移除 WebView
            if (web.parent != null) {
                (web.parent as ViewGroup).removeView(web)
            }
            // 2. 停止加载并断开资源
            web.stopLoading() // 停止加载
            web.settings.javaScriptEnabled = false // 禁用 JS
            web.clearHistory() // 清除历史记录
            web.clearView() // 清除视图
            // 3. 移除子视图并销毁
            web.removeAllViews() // 移除所有子视图
            web.destroy() // 销毁 WebView
        }
    }

    companion object
}
