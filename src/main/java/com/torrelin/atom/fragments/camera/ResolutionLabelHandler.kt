/*
 * Shows a resolution as text in tvPhotoTakeNumber and sends nothing to the view model.
 */
package com.torrelin.atom.fragments.camera

/**
 * Updates the resolution label.
 */
internal class ResolutionLabelHandler(
    private val fragment: CameraRightControlFragment
) : (Int) -> Unit {
    
    override fun invoke(resolution: Int) {
        // For example, 1080 is shown as 1080P.
        fragment.mBind.tvPhotoTakeNumber.text = resolution.toString() + "P"
    }
}
