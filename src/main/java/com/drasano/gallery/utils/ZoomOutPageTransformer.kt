/*
 * Styles ViewPager2 pages so that the centred page is full size and its neighbours shrink to 85%.
 * The neighbours also move down by half the height lost, fade their photoView toward 0.5 alpha,
 * and slide toward the centre to leave a 15 dp gap. position is 0 for the centred page and ±1 for
 * the pages next to it.
 */
package com.drasano.gallery.utils

import android.view.View
import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import com.drasano.gallery.R
import kotlin.math.abs

class ZoomOutPageTransformer : ViewPager2.PageTransformer {

    private val  minScale: Float = 0.85f // 最小缩放比例
    private val  minAlpha:Float = 0.5f // 最小透明度
    private val  itemSpacingDp:Float = 15f // 上下物理尺寸间距

    override fun transformPage(view: View, position: Float) {
        // If the page lacks this view, only the alpha changes are skipped.
        val imageView = view.findViewById<ImageView>(R.id.photoView)

        val pageWidth = view.width
        val pageHeight = view.height
        // 将dp比例转换为像素
        var itemSpacingPixel = itemSpacingDp * view.resources.displayMetrics.density

        // 正常显示动画是： position从-1，-0.x，0，0.x，1
        val scale = minScale.coerceAtLeast(1 - abs(position))
        // Scale reaches its minimum at |position| 0.15. Example: position 0.1 gives scale 0.9,
        // verticalScale 0.1 and alpha 0.5 + (0.05 / 0.15) * 0.5 ≈ 0.67.
        val verticalScale = 1 - scale // 缩放后留出的比例
        val horizontal = pageWidth * verticalScale // 缩放后，左右留出的总像素 （直接计算）
        view.translationY = pageHeight * verticalScale / 2f // 上下居中

        when {
            position <= -1 -> { // 将要到达前一页
                imageView?.alpha = minAlpha // 透明度
                view.translationX = horizontal / 2f - itemSpacingPixel // 水平居右
                view.scaleX = minScale
                view.scaleY = minScale
            }
            // translationX grows linearly with position and equals the outer branches' values at
            // -1 and 1, so pages don't jump when they cross those points.
            position < 1 -> { // [-1, 1]
                val alpha = minAlpha + (scale - minScale) / (1 - minScale) * (1 - minAlpha) // 透明度从minAlpha到1
                imageView?.alpha = alpha // 透明度
                view.translationX = position * (itemSpacingPixel - horizontal / 2f)
                view.scaleX = scale
                view.scaleY = scale
            }
            else -> { // 已经到达下一页
                imageView?.alpha = minAlpha // 透明度
                view.translationX = itemSpacingPixel - horizontal / 2f // 紧靠左边
                view.scaleX = minScale
                view.scaleY = minScale
            }
        }
    }
}
