/*
 * Guide screen that binds activity_guide_page through StartScreenBinding and wires its two
 * buttons; the start button opens BootVideoActivity, while the skip button's handler does nothing.
 */
package com.torrelin.atom.activitys

import android.content.Intent
import android.view.View
import com.lorrovia.common.base.BaseActivity
import com.torrelin.atom.R
import unnamed.StartScreenBinding

class GuidePageActivity : BaseActivity<StartScreenBinding>() {

    /**
     * The binding is built from the already inflated view, so the layout must contain the ids it
     * expects.
     */
    override fun initViewBinding(view: View): StartScreenBinding {
        return StartScreenBinding.bind(view)
    }
    override fun getLayoutId() = R.layout.activity_guide_page

    override fun initView() {
    }

    override fun initData() {

    }

    override fun initListener() {
        mBind.tvSkip.setOnClickListener { onCancelClick(it) }
        mBind.btnStart.setOnClickListener { onStartVideoClick(this, it) }
    }

    override fun initObserver() {

    }

    private fun onCancelClick(view: View) {

    }

    private fun onStartVideoClick(activity: GuidePageActivity, view: View) {
        // The activity passed in serves as the Intent's context and starts the new screen.
        activity.startActivity(Intent(activity, BootVideoActivity::class.java))
    }

}
