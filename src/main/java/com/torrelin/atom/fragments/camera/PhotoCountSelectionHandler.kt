package com.torrelin.atom.fragments.camera

/**
 * Handles photo count selection.
 */
internal class PhotoCountSelectionHandler(
    private val fragment: CameraRightControlFragment
) : (Int) -> Unit {
    
    override fun invoke(count: Int) {
        // false marks a counted shot; the timer's pick (PhotoTimerSelectionHandler) is true.
        fragment.proModeViewModel.setPhotoSelection(false, count)
        // The count is shown through the countdown view's seconds field.
        fragment.mBind.viewCountdown.setSeconds(count)
    }
}
