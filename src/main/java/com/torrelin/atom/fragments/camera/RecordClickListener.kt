package com.torrelin.atom.fragments.camera

import android.view.View
import unnamed.DebouncedClickListener

/**
 * Click listener that starts recording when recording is not already running.
 */
internal class RecordClickListener(
    private val fragment: CameraRightControlFragment
) : DebouncedClickListener(1000, true, false) {
    
    override fun onDebouncedClick(view: View) {
        // A null recording state fails this check, so recording starts only when the state is
        // known to be false.
        if (fragment.proModeViewModel.recordingState().value == false) {
            fragment.proModeViewModel.startRecording()
        }
    }
}
