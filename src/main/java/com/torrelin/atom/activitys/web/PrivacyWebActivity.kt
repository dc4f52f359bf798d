/*
 * Shows the user agreement and privacy policy in one of two ways, chosen by the URL passed in
 * through the WEB_URL extra. If that URL contains "btn=0", the static agreement text and title are
 * shown in the current language. Otherwise UserAgreementFragment is placed into web_container, and
 * the title bar and scroll area are hidden. The shared BaseWebViewModel reports the user's choice:
 * agreeing closes the page and may open MainActivity, declining only shows a toast.
 */
package com.torrelin.atom.activitys.web

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.activity.viewModels
import com.lorrovia.common.base.BaseActivity
import com.zenlenix.log.LogUtil
import com.torrelin.atom.R
import com.torrelin.atom.activitys.MainActivity
import com.torrelin.atom.fragments.user.UserAgreementFragment
import com.torrelin.resource.R.string
import unnamed.AgreementTitles
import unnamed.BaseWebViewModel
import unnamed.FragmentTransactions
import unnamed.LocaleHelper2
import unnamed.PreferenceStore
import unnamed.ToastHelper
import unnamed.WebContentBinding

class PrivacyWebActivity : BaseActivity<WebContentBinding>() {
    companion object {
        /**
         * Stores the URL under "WEB_URL", the key initView reads, and starts the activity for a
         * result with request code 103, so the caller's onActivityResult can match it.
         */
        fun start(context: Activity, url: String, title: String) {
            val intent = Intent(context, PrivacyWebActivity::class.java)
            intent.putExtra("WEB_URL", url)
            intent.putExtra("WEB_TITLE", title)
            context.startActivityForResult(intent, 103)
        }
    }

    private var webView: WebView? = null
    private var webUrl: String? = null
    /**
     * The viewModels() delegate scopes this view model to the activity, so it survives
     * configuration changes; initObserver subscribes to its events.
     */
    private val viewModel: BaseWebViewModel by viewModels()
    override fun initViewBinding(view: View) = WebContentBinding.bind(view)

    override fun getLayoutId() = R.layout.activity_privacy_web
    override fun initData() {

    }

    override fun initListener() {
        // The left button closes the page, but it can only be seen in the "btn=0" branch, because
        // the other branch hides commonTitle.
        mBind.commonTitle.setOnLeftClick {
            finish()
        }
    }

    override fun initObserver() {
        viewModel.privacyEvent.observe(this) { isAgree ->
            if (isAgree) {
                // 同意后退出当前界面，首次同意时进入主界面
                val isFirst =
                    PreferenceStore.getStore().getBoolean("key_first_agree_privacy", true)
                if (isFirst) startActivity(Intent(this, MainActivity::class.java))
                // The page is finished on every agreement, whether or not MainActivity was started
                // first.
                finish()
            } else {
                // Declining leaves the page open so the user can read the text and choose again.
                ToastHelper.show(this, string.Toast_Decline_tips_Please_read_the_user_agreement_and_privacy_policy_carefully)
            }
        }
        // A false value is ignored, so only a true emission closes the page.
        viewModel.closePageEvent.observe(this) { value ->
            if (value) {
                finish()
            }
        }
    }

    override fun initView() {
        webUrl = intent.getStringExtra("WEB_URL")
        // For example, a URL ending in "?btn=0" shows the static text, while a URL without it, or
        // a missing extra (null), embeds the fragment.
        when {
            // 链接带 btn=0 时直接显示协议文本，否则嵌入用户协议页面
            webUrl != null && webUrl!!.contains("btn=0") -> {
                // A Chinese locale gets agreement_cn and the title from
                // AgreementTitles.forChinese, and every other locale gets the English text and
                // title.
                if (LocaleHelper2.isChinese(this)) {
                    mBind.contentText.text = getString(string.agreement_cn)
                    val title = AgreementTitles.forChinese(this, string.User_Agreement_and_Privacy_Policy_title)
                    mBind.commonTitle.setTitle(title)
                } else {
                    mBind.contentText.text = getString(string.agreement_en)
                    val title = AgreementTitles.forEnglish(this, string.User_Agreement_and_Privacy_Policy_title)
                    mBind.commonTitle.setTitle(title)
                }
            }
            else -> {
                // The with block puts FragmentTransactions' add in scope so it can be called on
                // supportFragmentManager.
                with(FragmentTransactions) {
                    val fragment = UserAgreementFragment()
                    supportFragmentManager.add(R.id.web_container, fragment)
                }
                // Both views are hidden, so only the fragment in web_container stays visible, and
                // the title bar's back button goes with them.
                mBind.commonTitle.visibility = View.GONE
                mBind.scrollContent.visibility = View.GONE
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtil.e("PrivacyWebActivity", "onDestroy")
        // The WebView is detached from its parent first, then loading is stopped, JavaScript is
        // turned off, history and cache are cleared, and finally destroy() is called as the last
        // step.
        webView?.let { web->
            if (web.parent != null) {
                val parent = web.parent
                (parent as ViewGroup).removeView(web)
            }
            web.stopLoading()
            web.settings.javaScriptEnabled = false
            web.clearHistory()
            web.clearCache(true)
            web.clearView()
            web.removeAllViews()
            web.destroy()
        }
    }
}
