/*
 * Shows the confirmation screen for unbinding a drone from the logged-in account. initData fills
 * the drone line with the formatted droneSn from the activity-scoped view model that
 * FlightUnbindFailFragment also reads, and fills the account line from LoginUtil. The unbind
 * button opens a two-button dialog, and the request is sent only from that dialog's callback.
 */
package com.torrelin.atom.fragments.user

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.lorrovia.common.base.BaseFragment
import com.torrelin.atom.utils.LoginUtil
import com.torrelin.network.model.CommonRequestData
import com.torrelin.resource.R
import unnamed.AccountFormatter
import unnamed.DialogManager
import unnamed.FlightUnbindViewModel
import unnamed.FragmentFlightUnbindBinding

class FlightUnbindFragment : BaseFragment<FragmentFlightUnbindBinding>() {
    private val viewModel: FlightUnbindViewModel by activityViewModels()

    override fun onCreateViewBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): FragmentFlightUnbindBinding {
        return FragmentFlightUnbindBinding.inflate(inflater, container, false)
    }

    override fun initData() {
        // If droneSn is null, only the label is shown and an empty string is appended.
        mBind.droneText.text = "${getString(R.string.Unbind_the_Account_Drone)}${
            if (viewModel.droneSn != null) {
                AccountFormatter.format(viewModel.droneSn!!)
            } else {
                ""
            }
        }"

        mBind.boundAccountText.text = "${getString(R.string.Unbind_the_Account_Bound_Account)}${LoginUtil.getAccount()}"
    }

    override fun initListener() {
        mBind.closeButton.setOnClickListener { onBackClick(it) }
        mBind.unbindButton.setOnClickListener { onUnbindClick(it) }
    }

    override fun initObserver() {
    }

    private fun onBackClick(it: View) {
        requireActivity().finish()
    }

    private fun onUnbindClick(it: View) {
        // A click sends nothing by itself; the request is made only inside the lambda passed to
        // the dialog.
        DialogManager.getInstance().showTwoButton(
            requireActivity(),
            getString(R.string.Unbind_the_Account),
            getString(R.string.Popup_Confirm_whether_you_want_to_proceed_and_unbind_the_drone_from_the_account),
            {
                // This runs first, so the unbind request is built after the header update.
                LoginUtil.updateAuthHeader()
                // A null droneSn is sent as an empty string rather than skipping the request.
                viewModel.unbind(CommonRequestData(viewModel.droneSn ?: ""))
            }
        )
    }
}
