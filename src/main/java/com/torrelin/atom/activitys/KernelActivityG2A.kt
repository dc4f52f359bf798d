/*
 * When invoked and the device view model allows a switch, shows a dismissible loading dialog, sets
 * switching to true and sends the format-card command with value 1.
 */
package com.torrelin.atom.activitys

import com.torrelin.resource.R
import unnamed.CameraCommands2
import unnamed.KeyCommandSender

class KernelActivityG2A(private val kernelActivity: KernelActivity) : () -> Unit {
    override fun invoke() {
        showSwitchingDialog()
    }

    private fun showSwitchingDialog() {
        // When canSwitch is false, the call does nothing: no dialog, no flag change and no
        // command.
        if (kernelActivity.deviceViewModel.canSwitch()) {
            kernelActivity.showLoadingDialog(
                    content = kernelActivity.getString(R.string.Toast_Switching),
                    isDismiss = true
            )
            // The switching flag is set before the command is sent.
            kernelActivity.deviceViewModel.setSwitching(true)
            KeyCommandSender.instance.setValue(CameraCommands2.getFormatCardCommand, 1)
        }
    }
}
