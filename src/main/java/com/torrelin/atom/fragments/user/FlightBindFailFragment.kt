/*
 * Renders the failure screen for a drone-to-account binding attempt, driven by the activity-scoped
 * FlightConnectViewModel it shares with the bind screen. The observer maps the integer in
 * deviceInfoLiveData to one of three layouts: no network (0), bind failed with an error code (1),
 * or device disconnected (2). The close and dismiss buttons both end the host activity, while
 * support opens a customer-service page for the logged-in user.
 */
package com.torrelin.atom.fragments.user

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.lorrovia.common.base.BaseFragment
import com.lorrovia.common.utils.WebUtil
import com.torrelin.atom.utils.LoginUtil
import com.torrelin.resource.R
import unnamed.FlightBindFailBinding
import unnamed.FlightConnectViewModel

class FlightBindFailFragment : BaseFragment<FlightBindFailBinding>() {
    /**
     * Scoped to the activity, so state written by FlightBindFragment, such as the value 2 set when
     * the drone is not connected, is seen here.
     */
    private val viewModel: FlightConnectViewModel by activityViewModels()

    override fun onCreateViewBinding(inflater: LayoutInflater, container: ViewGroup?): FlightBindFailBinding {
        return FlightBindFailBinding.inflate(inflater, container, false)
    }

    override fun initData() {
    }

    override fun initListener() {
        mBind.run {
            btnClose.setOnClickListener {
                requireActivity().finish()
            }
            btnDismiss.setOnClickListener {
                requireActivity().finish()
            }
            btnSupport.setOnClickListener {
                startActivity(WebUtil.createCustomerServiceIntent(requireActivity(), LoginUtil.getUserId()))
            }
        }
    }

    override fun initObserver() {
        // Values other than 0, 1 and 2 match no branch and leave the views exactly as they were.
        viewModel.deviceInfoLiveData.observe(this) {
            when (it) {
                0 -> {
                    mBind.tvMessage.text = getString(R.string.Toast_Networka_abnormality)
                    mBind.tvMessage.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.placeholder_no_network, 0, 0)
                    mBind.btnClose.visibility = View.VISIBLE
                    mBind.btnDismiss.visibility = View.GONE
                    mBind.btnSupport.visibility = View.GONE
                }
                // Button visibility is not touched in this branch, so the layout's own defaults
                // apply for this case.
                1 -> {
                    //绑定失败
                    mBind.tvMessage.text = getString(R.string.Popup_Operation_failed_Please_try_again_later_or_provide_the_Error_Code_to_customer_support_for_assistance)
                    mBind.tvMessage.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_fail_tip, 0, 0)
                    mBind.tvErrorCode.visibility = View.VISIBLE
                    // The code is read from commandLiveData at the moment state 1 arrives; if that
                    // value is still null, the string template prints the text null.
                    mBind.tvErrorCode.text = "Error Code：${viewModel.commandLiveData.value}"
                }
                // Same button setup as state 0 apart from the message and icon: only the close
                // button stays visible.
                2 -> {
                    //设备断开
                    mBind.tvMessage.text = getString(R.string.Operation_failed_Device_disconnected_Reconnect_and_retry_tips)
                    mBind.tvMessage.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_fail_tip, 0, 0)
                    mBind.btnClose.visibility = View.VISIBLE
                    mBind.btnDismiss.visibility = View.GONE
                    mBind.btnSupport.visibility = View.GONE
                }
            }
        }
    }
}
