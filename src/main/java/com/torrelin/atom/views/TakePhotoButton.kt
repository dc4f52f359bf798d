/*
 * Image button that swaps to a loading image and spins itself continuously while a photo is taken,
 * and shows its camera selector image otherwise.
 */
package com.torrelin.atom.views

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatImageButton
import com.torrelin.resource.R

class TakePhotoButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageButton(context, attrs, defStyleAttr) {
    /**
     * One full turn every 800 ms at constant speed, restarting until ended.
     */
    private var rotationAnimator: ObjectAnimator =
        ObjectAnimator.ofFloat(this, "rotation", 0F, 360F).apply {
            duration = 800
            interpolator = LinearInterpolator()
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.RESTART
        }

    fun setTakePhotoView(isStart: Boolean) {
        // Ending first stops any spin already running, so repeated starts never stack.
        rotationAnimator.end()
        if (isStart) {
            setImageResource(R.mipmap.icon_photograph_loading)
            rotationAnimator.start()
        } else {
            setImageResource(R.drawable.selector_camera_take_photo)
        }
    }
}
