/*
 * Builds an animation-state listener for the shared MapDelegate: START pauses it and sets map type
 * 1, END resumes it and sets type 0, and every other state is ignored.
 */
package com.torrelin.atom.fragments.kernel

import unnamed.AnimState
import unnamed.MapDelegate

private fun MapFragment.LifecyclePauseHandler(): (AnimState) -> Unit {
    return {
        when (it) {
            AnimState.START -> {
                MapDelegate.getInstance().onPause()
                MapDelegate.getInstance().setMapType(1)
            }
            AnimState.END -> {
                MapDelegate.getInstance().onResume()
                MapDelegate.getInstance().setMapType(0)
            }
            else -> {}
        }
    }
}
