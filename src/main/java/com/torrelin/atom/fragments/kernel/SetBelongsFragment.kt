/*
 * Shows a popup asking the user to bind the aircraft to their account. Confirm first makes sure
 * the user is logged in, launching LoginActivity when they are not, and then launches
 * FlightBindActivity. A bind-success result closes the popup, sends the aircraft serial from the
 * flight parameters to the OTA view model for binding, and resets key SUB14. Cancel only removes
 * the popup.
 */
package com.torrelin.atom.fragments.kernel

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.lorrovia.common.base.BaseFragment
import com.torrelin.atom.activitys.user.FlightBindActivity
import com.torrelin.atom.activitys.user.LoginActivity
import com.torrelin.atom.utils.LoginUtil
import com.torrelin.network.model.CommonRequestData
import com.torrelin.resource.R
import unnamed.CommandCatalog
import unnamed.FlightViewModel
import unnamed.FragmentTransactions
import unnamed.KeyCommandSender
import unnamed.LowPowerReturnBinding
import unnamed.LoginResult
import unnamed.OtaViewModel
import unnamed.RcBindResult

class SetBelongsFragment : BaseFragment<LowPowerReturnBinding>() {
    /**
     * Both view models are scoped to the activity, so they hold the data the activity already has,
     * not copies made for this popup.
     */
    private val flightViewModel: FlightViewModel by activityViewModels()
    private val bindViewModel: OtaViewModel by activityViewModels()

    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): LowPowerReturnBinding {
        return LowPowerReturnBinding.inflate(inflater, container, false)
    }

    override fun initListener() {
        getMBind().cancelText.setOnClickListener {
            FragmentTransactions.remove(requireActivity().supportFragmentManager, this@SetBelongsFragment)
        }
        getMBind().confirmText.setOnClickListener {
            // Binding needs a logged-in account, so the login screen is shown first when no one is
            // logged in.
            if (LoginUtil.isLoggedIn()) {
                startFlightBind()
            } else {
                /**
                 *跳入登入弹框结果
                 */
                registerActivityForSimpleResult(Intent(requireActivity(), LoginActivity::class.java)) { result ->
                    if (result.resultCode == LoginResult.LOGGED_IN.code) {
                        // Binding continues only when the login screen returns LOGGED_IN; any
                        // other result code leaves the popup open.
                        startFlightBind()
                    }
                }
            }
        }
    }

    /**
     * 绑定飞机返回结果
     */
    fun startFlightBind() {
        // Called directly after a confirm click and from the login callback.
        registerActivityForSimpleResult(
            Intent(
                requireActivity(),
                FlightBindActivity::class.java
            )
        ) { result ->
            if (result.resultCode == RcBindResult.BIND_FLIGHT_SUCCESS.code) {
                FragmentTransactions.remove(requireActivity().supportFragmentManager, this@SetBelongsFragment)
                // The popup is already removed here, so a missing parameter set or serial skips
                // the binding and key reset with nothing shown.
                flightViewModel.getFlightParamsData().value?.getValidFlightSn()?.let {
                    bindViewModel.bindFlight(CommonRequestData(it))
                    // This key is reset only after a bind request has been sent with a serial.
                    KeyCommandSender.getInstance().resetKey(CommandCatalog.SUB14)
                }
            }
        }
    }

    override fun initData() {
        // The layout is shared with other popups, so the title, body and button texts are all set
        // here.
        getMBind().titleText.text = getString(R.string.Popup_Bind_Your_Account_title)
        getMBind().contentText.text = getString(R.string.Popup_Bind_Your_Account_tips)
        getMBind().confirmText.text = getString(R.string.Button_Go_to_Settings)
    }

    override fun initObserver() {

    }

}
