/*
 * Clears the shoot mode flag in the view model first, so the capture button refresh that follows
 * reflects the cleared state.
 */
package com.torrelin.atom.fragments.camera

/**
 * Resets capture button display mode.
 */
internal class ShootModeResetHandler(
    private val fragment: CameraRightControlFragment
) : () -> Unit {
    
    override fun invoke() {
        fragment.proModeViewModel.updateShootMode(false)
        fragment.updateCaptureButton()
    }
}
