/*
 * Tells the user how many hours they had to buy the care service and closes when the button is
 * tapped.
 */
package com.torrelin.atom.activitys.user

import android.view.View
import com.lorrovia.common.base.BaseActivity
import com.torrelin.atom.R
import com.torrelin.resource.R.string
import unnamed.CareBuyUnableBinding

class CareBuyUnableActivity : BaseActivity<CareBuyUnableBinding>() {
    override fun initViewBinding(view: View): CareBuyUnableBinding = CareBuyUnableBinding.bind(view)

    override fun getLayoutId(): Int = R.layout.activity_care_buy_unable

    override fun initData() = Unit

    override fun initListener() {
        mBind.btnClose.setOnClickListener { onCloseClick(it) }
    }

    override fun initObserver() = Unit

    override fun initView() {
        // Uses the same fallback as CareBuyActivity: values of zero or below, or a missing extra,
        // show 72 hours.
        val hour = intent.getIntExtra("careTimeLimit", 72).takeIf { it > 0 } ?: 72
        mBind.tvTip.text = getString(string.Popup_Unable_to_Purchase_Care_Service_tips_3, hour.toString())
    }

    fun onCloseClick(view: View) {
        finish()
    }

    companion object {
    }
}
