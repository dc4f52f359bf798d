package com.torrelin.atom.fragments.camera

/**
 * Handles photo count selection.
 */
internal class PhotoCountSelectionHandler(
    private val fragment: CameraRightControlFragment
) : (Int) -> Unit {
    
    override fun invoke(count: Int) {
        fragment.proModeViewModel.setPhotoSelection(true, count)
        // The count is shown through the countdown view's seconds field.
        fragment.mBind.viewCountdown.setSeconds(count)
    }
}
