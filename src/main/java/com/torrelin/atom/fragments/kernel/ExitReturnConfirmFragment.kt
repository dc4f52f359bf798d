package com.torrelin.atom.fragments.kernel

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.lorrovia.common.base.BaseFragment
import com.torrelin.resource.R
import unnamed.CommandCatalog
import unnamed.ExitReturnConfirmBinding
import unnamed.FlightAction
import unnamed.FlightViewModel
import unnamed.KeyCommandSender

/**
 * 退出一键返航确认弹窗
 */
class ExitReturnConfirmFragment: BaseFragment<ExitReturnConfirmBinding>() {

    /**
     * Scoped to the hosting activity, so the visibility flag and return status used here are
     * shared with the activity's other screens.
     */
    private val viewModel by activityViewModels<FlightViewModel>()

    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ExitReturnConfirmBinding = ExitReturnConfirmBinding.inflate(inflater, container, false)

    override fun initData() {
        // The status is read once at setup and is not observed, so the tip text stays as it was
        // even if the status changes while the dialog is open.
        val revHomeStatus = viewModel.revHomeStatus().value
        // A null status falls to the takeoff-point wording. Only a status whose
        // hasDistinctPoints() is true inserts the custom home point name into the same tips
        // template.
        mBind.tvExitReturnTips.text = if (revHomeStatus != null && revHomeStatus.hasDistinctPoints()) {
            getString(
                R.string.Popup_Exit_RTH_tips,
                getString(R.string.Custom_HOME_Point)
            )
        } else {
            getString(
                R.string.Popup_Exit_RTH_tips,
                getString(R.string.Button_Takeoff_Point)
            )
        }
    }

    override fun initListener() {
        mBind.ivDismiss.setOnClickListener {
            onDismissClick(it)
        }
        mBind.btnCancelReturn.setOnClickListener {
            onCancelReturnClick(it)
        }
    }

    override fun initObserver() {

    }

    /**
     * Only clears the shared visibility flag to hide the dialog; no command is sent.
     */
    private fun onDismissClick(view: View) {
        viewModel.exitReturnConfirmVisible().value = false
    }

    private fun onCancelReturnClick(view: View) {
        // Sends the cancel-return action under the sub4 command key, then hides the dialog the
        // same way dismiss does.
        KeyCommandSender.instance.setValue(
            CommandCatalog.sub4,
            FlightAction.CANCEL_RETURN
        )
        viewModel.exitReturnConfirmVisible().value = false
    }

}
