/*
 * Shows the image button that opens the capture mode selector. updateMode records the current
 * CameraProMode and sets the selected state, which marks the button while the selector is open.
 */
package com.torrelin.atom.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.torrelin.protocol.data.send.entity.CameraProMode

/** Opens the capture mode selector; shown selected while the selector is open. */
class CameraModeButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {
    /**
     * Readable from outside, but changed only through updateMode.
     */
    var cameraProMode: CameraProMode? = null
        private set

    fun updateMode(selectorShowing: Boolean, cameraProMode: CameraProMode?) {
        this.cameraProMode = cameraProMode
        // isSelected switches the selected drawable state.
        isSelected = selectorShowing
    }
}
