/*
 * Offers an app upgrade. The upgrade button reads the serializable "pkg" extra from the launching
 * intent and passes it to OtaDownloadHelper.upgradeAppInMarket, but only when it is an OtaPkg. The
 * exit and close buttons both just finish the activity.
 */
package com.torrelin.atom.activitys.ota

import android.view.View
import androidx.activity.viewModels
import com.lorrovia.common.base.BaseActivity
import com.torrelin.atom.R
import com.torrelin.atom.model.ota.OtaPkg
import unnamed.ActivityAppUpgradeBinding
import unnamed.OtaDownloadHelper
import unnamed.OtaViewModel
import unnamed.ViewUtils.setSafeClickListener

class AppUpgradeActivity : BaseActivity<ActivityAppUpgradeBinding>() {
    private val viewModel: OtaViewModel by viewModels()

    override fun initViewBinding(view: View): ActivityAppUpgradeBinding {
        return ActivityAppUpgradeBinding.bind(view)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_app_upgrade
    }

    override fun initData() {

    }

    override fun initListener() {
        mBind.btnUpgradeApp.setSafeClickListener { onUpgradeClick(it) }
        mBind.btnExitUpgrade.setSafeClickListener { onExitClick(it) }
        mBind.btnClose.setSafeClickListener { onCloseClick(it) }
    }

    override fun initObserver() {

    }

    override fun initView() {

    }

    private fun onUpgradeClick(view: View) {
        // A missing extra, or one of another type, makes the tap do nothing, and the activity
        // stays open in every case.
        intent.getSerializableExtra("pkg")?.let {
            if (it is OtaPkg) {
                OtaDownloadHelper.upgradeAppInMarket(this, it)
            }
        }
    }

    private fun onExitClick(view: View) {
        finish()
    }

    private fun onCloseClick(view: View) {
        finish()
    }

}
