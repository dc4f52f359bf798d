/*
 * Displays the device bind detail layout without loading data or setting up views. initData,
 * initObserver and initView each only write one error-level log line tagged with TAG. The only
 * user action is the title bar's left button, which closes the activity.
 */
package com.torrelin.atom.activitys.user

import android.view.View
import com.lorrovia.common.base.BaseActivity
import com.zenlenix.log.LogUtil
import com.torrelin.atom.R.layout
import unnamed.DeviceBindDetailBinding

class DeviceBindDetailActivity :BaseActivity<DeviceBindDetailBinding>(){
    override fun initViewBinding(view: View): DeviceBindDetailBinding {
        return DeviceBindDetailBinding.bind(view)
    }

    override fun getLayoutId(): Int {
        return layout.activity_device_bind_detail
    }

    override fun initData() {
        LogUtil.errorWithTag(TAG, "initData")
    }

    override fun initObserver() {
        LogUtil.errorWithTag(TAG, "initObserver")
    }

    override fun initView() {
        LogUtil.errorWithTag(TAG, "initView")
    }

    override fun initListener() {
        mBind.titleBar.setOnLeftClick {
            finish()
        }
    }

    companion object {
        /**
         * This tag is used by all three log calls in this activity.
         */
        private const val TAG = "DeviceBindDetailActivity"
    }

}
