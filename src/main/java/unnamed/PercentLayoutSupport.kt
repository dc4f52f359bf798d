/*
 * readAttributes fills the radii, the circle flag and the stroke, and it must run before
 * onSizeChanged, which builds the shape path and its complement from the padded size. draw uses
 * those two paths, so before the first size change it clears and strokes nothing.
 */
package unnamed

import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import com.lorrovia.common.R

/**
 * Rounded corners (or a circle) and an optional outline for the percent layouts: draw clears what
 * lies outside the rounded shape, and touches outside the padded area are not taken.
 */
class PercentLayoutSupport {
    /**
     * Four corners as x,y pairs in Path order: top-left, top-right, bottom-right, bottom-left.
     */
    private val radii = FloatArray(8)
    private var asCircle = false
    private var strokeColor = Color.WHITE
    private var strokeWidth = 0
    private val shape = Path()
    private val outside = Path()
    private val visibleRect = Rect()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /** Reads the round_ and stroke attributes; true when any of them asks for clipping or an outline. */
    fun readAttributes(array: TypedArray): Boolean {
        asCircle = array.getBoolean(R.styleable.PercentLayout_Layout_round_as_circle, false)
        val corner = array.getDimensionPixelSize(R.styleable.PercentLayout_Layout_round_corner, 0)
        val topLeft = array.getDimensionPixelSize(R.styleable.PercentLayout_Layout_round_corner_top_left, corner)
        val topRight = array.getDimensionPixelSize(R.styleable.PercentLayout_Layout_round_corner_top_right, corner)
        val bottomRight = array.getDimensionPixelSize(R.styleable.PercentLayout_Layout_round_corner_bottom_right, corner)
        val bottomLeft = array.getDimensionPixelSize(R.styleable.PercentLayout_Layout_round_corner_bottom_left, corner)
        // Each corner falls back to round_corner: corner 16 with top_left 8 gives radii
        // 8,8,16,16,16,16,16,16.
        listOf(topLeft, topRight, bottomRight, bottomLeft).forEachIndexed { i, r ->
            radii[2 * i] = r.toFloat()
            radii[2 * i + 1] = r.toFloat()
        }
        strokeColor = array.getColor(R.styleable.PercentLayout_Layout_layout_stroke_color, Color.WHITE)
        strokeWidth = array.getDimensionPixelSize(R.styleable.PercentLayout_Layout_layout_stroke_width, 0)
        val clip = array.getBoolean(R.styleable.PercentLayout_Layout_enable_clip, false)
        return clip || asCircle || strokeWidth > 0 || radii.any { it > 0f }
    }

    fun onSizeChanged(view: View, w: Int, h: Int) {
        visibleRect.set(view.paddingLeft, view.paddingTop, w - view.paddingRight, h - view.paddingBottom)
        shape.reset()
        if (asCircle) {
            // This is the largest circle that fits the padded area: a 200x120 view with padding 10
            // gives a 180x100 rect and a radius-50 circle centred at (100, 60).
            val radius = minOf(visibleRect.width(), visibleRect.height()) / 2f
            shape.addCircle(visibleRect.exactCenterX(), visibleRect.exactCenterY(), radius, Path.Direction.CW)
        } else {
            shape.addRoundRect(RectF(visibleRect), radii, Path.Direction.CW)
        }
        outside.reset()
        outside.addRect(0f, 0f, w.toFloat(), h.toFloat(), Path.Direction.CW)
        // The view's full rect minus the shape, which is the area draw erases.
        outside.op(shape, Path.Op.DIFFERENCE)
    }

    /** Runs on a saved layer after the children have drawn. */
    fun draw(canvas: Canvas) {
        // Style is reset each time because the stroke branch leaves the shared paint in STROKE.
        paint.style = Paint.Style.FILL
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        canvas.drawPath(outside, paint)
        paint.xfermode = null
        // The outline is drawn after the clear because a stroke is centred on its path: its outer
        // half lies in the cleared area and would be erased if drawn first.
        if (strokeWidth > 0) {
            paint.style = Paint.Style.STROKE
            paint.color = strokeColor
            paint.strokeWidth = strokeWidth.toFloat()
            canvas.drawPath(shape, paint)
        }
    }

    /**
     * Returns the same Rect object, which each onSizeChanged overwrites.
     */
    fun getVisibleRect(): Rect = visibleRect
}
