/*
 * Waits three seconds and then clears the blade-protect check error notice. If the scope is
 * cancelled during the wait, the notice stays.
 */
package com.torrelin.atom.activitys

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import unnamed.DroneError as ErrorCode

/**
 * Blade protection
 */
suspend fun CoroutineScope.runBladeProtectCheck(kernelActivity: KernelActivity) {
    delay(3000)
    kernelActivity.flightViewModel.clearErrorNotice(ErrorCode.CHECK_BLADE_PROTECT)
}
