/*
 * Inflates the firmware settings layout. Each of the three init hooks only writes an error-level
 * log line under the class tag, and the fragment sets no data, listeners or observers.
 */
package com.torrelin.atom.fragments.user

import android.view.LayoutInflater
import android.view.ViewGroup
import com.lorrovia.common.base.BaseFragment
import com.zenlenix.log.LogUtil
import unnamed.UserSettingFirmwareBinding

class UserSettingFirmwareFragment : BaseFragment<UserSettingFirmwareBinding>() {

    companion object {
        /**
         * The tag for those three lifecycle log lines.
         */
        private const val TAG  = "UserSettingFirmwareFragment"
    }
    override fun initData() {
        LogUtil.errorWithTag(TAG,"initData")

    }

    override fun initListener() {
        LogUtil.errorWithTag(TAG,"initListener")
    }

    override fun initObserver() {
        LogUtil.errorWithTag(TAG,"initObserver")
    }

    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): UserSettingFirmwareBinding {
        return UserSettingFirmwareBinding.inflate(inflater,container,false)
    }
}
