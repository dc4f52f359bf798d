/*
 * A text view that shifts its drawing so the trimmed text and a left or right compound drawable
 * sit together in the middle of the view. onDraw measures the text with leading and trailing
 * characters up to space stripped, then adds the drawable width and padding. It translates the
 * canvas by the computed offset, lets the base class draw, then restores the canvas.
 */
package com.torrelin.atom.views

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

class DrawableTextView: AppCompatTextView {

    constructor(context: Context) : this(context, null)

    constructor(context: Context,attributeSet: AttributeSet?) : this(context, attributeSet,0)

    constructor(context: Context,attributeSet: AttributeSet?, defStyleAttr: Int) : super(context,attributeSet, defStyleAttr)

    override fun onDraw(canvas: Canvas) {
        val drawableArray = compoundDrawables
        val leftDrawable = drawableArray[0]
        val rightDrawable = drawableArray[2]
        val paint = paint
        val content = text.toString()

        var center = content.length
        val length = content.length - 1
        // 开始位置
        var start = 0
        // 结束位置
        var end = length
        var hasLetter = false

        // Walks inward from both ends; empty or all-blank text leaves start past end, so the
        // measured substring is empty and its width is 0.
        while (start <= end) {
            // 如果开始切除空格
            center = if (!hasLetter) start else end
            val judgement = content[center] <= ' '
            if (!hasLetter) {
                if (!judgement) {
                    hasLetter = true
                } else {
                    start += 1
                }
            } else {
                if (!judgement){
                    break
                }
                end -= 1
            }
        }

        val textLength = paint.measureText(content.subSequence(start, end + 1).toString())
        val restoreCount = canvas.saveCount

        if (leftDrawable != null) {
            val calTextLength =
                textLength.toInt() + leftDrawable.intrinsicWidth + compoundDrawablePadding

            canvas.save()
            // Example: width 300, text 100, drawable 40 and padding 10 give 150, so the canvas
            // moves 75 px right.
            canvas.translate((width - calTextLength) / 2.0f, 0.0f)
        }

        if (rightDrawable != null) {
            gravity = Gravity.END or Gravity.CENTER_VERTICAL

            val calTextLength =
                textLength.toInt() + rightDrawable.intrinsicWidth + compoundDrawablePadding

            canvas.save()
            if (width > calTextLength) {
                val transWidth = (width - calTextLength) / 2.0f
                canvas.translate(-transWidth, 0.0f)
            }
        }
        super.onDraw(canvas)
        // Restoring to the count taken before either save undoes both translations, even when both
        // drawables exist.
        canvas.restoreToCount(restoreCount)
    }
}
