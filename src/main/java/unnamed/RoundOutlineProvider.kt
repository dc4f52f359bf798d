package unnamed

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/**
 * Clips a view to a rounded rectangle of [radius] px. [corners] 0 rounds all corners, 1 only the
 * top ones, 2 only the bottom ones.
 */
class RoundOutlineProvider(private val corners: Int, radius: Number) : ViewOutlineProvider() {
    private val radius = radius.toFloat()

    override fun getOutline(view: View, outline: Outline) {
        val r = radius.toInt()
        when (corners) {
            1 -> outline.setRoundRect(0, 0, view.width, view.height + r, radius)
            2 -> outline.setRoundRect(0, -r, view.width, view.height, radius)
            else -> outline.setRoundRect(0, 0, view.width, view.height, radius)
        }
        view.clipToOutline = true
    }
}
