/*
 * Shows the drone and account about to be linked and, once the user confirms in a two-button
 * dialog, either sends a bind request or marks the drone as disconnected. All state lives in the
 * activity-scoped FlightConnectViewModel. Whatever else observes that model, such as the bind
 * failure screen, handles both the request result and the disconnected flag.
 */
package com.torrelin.atom.fragments.user

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.lorrovia.common.base.BaseFragment
import com.torrelin.atom.model.DeviceBindRequest
import com.torrelin.atom.utils.LoginUtil
import com.torrelin.resource.R
import unnamed.DeviceNameFormatter
import unnamed.DialogManager
import unnamed.FlightBindBinding
import unnamed.FlightConnectViewModel
import unnamed.RemoteControllerManager

class FlightBindFragment : BaseFragment<FlightBindBinding>() {
    private val viewModel: FlightConnectViewModel by activityViewModels()

    override fun onCreateViewBinding(inflater: LayoutInflater, container: ViewGroup?): FlightBindBinding {
        return FlightBindBinding.inflate(inflater,container,false)
    }

    override fun initData() {
        // If selectedDeviceId is null, the let yields null and the label ends with the text null.
        mBind.tvDeviceName.text = getString(R.string.Unbind_the_Account_Drone) + viewModel.selectedDeviceId?.let { DeviceNameFormatter.formatDeviceId(it) }
        mBind.tvBoundAccount.text = getString(R.string.Unbind_the_Account_Bound_Account) +LoginUtil.getAccount()
    }

    override fun initListener() {
        mBind.apply {
            btnClose.setOnClickListener {
                requireActivity().finish()
            }
            btnBind.setOnClickListener {
                DialogManager.getInstance().showTwoButton(
                    requireActivity(),
                    getString(R.string.Bind_the_Account),
                    getString(R.string.Popup_Confirm_whether_you_want_to_proceed_and_bind_the_drone_with_the_account),{
                        // The connection is checked only after the user confirms, so a drone that
                        // dropped while the dialog was open still takes the disconnected path.
                        if (viewModel.isConnect()) {
                            // The auth header is refreshed ahead of the bind request below; keep
                            // this order when moving these calls.
                            LoginUtil.updateAuthHeader()
                            // A missing remote controller leaves its id null in the request rather
                            // than stopping the bind.
                            val remoteControllerInfo = RemoteControllerManager.getRemoteControllerInfo()
                            viewModel.requestBind(DeviceBindRequest(viewModel.selectedDeviceId,remoteControllerInfo?.id))
                        } else {
                            // State 2 is the disconnected case in FlightBindFailFragment; it is
                            // stored before the event is emitted, so anything reacting to the
                            // event already reads it.
                            viewModel.deviceInfoLiveData.value = 2
                            viewModel.eventChannel.emit()
                        }
                    })
            }
        }
    }

    override fun initObserver() {
    }
}
