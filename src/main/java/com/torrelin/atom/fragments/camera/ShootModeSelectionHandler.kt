/*
 * Passes a chosen shoot mode number straight to the pro-mode view model, with no checks or UI
 * changes.
 */
package com.torrelin.atom.fragments.camera

/**
 * Handles shoot mode selection.
 */
internal class ShootModeSelectionHandler(
    private val fragment: CameraRightControlFragment
) : (Int) -> Unit {
    
    override fun invoke(mode: Int) {
        fragment.proModeViewModel.selectShootMode(mode)
    }
}
