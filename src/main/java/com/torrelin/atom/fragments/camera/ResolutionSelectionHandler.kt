package com.torrelin.atom.fragments.camera

/**
 * Handles resolution selection and label updates for the photo control UI.
 */
internal class ResolutionSelectionHandler(
    private val fragment: CameraRightControlFragment
) : (Int) -> Unit {
    
    override fun invoke(resolution: Int) {
        // Appends a P suffix, e.g. 1080 becomes "1080P"; the setter is then submitted.
        fragment.mBind.tvPhotoTakeNumber.text = resolution.toString() + "P"
        fragment.proModeViewModel.resolutionSetter().submit()
    }
}
