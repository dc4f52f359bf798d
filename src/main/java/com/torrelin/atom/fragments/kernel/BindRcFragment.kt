/*
 * Shows a popup telling the user that no remote controller is bound, and offers to bind one. When
 * the user confirms and is logged in, the bind page opens at once. Otherwise LoginActivity is
 * launched for a result, and the bind page opens only if the login screen returns
 * LoginResult.LOGGED_IN.code. The cancel text removes this fragment from the activity's support
 * fragment manager. The low-power-return layout is reused, with its title, content and confirm
 * texts replaced in initData.
 */
package com.torrelin.atom.fragments.kernel

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import com.lorrovia.common.base.BaseFragment
import com.torrelin.atom.activitys.user.LoginActivity
import com.torrelin.atom.activitys.user.RcBindActivity
import com.torrelin.atom.utils.LoginUtil
import com.torrelin.resource.R
import unnamed.FragmentTransactions
import unnamed.LoginResult
import unnamed.LowPowerReturnBinding

class BindRcFragment : BaseFragment<LowPowerReturnBinding>() {

    /**
     * Only removes this popup from the activity's support fragment manager; no other dialog is
     * opened here.
     */
    private fun showRcDialog(view: View) {
        FragmentTransactions.remove(requireActivity().supportFragmentManager, this)
    }

    private fun onBindClicked(view: View) {
        if (LoginUtil.isLoggedIn()) {
            openRcBindPage()
        } else {
            // The callback receives the login screen's ActivityResult, and onLoginResult decides
            // from it whether to continue.
            registerActivityForSimpleResult(Intent(requireActivity(), LoginActivity::class.java)) { result: ActivityResult ->
                onLoginResult(result)
            }
        }
    }

    private fun onLoginResult(it: ActivityResult) {
        // Any other result code, such as a cancelled login, leaves the user on this popup without
        // opening the bind page.
        if (it.resultCode == LoginResult.LOGGED_IN.code) {
            openRcBindPage()
        }
    }

    override fun onCreateViewBinding(inflater: LayoutInflater, container: ViewGroup?): LowPowerReturnBinding {
        return LowPowerReturnBinding.inflate(inflater, container, false)
    }

    private fun openRcBindPage() {
        val intent = Intent(activity, RcBindActivity::class.java)
        // The bind screen always receives replaceBindRc set to false from this popup.
        intent.putExtra("replaceBindRc", false)
        startActivity(intent)
    }

    override fun initData() {
        mBind.titleText.text = getString(R.string.Popup_No_bound_remote_controller_title)
        mBind.contentText.text = getString(R.string.Popup_No_bound_remote_controller_tips)
        mBind.confirmText.text = getString(R.string.Button_GO_Bind)
    }

    override fun initListener() {
        mBind.cancelText.setOnClickListener(::showRcDialog)
        mBind.confirmText.setOnClickListener(::onBindClicked)
    }

    override fun initObserver() {

    }
}
