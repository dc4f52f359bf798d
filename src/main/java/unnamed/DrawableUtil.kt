package unnamed

import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.DrawableCompat

/** Drawable helpers of the camera views. */
object DrawableUtil {
    /** Tints [drawable] with [color] in place. */
    @JvmStatic
    fun setTint(drawable: Drawable, color: Int) = DrawableCompat.setTint(drawable, color)
}
