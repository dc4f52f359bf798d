/*
 * Shows the failure screen for unbinding a drone from the account. It reads the activity-scoped
 * FlightUnbindViewModel that it shares with FlightUnbindFragment. When resultState changes,
 * initObserver rewrites the message, icon and visible buttons: 0 shows the network message with
 * only the close button, and 1 shows the service-failure message with the error code. Close and
 * done both finish the host activity, and help opens the customer-service page for the current
 * user id.
 */
package com.torrelin.atom.fragments.user

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import com.lorrovia.common.base.BaseFragment
import com.lorrovia.common.utils.WebUtil
import com.torrelin.atom.utils.LoginUtil
import com.torrelin.resource.R
import unnamed.FlightUnbindViewModel
import unnamed.FragmentFlightUnbindFailBinding

class FlightUnbindFailFragment : BaseFragment<FragmentFlightUnbindFailBinding>() {
    /**
     * activityViewModels returns the instance owned by the host activity, so resultState and
     * errorCode set from another fragment of that activity arrive here.
     */
    private val viewModel: FlightUnbindViewModel by activityViewModels()

    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentFlightUnbindFailBinding {
        return FragmentFlightUnbindFailBinding.inflate(inflater, container, false)
    }

    override fun initData() {
    }

    override fun initListener() {
        mBind.closeButton.setOnClickListener { onCloseClick(it) }
        mBind.doneButton.setOnClickListener { onDoneClick(it) }
        mBind.helpButton.setOnClickListener { onHelpClick(it) }
    }

    override fun initObserver() {
        // Any value other than 0 or 1 matches no branch and leaves the layout as inflated.
        viewModel.resultState.observe(this) {
            // 0: network failure, 1: service failure with an error code
            when (it) {
                0 -> {
                    mBind.messageText.setText(getString(R.string.Toast_Networka_abnormality))
                    mBind.messageText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.placeholder_no_network, 0, 0)
                    mBind.closeButton.isVisible = true
                    mBind.doneButton.isVisible = false
                    mBind.helpButton.isVisible = false
                }
                1 -> {
                    // This branch does not change button visibility, so the close, done and help
                    // buttons keep whatever the layout or earlier updates gave them.
                    mBind.messageText.setText(getString(R.string.Popup_Operation_failed_Please_try_again_later_or_provide_the_Error_Code_to_customer_support_for_assistance))
                    mBind.messageText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_fail_tip, 0, 0)
                    mBind.errorCodeText.isVisible = true
                    // errorCode is read only when resultState changes, so it must already hold its
                    // value by then; a null value renders as "Error Code：null".
                    mBind.errorCodeText.text = "Error Code：${viewModel.errorCode.value}"
                }
            }
        }
    }

    private fun onCloseClick(it: View) {
        requireActivity().finish()
    }

    private fun onDoneClick(it: View) {
        requireActivity().finish()
    }

    private fun onHelpClick(it: View) {
        // The customer-service intent is built from the current user id from LoginUtil.
        startActivity(WebUtil.createCustomerServiceIntent(requireActivity(), LoginUtil.getUserId()))
    }
}
