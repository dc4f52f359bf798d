/*
 * Waits 3000 ms, then resets the interface unless cell1Fault is set.
 */
package com.torrelin.atom.fragments.kernel

import kotlinx.coroutines.delay
import unnamed.DroneState

private suspend fun MapFragment.HideAfterDelayContinuation(s: DroneState) {
    delay(3000L)
    if (!s.cell1Fault) {
        resetInterface()
    }
}
