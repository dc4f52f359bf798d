/*
 * Shows why reporting a lost drone failed, choosing once, when the view is set up, between a
 * server error and a network problem. The error code comes from the activity-scoped
 * CareExchangeViewModel, which FlightLostFragment also writes to. The close and dismiss buttons
 * end the host activity; support opens a customer-service page for the logged-in user.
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
import unnamed.CareExchangeViewModel
import unnamed.FlightLostFailBinding
import unnamed.NetworkUtil

class FlightLostFailFragment : BaseFragment<FlightLostFailBinding>() {
    private val viewModel: CareExchangeViewModel by activityViewModels()

    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FlightLostFailBinding {
        return FlightLostFailBinding.inflate(inflater, container, false)
    }

    override fun initData() {
        // Checked only once in initData; gaining or losing connectivity later does not change the
        // screen.
        if (NetworkUtil.hasInternetTransport(requireActivity())) {
            //接口报错
            mBind.tvMessage.text = getString(R.string.Popup_Operation_failed_Please_try_again_later_or_provide_the_Error_Code_to_customer_support_for_assistance)
            mBind.tvMessage.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_fail_tip, 0, 0)
            mBind.tvErrorCode.visibility = View.VISIBLE
            // messageLive is read once here, so a message posted after the view is built is not
            // shown; a null value prints as the text null.
            mBind.tvErrorCode.text = "Error Code：${viewModel.messageLive.value}"
        } else {
            //网络问题
            mBind.tvMessage.text = getString(R.string.Toast_Networka_abnormality)
            mBind.tvMessage.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.placeholder_no_network, 0, 0)
            // Only close remains visible in the offline layout; the server-error branch keeps the
            // layout's default buttons.
            mBind.btnClose.visibility = View.VISIBLE
            mBind.btnDismiss.visibility = View.GONE
            mBind.btnSupport.visibility = View.GONE
        }
    }

    override fun initListener() {
        mBind.btnClose.setOnClickListener {
            requireActivity().finish()
        }
        mBind.btnDismiss.setOnClickListener {
            requireActivity().finish()
        }
        mBind.btnSupport.setOnClickListener {
            // Opens the customer-service page built for the current user id.
            startActivity(WebUtil.createCustomerServiceIntent(requireActivity(), LoginUtil.getUserId()))
        }
    }

    override fun initObserver() {
    }
}
