package com.torrelin.atom.activitys.user

import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.lorrovia.common.base.BaseActivity
import com.torrelin.resource.R
import unnamed.BackBarBinding
import unnamed.iu

class OneTapLoginPrivacyActivity : BaseActivity<BackBarBinding>() {

    private var webHelper: iu? = null

    override fun initViewBinding(view: View): BackBarBinding {
        return BackBarBinding.bind(view)
    }

    override fun getLayoutId() = com.torrelin.atom.R.layout.activity_web_view_url

    override fun initView() {}

    override fun initData() {
        val url = intent.getStringExtra("url")
        // -1 is MATCH_PARENT for both width and height. url is null when the extra is absent.
        webHelper = iu.t(this)
            .w(mBind.container, LinearLayout.LayoutParams(-1, -1))
            .x(ContextCompat.getColor(this, R.color.color_26d424))
            .t(url)
        webHelper?.p()
    }

    override fun initListener() {
        mBind.ivBack.setOnClickListener { finish() }
    }

    override fun initObserver() {}


    override fun onDestroy() {
        webHelper?.n()
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // If the helper consumes the key, stop here. Otherwise Back finishes the activity, and the
        // event is still passed to super.
        val result = webHelper?.h(keyCode, event)
        if (result == true) {
            return true
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            supportFinishAfterTransition()
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        webHelper?.o()
    }

    override fun onResume() {
        super.onResume()
        webHelper?.p()
    }

    companion object
}
