/*
 * Reports a failed care binding with the error code passed in, and offers a close button and a
 * customer-service page for the current user id.
 */
package com.torrelin.atom.activitys.user

import android.view.View
import com.lorrovia.common.base.BaseActivity
import com.lorrovia.common.utils.WebUtil
import com.torrelin.atom.R
import com.torrelin.atom.utils.LoginUtil
import unnamed.ActivityCareBindFailBinding

class CareBindFailActivity : BaseActivity<ActivityCareBindFailBinding>() {

    override fun initViewBinding(view: View): ActivityCareBindFailBinding {
        return ActivityCareBindFailBinding.bind(view)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_care_bind_fail
    }

    override fun initView() {
        // A missing "param_error_code" extra is shown as code 0.
        val errCode = intent.getIntExtra("param_error_code", 0)
        mBind.errorCodeText.setText("Error Code：$errCode")
    }

    override fun initData() {

    }

    override fun initListener() {
        mBind.closeButton.setOnClickListener {
            finish()
        }
        mBind.helpButton.setOnClickListener {
            startActivity(WebUtil.createCustomerServiceIntent(this, LoginUtil.getUserId()))
        }
    }

    override fun initObserver() {

    }


}
