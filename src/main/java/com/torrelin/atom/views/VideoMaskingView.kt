/*
 * Darkens the areas to the left and right of a centred strip as wide as contentWidth and covering
 * the full height. setContentSize stores the size and calls postInvalidate, so it can be called
 * from any thread. For example, a width of 1080 with content 720 gives two 180px bars. Until a
 * size is set, contentWidth is 0, so the two bars meet in the middle and the whole view is masked.
 */
package com.torrelin.atom.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import com.torrelin.resource.R
import unnamed.ResourceHelper

class VideoMaskingView(var mContext: Context, attrs: AttributeSet?, defStyleAttr: Int) : View(
    mContext,
    attrs,
    defStyleAttr
) {
    private val maskPaint: Paint
    private val clearPaint: Paint
    private var contentWidth = 0
    private var contentHeight = 0

    constructor(mContext: Context) : this(mContext, null, 0)

    constructor(mContext: Context, attrs: AttributeSet?) : this(mContext, attrs, 0)


    init {
        var localPaint = Paint()
        localPaint.isAntiAlias = true
        localPaint.color = ResourceHelper.getColor(mContext, R.color.blackFortyPercent)
        this.maskPaint = localPaint

        localPaint = Paint()
        localPaint.isAntiAlias = true
        // The middle strip is drawn with a transparent colour under the default transfer mode, so
        // it leaves the underlying pixels unchanged.
        localPaint.color = ResourceHelper.getColor(mContext, R.color.transparent)
        this.clearPaint = localPaint
    }

    fun setContentSize(w: Int, h: Int) {
        this.contentWidth = w
        this.contentHeight = h

        postInvalidate()
    }

    protected override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Integer division drops the odd pixel: a width of 1081 with content 720 gives a 180px
        // left bar and a 181px right bar.
        var localRect = Rect(0, 0, (this.width - this.contentWidth) / 2, this.height)
        canvas.drawRect(localRect, this.maskPaint)

        val left = (this.width - this.contentWidth) / 2
        localRect = Rect(left, 0, left + this.contentWidth, this.height)
        canvas.drawRect(localRect, this.clearPaint)

        localRect = Rect(
            left + this.contentWidth, 0,
            this.width, this.height
        )
        canvas.drawRect(localRect, this.maskPaint)
    }
}
