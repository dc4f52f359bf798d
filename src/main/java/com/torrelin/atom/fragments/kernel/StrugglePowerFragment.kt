/*
 * Shows the critically-low-battery prompt on the shared low-power layout. The cancel button sends
 * RETURN to keep returning home; the confirm button sends LAND immediately. The confirm label
 * counts down from the view model's land countdown.
 */
package com.torrelin.atom.fragments.kernel

import android.view.LayoutInflater
import android.view.View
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
 * Flight fragment shown when low power.
 */
class StrugglePowerFragment : BaseFragment<LowPowerReturnBinding>() {
    private val viewModel: FlightViewModel by activityViewModels()

    override fun onCreateViewBinding(inflater: LayoutInflater, container: ViewGroup?): LowPowerReturnBinding {
        return LowPowerReturnBinding.inflate(inflater,container,false)
    }

    override fun initData() {
        mBind.titleText.text = getString(R.string.Popup_Battery_Critically_Low_Initiating_Forced_Landing_title)
        mBind.contentText.text = getString(R.string.Popup_Battery_Critically_Low_Initiating_Forced_Landing_tips)
        mBind.cancelText.text = getString(R.string.Button_Continue_RTH)
    }

    override fun initListener() {
        mBind.cancelText.setOnClickListener(::onReturnClick)
        mBind.confirmText.setOnClickListener {
            // Both buttons write to the same CommandCatalog.getSub4() key; only the FlightAction
            // value differs.
            KeyCommandSender.getInstance().setValue(CommandCatalog.getSub4(), FlightAction.LAND)
        }
    }

    override fun initObserver() {
        // Only positive values rewrite the label, so when the countdown reaches 0 the last text
        // shown, such as "(1s)", stays.
        viewModel.landCountdown().observe(this@StrugglePowerFragment) { time: Int ->
            if (time > 0) {
                mBind.confirmText.text = "${getString(R.string.Button_Land)}(${time}s)"
            }
        }
    }

    private fun onReturnClick(view: View) {
        KeyCommandSender.getInstance().setValue(CommandCatalog.getSub4(), FlightAction.RETURN)
    }
}
