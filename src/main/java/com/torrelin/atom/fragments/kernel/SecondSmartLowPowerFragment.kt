/*
 * Shows the critical-low-battery return prompt. initData fills the body with the custom home point
 * or the takeoff point, based on the shared home point. The two buttons send a flight-action
 * command through KeyCommandSender: one cancels the return prompt and the other starts the return.
 * The confirm label also shows the countdown from the shared view model while it is above zero.
 */
package com.torrelin.atom.fragments.kernel

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.lorrovia.common.base.BaseFragment
import com.torrelin.resource.R
import unnamed.CommandCatalog
import unnamed.FlightAction
import unnamed.FlightViewModel
import unnamed.KeyCommandSender
import unnamed.LowPowerReturnBinding

/**
 * 二次智能电量不足弹窗
 */
class SecondSmartLowPowerFragment : BaseFragment<LowPowerReturnBinding>() {
    /**
     * Scoped to the activity, so the home point and countdown are the same instances the rest of
     * the flight screen uses.
     */
    private val viewModel by activityViewModels<FlightViewModel>()


    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?
    ): LowPowerReturnBinding {
        return LowPowerReturnBinding.inflate(inflater, parent, false)
    }

    override fun initData() {
        mBind.titleText.text = getString(R.string.Popup_Critical_Low_Battery_RTH_title)
        val homePoint = viewModel.homePoint.value
        // A null home point, or one without distinct points, falls through to the takeoff point
        // wording.
        if (homePoint?.hasDistinctPoints() == true) {
            mBind.contentText.text = getString(
                R.string.Popup_Critical_Low_Battery_RTH_tips,
                getString(R.string.Custom_HOME_Point)
            )
        } else {
            mBind.contentText.text = getString(
                R.string.Popup_Critical_Low_Battery_RTH_tips,
                getString(R.string.Button_Takeoff_Point)
            )
        }
    }

    override fun initListener() {
        mBind.cancelText.setOnClickListener {
            KeyCommandSender.getInstance().setValue(CommandCatalog.flightActionKey(), FlightAction.CANCEL_TIP_RETURN)
        }
        mBind.confirmText.setOnClickListener {
            KeyCommandSender.getInstance().setValue(CommandCatalog.flightActionKey(), FlightAction.RETURN)
        }
    }

    override fun initObserver() {
        //初始倒计时
        viewModel.countdownSeconds.observe(this) {
            // At zero or below the label is not updated, so the last shown text, for example
            // "(1s)", stays.
            if (it > 0)
                mBind.confirmText.text = "${getString(R.string.Button_Return)}(${it}s)"
        }
    }
}
