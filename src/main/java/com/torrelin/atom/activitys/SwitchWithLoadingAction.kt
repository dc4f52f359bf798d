/*
 * Starts a switch only when the device view model reports a connected device. It shows a loading
 * dialog, marks the view model as switching, and then sends the format-card command with value 1.
 */
package com.torrelin.atom.activitys

import com.torrelin.resource.R.string
import unnamed.CameraCommands2
import unnamed.KeyCommandSender

internal class SwitchWithLoadingAction(private val activity: MainActivity) : Function0<Unit> {
    override fun invoke() {
        return switchWithLoading()
    }

    fun switchWithLoading() {
        // With no connected device, nothing is shown, flagged or sent.
        if (MainActivity.deviceViewModelOf(this.activity).isDeviceConnected()) {
            // Not dismissable by a touch outside while the switch is in progress.
            this.activity.showLoadingDialog(this.activity.getString(string.Toast_Switching), isDismiss = false)
            MainActivity.deviceViewModelOf(this.activity).setSwitching(true)
            KeyCommandSender.getInstance().setValue(CameraCommands2.INSTANCE.getFormatCardCommand(), 1)
        }
    }
}
