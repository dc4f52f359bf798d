/*
 * Shows a popup warning that, with no 4G signal from the remote control, the drone will be unable
 * to take off once a countdown runs out, with the remaining seconds placed in the title. The
 * seconds come from takeOffCountdown in a view model shared with the host activity. The title is
 * filled once in initData and rewritten on every change seen in initObserver. Only the OK button
 * stays visible, and its click runs the confirm listener set by the host.
 */
package com.torrelin.atom.fragments.kernel

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.lorrovia.common.base.BaseFragment
import com.torrelin.resource.R
import unnamed.FlightViewModel
import unnamed.FourGPopupBinding

class A4GCountdownOffFragment : BaseFragment<FourGPopupBinding>() {

    private var dismissListener: (() -> Unit)? = null
    private var confirmListener: (() -> Unit)? = null

    /**
     * activityViewModels gives this fragment the same FlightViewModel instance as its activity, so
     * countdown changes made elsewhere reach this popup.
     */
    private val viewModel by activityViewModels<FlightViewModel>()

    private fun onConfirmClicked(view: View) {
        confirmListener?.invoke()
    }

    fun setConfirmListener(confirmListener: (() -> Unit)?) {
        this.confirmListener = confirmListener
    }

    fun setDismissListener(dismissListener: (() -> Unit)?) {
        this.dismissListener = dismissListener
    }

    override fun onCreateViewBinding(inflater: LayoutInflater, container: ViewGroup?): FourGPopupBinding {
        return FourGPopupBinding.inflate(inflater, container, false)
    }

    override fun initData() {
        // A null countdown shows as "0s"; a value of 120 inserts "120s" into the title's format
        // string.
        mBind.tvTitle.text = String.format(getString(R.string.Popup_4G_No_signal_from_remote_control_will_not_be_able_to_take_off_after_300s_title), "${viewModel.takeOffCountdown.value ?: 0}s")
        mBind.tvContent.text = getString(R.string.Popup_4G_No_signal_from_remote_control_will_not_be_able_to_take_off_after_300s_tips)

        // Hiding the cancel button and the scroll view turns the shared layout into a
        // single-button popup.
        mBind.btnCancel.setVisibility(View.GONE)
        mBind.scrollView.setVisibility(View.GONE)
        mBind.btnOk.text = getString(R.string.Button_I_know)
    }

    override fun initListener() {
        mBind.btnOk.setOnClickListener(::onConfirmClicked)
    }

    override fun initObserver() {
        viewModel.takeOffCountdown.observe(this) {
            // The title always reads the current value from the view model
            mBind.tvTitle.text = String.format(getString(R.string.Popup_4G_No_signal_from_remote_control_will_not_be_able_to_take_off_after_300s_title), "${viewModel.takeOffCountdown.value ?: 0}s")
        }
    }
}
