/*
 * Shows the extra account settings: logout, account unregistration and the privacy policy.
 * initData shows the bottom group only when LoginUtil reports a logged-in user, and initListener
 * wires the three clicks. Logout asks for confirmation, checks connectivity, then calls the
 * fragment-scoped LoginViewModel. initObserver turns the status code it returns into a toast or a
 * reset of activity-scoped state. That reset sets the logout flag in SettingViewModel, clears the
 * summary state and turns off the wifi-direct flag, so other screens sharing the activity can
 * react.
 */
package com.torrelin.atom.fragments.user

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.lorrovia.common.base.BaseFragment
import com.zenlenix.log.LogUtil
import com.torrelin.atom.activitys.user.UserUnRegisterActivity
import com.torrelin.atom.utils.LoginUtil
import com.torrelin.resource.R
import unnamed.DialogManager
import unnamed.FragmentToast
import unnamed.LoginViewModel
import unnamed.MainViewModel
import unnamed.NetworkUtil
import unnamed.ResponseCode
import unnamed.SettingViewModel
import unnamed.SummaryViewModel
import unnamed.UserSettingMoreBinding

class UserSettingMoreFragment : BaseFragment<UserSettingMoreBinding>() {


    /**
     * Scoped to this fragment, so its status code is observed only while this screen exists; the
     * other three view models are shared with the activity and its other fragments.
     */
    private val userViewModel: LoginViewModel by viewModels()
    private val settingsViewModel: SettingViewModel by activityViewModels()
    private val accountViewModel: SummaryViewModel by activityViewModels()
    private val uomViewModel: MainViewModel by activityViewModels()

    override fun onCreateViewBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): UserSettingMoreBinding {
        return UserSettingMoreBinding.inflate(inflater, container, false)
    }

    /**
     * The four views are toggled together so the logout area, its background and its divider never
     * show apart; their visibility reflects login state at the moment this runs.
     */
    override fun initData() {
        if (!LoginUtil.isLoggedIn()) {
            mBind.viewSettingMoreBottomBg.isVisible = false
            mBind.tvLogout.isVisible = false
            mBind.tvUnregisterAccount.isVisible = false
            mBind.viewSettingMoreBottomLine.isVisible = false
        } else {
            mBind.viewSettingMoreBottomBg.isVisible = true
            mBind.tvLogout.isVisible = true
            mBind.tvUnregisterAccount.isVisible = true
            mBind.viewSettingMoreBottomLine.isVisible = true
        }
    }

    override fun initListener() {
        mBind.tvLogout.setOnClickListener {
            onLogoutClick(it)
        }
        mBind.tvUnregisterAccount.setOnClickListener {
            onUnregisterClick(it)
        }

        mBind.tvSettingPermissionPrivacy.setOnClickListener {
            onPrivacyPolicyClick(it)
        }
    }

    override fun initObserver() {
        // Codes fall into four outcomes: any code other than 0 and the three listed ones shows a
        // generic error with the code in the text, so 500 shows the message with "500"; network
        // and system-time errors get their own toasts; a token error and 0, which is logged as
        // success, both reset the local session.
        userViewModel.getStatusCode().observe(this) {
            if (it != 0
                && it != ResponseCode.TOKEN_ERROR.code.toInt()
                && it != ResponseCode.INVALID_DATE.code.toInt()
                && it != ResponseCode.NETWORK_EXCEPTION.code.toInt()
            ) {
                FragmentToast.showToast(this, getString(R.string.Toast_Something_went_wrong, "$it"))
            } else if (it == ResponseCode.NETWORK_EXCEPTION.code.toInt()) {
                FragmentToast.showToastResource(this, R.string.Toast_Networka_abnormality)
            } else if (it == ResponseCode.INVALID_DATE.code.toInt()) {
                FragmentToast.showLongToastResource(this, R.string.Toast_Operation_failed_due_to_abnormal_system_time_on_your_mobile_device)
            } else if (it == ResponseCode.TOKEN_ERROR.code.toInt()) {
                // Same reset as the success branch, only without the log line.
                settingsViewModel.logoutLive.value = true
                accountViewModel.summaryState.value = null
                uomViewModel.getWifiDirectLive().value = false
            } else {
                settingsViewModel.logoutLive.value = true
                accountViewModel.summaryState.value = null
                uomViewModel.getWifiDirectLive().value = false
                LogUtil.infoWithTag("UserSettingMoreFragment", "logout response isSuccess true")
            }
        }
    }

    private fun onLogoutClick(view: View) {
        // The lambda is handed to the dialog, so the connectivity check and the logout call happen
        // only when the dialog invokes it.
        DialogManager.instance.showTwoButton(
            requireActivity(),
            getString(R.string.Popup_Log_out_title),
            getString(R.string.Popup_Log_out_tip),
            {
                val context = requireContext()
                // Checked first so no logout request is made while offline; the toast is the same
                // one shown for a NETWORK_EXCEPTION code.
                if (!NetworkUtil.hasInternetTransport(context)) {
                    FragmentToast.showToastResource(this, R.string.Toast_Networka_abnormality)
                } else {
                    userViewModel.logout()
                }
            }
        )
    }

    private fun onUnregisterClick(view: View) {
        // Unregistration runs in its own activity; this screen only launches it and waits for no
        // result.
        val intent = Intent(requireActivity(), UserUnRegisterActivity::class.java)
        startActivity(intent)
    }

    private fun onPrivacyPolicyClick(view: View) {
        LoginUtil.openPrivacyPolicy(requireActivity(), true)
    }


    companion object {
    }
}
