/*
 * Callback that sets the device view model's busy flag back to false.
 */
package com.torrelin.atom.activitys

internal class ClearBusyFlagAction(private val activity: KernelActivity) : () -> Unit {
    override fun invoke() {
        activity.deviceViewModel.busyFlag.value = false
    }
}
