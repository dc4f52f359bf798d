/*
 * Opens the second settings page on compass calibration when invoked, passing true as the first
 * argument.
 */
package com.torrelin.atom.activitys

import unnamed.SecondPageType

class KernelActivityB1A(private val kernelActivity: KernelActivity) : () -> Unit {
    override fun invoke() {
        kernelActivity.secondSettingPageControl.showSecondPage(true, SecondPageType.COMPASS_CALIBRATION)
    }

}
