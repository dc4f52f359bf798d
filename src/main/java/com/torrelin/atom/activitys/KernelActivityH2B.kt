/*
 * Sets the device view model's switchingState value to false each time it is invoked.
 */
package com.torrelin.atom.activitys

class KernelActivityH2B(private val kernelActivity: KernelActivity) : () -> Unit {
    override fun invoke() {
        clearSwitching()
    }

    private fun clearSwitching() {
        kernelActivity.deviceViewModel.switchingState.value = false
    }
}
