/*
 * Shows the intelligent low-battery return-to-home prompt. Confirm sends RETURN and cancel sends
 * CANCEL_TIP_RETURN on key SUB4. The body text names the custom home point or the takeoff point,
 * based on the home point data. The popup id is published through the camera view model, and the
 * confirm label counts down the remaining seconds.
 */
package com.torrelin.atom.fragments.kernel

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.lorrovia.common.base.BaseFragment
import com.torrelin.resource.R
import unnamed.CameraViewModel
import unnamed.CommandCatalog
import unnamed.DroneError
import unnamed.FlightAction
import unnamed.FlightViewModel
import unnamed.KeyCommandSender
import unnamed.LowPowerReturnBinding

class SmartLowPowerFragment : BaseFragment<LowPowerReturnBinding>() {
    private val flightViewModel: FlightViewModel by activityViewModels()
    private val popupViewModel: CameraViewModel by activityViewModels()

    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): LowPowerReturnBinding {
        return LowPowerReturnBinding.inflate(inflater, container, false)
    }

    override fun initListener() {
        getMBind().cancelText.setOnClickListener {
            // Cancel only sends the command; this fragment does not remove itself.
            KeyCommandSender.getInstance()
                .setValue(CommandCatalog.SUB4, FlightAction.CANCEL_TIP_RETURN)
        }

        getMBind().confirmText.setOnClickListener {
            KeyCommandSender.getInstance()
                .setValue(CommandCatalog.SUB4, FlightAction.RETURN)
        }
    }

    override fun initData() {
        val homePointEntity = flightViewModel.getHomePointLive().value
        // A missing home point entity is treated like one without distinct points, so the text
        // names the takeoff point.
        if (homePointEntity != null && homePointEntity.hasDistinctPoints()) {
            getMBind().contentText.text =
                getString(R.string.Popup_Intelligent_Low_Battery_RTH_tips, getString(R.string.Custom_HOME_Point))
        } else {
            getMBind().contentText.text =
                getString(R.string.Popup_Intelligent_Low_Battery_RTH_tips, getString(R.string.Button_Takeoff_Point))
        }
        // Sets the shared popup value so observers of the camera view model know which popup is
        // showing.
        popupViewModel.getPopupLive().value = DroneError.POPUP_INTELLIGENT_LOW_BATTERY_RTH_TITLE
    }

    override fun initObserver() {
        flightViewModel.getRemainingSecondsLive().observe(this) {
            // For 12 the label becomes the Return string followed by "(12s)"; zero or negative
            // values leave the label unchanged.
            if (it > 0)
            getMBind().confirmText.text =
                getString(R.string.Button_Return) + "(" + it + "s)"
        }
    }

}
