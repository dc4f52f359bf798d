/*
 * Shows the account bound to the user, masked by CareWebNavigator.maskShortId, after a localized
 * label. The page offers only ways out: the title bar's left button and the confirm button both
 * just finish the activity.
 */
package com.torrelin.atom.activitys.user

import android.view.View
import com.lorrovia.common.base.BaseActivity
import com.torrelin.atom.R
import unnamed.CareNoRenewBinding
import unnamed.CareWebNavigator

class CareNoRenewActivity : BaseActivity<CareNoRenewBinding>() {
    override fun initViewBinding(view: View): CareNoRenewBinding {
        return CareNoRenewBinding.bind(view)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_care_no_renew
    }

    override
    fun initData() {
        val bindAccount = intent.getStringExtra("bindAccount")
        mBind.tvBindAccount.text = getString(com.torrelin.resource.R.string.Unbind_the_Account_Bound_Account) + CareWebNavigator.maskShortId(bindAccount)
    }

    override fun initListener() {
        mBind.titleBar.setOnLeftClick {
            finish()
        }
        // Confirm does no work beyond closing the page.
        mBind.btnConfirm.setOnClickListener { finish() }
    }

    override fun initObserver() {
    }

    override fun initView() {

    }
}
