package com.torrelin.atom.fragments.camera

/**
 * Handles photo timer selection and updates UI countdown views.
 */
internal class PhotoTimerSelectionHandler(
    private val fragment: CameraRightControlFragment
) : (Int) -> Unit {
    
    override fun invoke(seconds: Int) {
        fragment.proModeViewModel.setPhotoSelection(true, seconds)
        fragment.mBind.tvPhotoTakeNumber.setResetView(
            true
        )
        fragment.mBind.viewCountdown.setSeconds(seconds)
        // The capture button enters timed mode whenever a timer delay is set.
        fragment.mBind.ivCapture.setTimedTakingPhoto(seconds > 0)
    }
}
