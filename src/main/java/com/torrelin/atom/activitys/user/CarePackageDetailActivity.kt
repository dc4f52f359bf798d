/*
 * Package detail page with no content logic of its own. Apart from logging each lifecycle hook
 * under TAG, its only behaviour is that the title bar's left button finishes the activity.
 */
package com.torrelin.atom.activitys.user

import android.view.View
import com.lorrovia.common.base.BaseActivity
import com.zenlenix.log.LogUtil
import com.torrelin.atom.R
import unnamed.CarePackageDetailBinding

/**
 * 套餐详情页
 */
class CarePackageDetailActivity : BaseActivity<CarePackageDetailBinding>() {
    override fun initViewBinding(view: View): CarePackageDetailBinding {
        return CarePackageDetailBinding.bind(view)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_care_package_detail
    }

    override fun initData() {
        LogUtil.errorWithTag(TAG, "initData")
    }

    override fun initListener() {
        mBind.titleBar.setOnLeftClick { finish() }
    }

    override fun initObserver() {
        LogUtil.errorWithTag(TAG, "initObserver")
    }

    override fun initView() {
        LogUtil.errorWithTag(TAG, "initView")
    }

    /**
     * TAG labels every log line from this activity so they can be filtered together.
     */
    companion object {
        private const val TAG = "CarePackageDetailActivity"
    }
}
