/*
 * Shows the app upgrade prompt as a fragment whose upgrade button reads the app package from the
 * latest upgrade result in the activity-scoped MainOtaViewModel and hands it to OtaDownloadHelper
 * to open the upgrade in the market. Tapping the background or the close button removes this
 * fragment from the activity's fragment manager.
 */
package com.torrelin.atom.fragments.main

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.lorrovia.common.base.BaseFragment
import com.torrelin.atom.databinding.MainAppUpgradeBinding
import com.torrelin.network.model.getOrNull
import unnamed.FragmentTransactions
import unnamed.MainOtaViewModel
import unnamed.OtaDownloadHelper
import unnamed.ViewUtils

/**
 *
 *  程序升级提示界面
 *
 */

class MainAppUpgradeFragment : BaseFragment<MainAppUpgradeBinding>() {

    /**
     * 点击升级：用最新的升级结果中的程序包打开升级
     */
    private fun onUpgradeClick(view: View) {
        // The click does nothing when no result is posted or when getOrNull or appPkg yields null.
        viewModel.upgradeResultLiveData.value?.getOrNull()?.appPkg?.let { appPkg ->
            activity?.let {
                OtaDownloadHelper.upgradeAppInMarket(it, appPkg)
            }
        }
    }


    private fun onDialogClick(view: View) {
        with(FragmentTransactions) {
            // The FragmentTransactions scope supplies remove on the manager; requireActivity
            // throws if the fragment is detached.
            requireActivity().supportFragmentManager.remove(this@MainAppUpgradeFragment)
        }
    }

    private fun onCloseClick(view: View) {
        with(FragmentTransactions) {
            requireActivity().supportFragmentManager.remove(this@MainAppUpgradeFragment)
        }
    }

    /**
     * Activity scope makes this the same MainOtaViewModel instance, and upgrade result, that the
     * activity's other fragments use; the delegate resolves it on first access.
     */
    private val viewModel by activityViewModels<MainOtaViewModel>()

    override fun onCreateViewBinding(inflater: LayoutInflater, container: ViewGroup?): MainAppUpgradeBinding {
        // The container is passed with attach set to false because the fragment framework adds the
        // view itself.
        return MainAppUpgradeBinding.inflate(inflater, container, false)
    }

    override fun initData() {
    }

    override fun initObserver() {
    }

    override fun initListener() {
        with(ViewUtils) {
            mBind.btnUpgradeApp.setSafeClickListener(::onUpgradeClick)
            mBind.viewBackground.setOnClickListener(::onDialogClick)
            mBind.btnClose.setSafeClickListener(::onCloseClick)
        }
    }
}
