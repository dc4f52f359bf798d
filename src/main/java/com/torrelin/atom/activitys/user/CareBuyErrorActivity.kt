/*
 * Shows a fault code taken from the intent and lets the user close the screen or contact customer
 * service.
 */
package com.torrelin.atom.activitys.user

import android.view.View
import androidx.activity.viewModels
import com.lorrovia.common.base.BaseActivity
import com.lorrovia.common.utils.WebUtil
import com.torrelin.atom.R
import com.torrelin.atom.utils.LoginUtil
import unnamed.CareBuyErrorViewModel
import unnamed.ErrorDialogBinding

class CareBuyErrorActivity : BaseActivity<ErrorDialogBinding>() {
    private val viewModel: CareBuyErrorViewModel by viewModels()

    override fun initViewBinding(view: View): ErrorDialogBinding = ErrorDialogBinding.bind(view)

    override fun getLayoutId(): Int = R.layout.activity_care_buy_error

    override fun initData() = Unit

    override fun initListener() {
        mBind.tvExit.setOnClickListener { onCloseClick(it) }
        mBind.tvContact.setOnClickListener { onSupportClick(it) }
    }

    override fun initObserver() = Unit

    override fun initView() {
        // A missing flight_fault extra becomes 0, so the screen shows "0". The code is stored in
        // the view model and read back for the label.
        viewModel.errorCode().value = intent.getLongExtra("flight_fault", 0).toString()
        mBind.tvErrorCode.text = "Error Code：" + viewModel.errorCode().value
    }

    fun onCloseClick(view: View) {
        finish()
    }

    fun onSupportClick(view: View) {
        // The customer service page is opened with the current user id.
        startActivity(
            WebUtil.createCustomerServiceIntent(this, LoginUtil.getUserId())
        )
    }

    companion object {
    }
}
