/*
 * Loads the URL passed in the WEB_URL intent extra into a WebView added to the layout container,
 * and the view model handles the page and its events. A privacy event of true finishes the
 * activity, first opening MainActivity when the stored first-agreement flag is set. A privacy
 * event of false only shows a toast asking the user to read the agreement. A close event finishes
 * the activity, and onDestroy clears and destroys the WebView.
 */
package com.torrelin.atom.activitys.web

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.activity.viewModels
import com.lorrovia.common.base.BaseActivity
import com.zenlenix.log.LogUtil
import com.torrelin.atom.R
import com.torrelin.atom.activitys.MainActivity
import com.torrelin.resource.R.color
import com.torrelin.resource.R.string
import unnamed.ActivityPrivacyWebBinding
import unnamed.BaseWebViewModel
import unnamed.PreferenceStore
import unnamed.ToastHelper

class WebLoadActivity : BaseActivity<ActivityPrivacyWebBinding>() {

    private var webView: WebView? = null
    private var url: String ?= null

    private val viewModel: BaseWebViewModel by viewModels()

    override fun initViewBinding(view: View): ActivityPrivacyWebBinding {
        return ActivityPrivacyWebBinding.bind(view)
    }

    override fun getLayoutId() = R.layout.activity_privacy_web

    override fun initData() {
    }

    override fun initListener() {
    }

    override fun initObserver() {
        viewModel.privacyEvent.observe(this) { isPrivacyPage ->
            if (isPrivacyPage) {
                // The flag defaults to true, so when nothing is stored, MainActivity is started.
                if (PreferenceStore.getInstance().getBoolean(
                        "key_first_agree_privacy",
                        true
                    )
                ) {
                    startActivity(Intent(this, MainActivity::class.java))
                }
                finish()
            } else {
                ToastHelper.showToast(
                    this,
                    string.Toast_Decline_tips_Please_read_the_user_agreement_and_privacy_policy_carefully
                )
            }
        }
        viewModel.closePageEvent.observe(this) { shouldClose ->
            if (shouldClose) {
                finish()
            }
        }
    }

    override fun initView() {
        // Without the extra, url is null, so the WebView is still added but nothing is loaded into
        // it.
        url  = intent.getStringExtra("WEB_URL")

        webView = WebView(this).apply {
            setBackgroundColor(this@WebLoadActivity.getColor(color.black))
        }
        mBind.container.addView(webView)
        // The !! cannot fail here, since webView was assigned just above.
        url?.let { viewModel.setupWebView(webView!!, it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtil.errorWithTag("WebLoadActivity","onDestroy")
        // The WebView is detached from its parent before it is stopped, cleared and destroyed, and
        // the webView field itself is not reset to null.
        webView.let { webView ->
            if (webView?.getParent() != null) {
                val viewGroup = webView?.getParent() as ViewGroup
                viewGroup.removeView(webView)
            }
            webView?.stopLoading()
            webView?.getSettings()?.javaScriptEnabled = false
            webView?.clearHistory()
            webView?.clearCache(true)
            webView?.clearView()
            webView?.removeAllViews()
            webView?.destroy()
        }
    }

    companion object
}
