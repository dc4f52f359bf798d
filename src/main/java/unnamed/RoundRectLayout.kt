/*
 * Clips a RelativeLayout to a rounded rectangle. setRoundRadius installs an outline provider that
 * sizes the outline to the view's current bounds, then turns on clipping to that outline.
 */
package unnamed

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.RelativeLayout

class RoundRectLayout @JvmOverloads constructor(
    var mContext: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RelativeLayout(mContext, attrs, defStyle) {

    fun setRoundRadius(cornerRadius: Int) {
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                val width = view.width
                val height = view.height
                // Before layout the width or height is zero, so no outline is set and clipping
                // stays off until a later outline pass.
                if (width == 0 || height == 0) return
                outline.setRoundRect(0, 0, width, height, cornerRadius.toFloat())
                // 让View根据Outline裁剪边界
                view.clipToOutline = true
            }
        }
    }

}
