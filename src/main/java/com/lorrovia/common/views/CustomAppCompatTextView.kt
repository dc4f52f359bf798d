/*
 * A text view whose width spec is always replaced by an exact width before measuring. The width is
 * taken from a fixed layout width or from the measured single-line text plus horizontal padding.
 * It is capped by an optional maxWidth attribute read once at construction, or else fitted to the
 * parent's measure spec.
 */
package com.lorrovia.common.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.lorrovia.common.R

class CustomAppCompatTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Int.MAX_VALUE means no cap; it is also the fallback when the attribute is missing.
     */
    private var maxWidth = Int.MAX_VALUE

    init {
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.CustomAppCompatTextView)
            // 获取maxWidth属性的值
            maxWidth = a.getDimensionPixelSize(R.styleable.CustomAppCompatTextView_maxWidth, Int.MAX_VALUE)
            a.recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val layoutWidth = layoutParams.width

        // 计算文本的实际宽度
        val actualWidth = when {
            // Only a fixed positive layout width is used as given; MATCH_PARENT (-1) and
            // WRAP_CONTENT (-2) fall through to measuring the text.
            layoutWidth > 0 -> layoutWidth
            else -> (paint.measureText(text.toString()) + paddingLeft + paddingRight).toInt()
        }

        // 根据设置的maxWidth和MeasureSpec模式计算最终宽度
        val finalWidth = when {
            // When a cap is set it decides the width on its own, ahead of the parent's limit: text
            // 300px wide, maxWidth 200 and an AT_MOST spec of 150 give 200.
            maxWidth != Int.MAX_VALUE -> actualWidth.coerceAtMost(maxWidth)
            widthMode == MeasureSpec.AT_MOST -> actualWidth.coerceAtMost(widthSize)
            widthMode == MeasureSpec.EXACTLY -> widthSize
            else -> actualWidth
        }

        // The result is passed to super as an EXACTLY spec, so the text is laid out and wrapped at
        // that width.
        val finalMeasureSpec = MeasureSpec.makeMeasureSpec(finalWidth, MeasureSpec.EXACTLY)
        super.onMeasure(finalMeasureSpec, heightMeasureSpec)
    }
}
