/*
 * Handles a change of the propeller-guard switch by setting the switch to the new state, showing a
 * matching tip and applying the mode through the flight view model. Unchecking sets mode 0 at
 * once, while checking sets mode 1 only from the confirmation dialog's callback.
 */
package com.torrelin.atom.fragments.kernel

import android.widget.TextView
import com.zenlenix.log.LogUtil
import com.torrelin.atom.views.commonview.SwitchButton2
import com.torrelin.resource.R

class BladeProtectToggleListener(
    private val button: SwitchButton2,
    private val textView: TextView,
    private val fragment: StatusBarFragment
) : Function1<Boolean, Unit> {
    override fun invoke(checked: Boolean) {
        LogUtil.e("StatusBarFragment", "setBladeProtectPopWindow isChecked:$checked")
        // The switch is set to the new value before any confirmation, so it already shows checked
        // while the dialog is open.
        button.setChecked(checked)
        textView.text = if (checked) {
            fragment.getString(R.string.TIPS_Propeller_Guard_Mode_can_be_used_with_Low_Altitude_Follow)
        } else {
            fragment.getString(R.string.TIPS_Propeller_Guard_not_detected)
        }
        if (!checked) {
            StatusBarFragment.getFlightViewModelOf(fragment).setPropellerGuardMode(0)
        } else {
            // Propeller guard is only switched on once the user confirms the dialog
            StatusBarFragment.getDialogControlOf(fragment).showEnablePropellerGuard {
                StatusBarFragment.getFlightViewModelOf(fragment).setPropellerGuardMode(1)
            }
        }
        // Called on both paths, right after the dialog is requested rather than after it is
        // confirmed.
        StatusBarFragment.handleBladePopupTimeout(fragment)
    }
}
