/*
 * Shows the page named by the "url" intent extra in a WebHelper placed in the layout's container.
 * Pause, resume, destroy and key events are forwarded to the helper, and the back key goes to the
 * helper before it closes the screen.
 */
package com.torrelin.atom.activitys.user

import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.lorrovia.common.base.BaseActivity
import com.torrelin.resource.R
import unnamed.BackBarBinding
import unnamed.WebHelper

class OneTapLoginPrivacyActivity : BaseActivity<BackBarBinding>() {

    private var webHelper: WebHelper? = null

    override fun initViewBinding(view: View): BackBarBinding {
        return BackBarBinding.bind(view)
    }

    override fun getLayoutId() = com.torrelin.atom.R.layout.activity_web_view_url

    override fun initView() {}

    override fun initData() {
        val url = intent.getStringExtra("url")
        // url is null when the extra is absent.
        webHelper = WebHelper.with(this)
            .setParent(mBind.container, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
            .setIndicatorColor(ContextCompat.getColor(this, R.color.color_26d424))
            .loadUrl(url)
        // The helper is resumed straight after loading; onResume resumes it again whenever the
        // activity returns to the foreground.
        webHelper?.onResume()
    }

    override fun initListener() {
        mBind.ivBack.setOnClickListener { finish() }
    }

    override fun initObserver() {}


    override fun onDestroy() {
        // The web helper is torn down before the base class runs its own destroy handling.
        webHelper?.onDestroy()
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // A null helper gives null here, which the check treats as not handled.
        val result = webHelper?.handleKeyEvent(keyCode, event)
        if (result == true) {
            return true
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When the helper does not consume the back key, the screen closes, and the event is
            // still passed to super.onKeyDown.
            supportFinishAfterTransition()
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        webHelper?.onPause()
    }

    override fun onResume() {
        super.onResume()
        webHelper?.onResume()
    }

    companion object
}
