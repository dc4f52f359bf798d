/*
 * Shows the failure screen of the activation flow, driven by a view model shared across the
 * activity. Each emission of the fail type rebuilds the message, top icon and visible actions, and
 * the fail code is read alongside it. The two retry views both hand control back to the view
 * model. The contact view opens a customer service page for the logged-in user.
 */
package com.torrelin.atom.fragments.boot

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.lorrovia.common.base.BaseFragment
import com.lorrovia.common.utils.WebUtil
import com.torrelin.atom.utils.LoginUtil
import com.torrelin.resource.R
import unnamed.RcActiveViewModel
import unnamed.FeatureFlags
import unnamed.FragmentRcActiveFailBinding
import unnamed.ResponseCode

class RcActiveFailFragment :
    BaseFragment<FragmentRcActiveFailBinding>() {

    /**
     * Scoped to the activity, so this fragment reads the fail state that other screens of the same
     * activity set on the one shared instance.
     */
    private val viewModel by activityViewModels<RcActiveViewModel>()

    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentRcActiveFailBinding {
        return FragmentRcActiveFailBinding.inflate(inflater, container, false)
    }

    override fun initData() {
    }

    override fun initListener() {
        // Both retry views call the same retry, and the fail type decides which of them is
        // visible.
        mBind.tvNetworkRetry.setOnClickListener {
            viewModel.retry()
        }
        mBind.tvRetry.setOnClickListener {
            viewModel.retry()
        }
        mBind.tvContact.setOnClickListener {
            // Opens the customer service screen built by WebUtil, passing the current user id.
            startActivity(WebUtil.createCustomerServiceIntent(requireActivity(), LoginUtil.getUserId()))
        }
    }

    override fun initObserver() {
        // 0: network error, 1: activation failed, 2: other error
        viewModel.failType().observe(this) { num ->
            mBind.tvErrorCode.visibility = View.GONE
            // The error code view is hidden on every emission first, so only the non-date branch
            // of type 1 turns it back on.
            when (num) {
                0 -> {
                    mBind.tvContent.text = getString(R.string.Toast_Networka_abnormality)
                    mBind.tvContent.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        R.mipmap.placeholder_no_network,
                        0,
                        0
                    )
                    mBind.tvNetworkRetry.visibility = View.VISIBLE
                    mBind.tvRetry.visibility = View.GONE
                    mBind.tvContact.visibility = View.GONE
                }
                1 -> {
                    mBind.tvContent.setCompoundDrawablesWithIntrinsicBounds(0,R.mipmap.icon_fail_tip,0,0)
                    // The code is read once, when the type emits, and is not observed, so it must
                    // hold its final value before the type changes or the screen shows a stale
                    // code.
                    when (viewModel.failCode().value) {
                        // A bad system time gets device-specific wording and offers only the
                        // network retry.
                        ResponseCode.INVALID_DATE.getCode() -> {
                            mBind.tvContent.text =
                                getString(if (FeatureFlags.isRemoteControllerDevice()) R.string.PTD1_Popup_Activation_failed_due_to_abnormal_system_time_on_your_remote_controller else R.string.Popup_Activation_failed_due_to_abnormal_system_time_on_your_mobile_device)
                            mBind.tvNetworkRetry.visibility = View.VISIBLE
                            mBind.tvRetry.visibility = View.GONE
                            mBind.tvContact.visibility = View.GONE
                        }
                        else -> {
                            mBind.tvContent.text =
                                getString(R.string.Popup_Operation_failed_Please_try_again_later_or_provide_the_Error_Code_to_customer_support_for_assistance)
                            mBind.tvErrorCode.visibility = View.VISIBLE
                            mBind.tvErrorCode.text =
                                "Error Code：" + viewModel.failCode().value
                        }
                    }
                }
                2 -> {
                    // The fail code fills the placeholder in the format string.
                    mBind.tvContent.text = getString(R.string.Toast_Something_went_wrong,viewModel.failCode().value)
                    mBind.tvContent.setCompoundDrawablesWithIntrinsicBounds(0,R.mipmap.icon_fail_tip,0,0)
                }
            }
        }
    }

}
