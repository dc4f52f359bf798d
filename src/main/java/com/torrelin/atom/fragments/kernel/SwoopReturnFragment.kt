/*
 * Shows the descending-return prompt on the same low-power layout. The confirm button sends
 * DIVE_RETURN and the cancel button sends CANCEL_DIVE_RETURN. The confirm label counts down from
 * the view model's dive-return countdown.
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
import unnamed.UnitFormatter

/**
 * Flight fragment shown when enter to swoop return state.
 */
class SwoopReturnFragment : BaseFragment<LowPowerReturnBinding>() {
    private val viewModel: FlightViewModel by activityViewModels()

    override fun onCreateViewBinding(inflater: LayoutInflater, container: ViewGroup?): LowPowerReturnBinding {
        return LowPowerReturnBinding.inflate(inflater,container,false)
    }

    override fun initData() {
        mBind.titleText.text = getString(R.string.Popup_Enter_Descending_Return_title)
        // The fixed 120 is formatted by UnitFormatter.formatWholeMeters and passed as the tips
        // string's format argument.
        mBind.contentText.text = getString(R.string.Popup_Enter_Descending_Return_tips,UnitFormatter.formatWholeMeters(120))
    }

    override fun initListener() {
        mBind.cancelText.setOnClickListener(::onCancelDiveClick)
        mBind.confirmText.setOnClickListener {
            KeyCommandSender.getInstance().setValue(CommandCatalog.getSub4(), FlightAction.DIVE_RETURN)
        }
    }

    override fun initObserver() {
        // Non-positive values leave the label unchanged, so the last count shown stays visible
        // when the countdown reaches 0.
        viewModel.diveReturnCountdown().observe(this@SwoopReturnFragment) { time: Int ->
            if (time > 0) {
                mBind.confirmText.text = "${getString(R.string.Button_Confirm)}(${time}s)"
            }
        }
    }

    private fun onCancelDiveClick(view: View) {
        KeyCommandSender.getInstance().setValue(CommandCatalog.getSub4(), FlightAction.CANCEL_DIVE_RETURN)
    }
}
