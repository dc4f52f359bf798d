/*
 * Draws a text table: a header row of x labels, a header column of y labels, a curved divider
 * splitting the corner cell between the x and y names, and dataLists values in the body. Each
 * setter stores its input and calls postInvalidate, so onDraw renders the latest state. Cell sizes
 * come from viewWidth and viewHeight, which onMeasure fills.
 */
package com.torrelin.atom.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.torrelin.resource.R
import unnamed.ResourceHelper

class ImuFormView @JvmOverloads constructor(
    var mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    View(mContext, attrs, defStyleAttr) {
    /**
     * Drawable area, set in onMeasure to the measured size less 6 px padding on each side; both
     * stay 0 until the first measure.
     */
    private var viewWidth = 0f
    private var viewHeight = 0f

    private val gridPaint: Paint = Paint().apply {
        isAntiAlias = true
        strokeWidth = ResourceHelper.dpToPx(mContext, 1f)
        color = ResourceHelper.getColor(mContext, R.color.white)
    }

    private val linePaint: Paint = Paint().apply {
        isAntiAlias = true
        strokeWidth = ResourceHelper.dpToPx(mContext, 1f)
        color = ResourceHelper.getColor(mContext, R.color.white)
        style = Paint.Style.STROKE
    }

    private val textPaint: Paint = Paint().apply {
        isAntiAlias = true
        strokeWidth = ResourceHelper.dpToPx(mContext, 1f)
        color = ResourceHelper.getColor(mContext, R.color.white)
        textSize = ResourceHelper.dpToPx(mContext, 14f)
        isFakeBoldText = true
        textAlign = Paint.Align.CENTER
    }

    private val highlightPaint: Paint = Paint().apply {
        isAntiAlias = true
        strokeWidth = ResourceHelper.dpToPx(mContext, 1f)
        color = ResourceHelper.getColor(mContext, R.color.red)
        textSize = ResourceHelper.dpToPx(mContext, 14f)
        isFakeBoldText = true
        textAlign = Paint.Align.CENTER
    }

    private var xUnit: String? = null
    private var xName: String? = null
    private var yUnit: String? = null
    private var yName: String? = null
    private var xLabels = emptyList<String>()
    private var yLabels = emptyList<String>()
    private var dataLists: ArrayList<List<String?>> = ArrayList()
    private val maxPoints = 100

    fun setYData(items: List<String>, name: String?, unit: String?) {
        yLabels = items
        yName = name
        yUnit = unit
        postInvalidate()
    }

    fun setXData(items: List<String>, name: String?, unit: String?) {
        xLabels = items
        xName = name
        xUnit = unit
        postInvalidate()

    }

    public override fun onDraw(pCanvas: Canvas) {
        super.onDraw(pCanvas)
        // Nothing at all is drawn, not even the border, until both label lists are non-empty.
        if (xLabels.isEmpty()) return
        if (yLabels.isEmpty()) return
        val paddingStart = 6f
        val paddingTop = 6f
        // One column for the y labels plus one per x label; e.g. width 400 with 3 x labels gives
        // xItem 100, and i from 0 to 4 draws lines at x 6, 106, 206, 306 and 406, the last being
        // the right edge.
        val xItem = viewWidth / (xLabels.size + 1)
        for (i in 0..xLabels.size + 1) {
            val x = i * xItem + paddingStart
            pCanvas.drawLine(x, paddingTop, x, viewHeight + paddingTop, gridPaint)
        }
        val yItem = viewHeight / (yLabels.size + 1)
        for (i in 0..yLabels.size + 1) {
            val y = i * yItem + paddingTop
            pCanvas.drawLine(paddingStart, y, viewWidth + paddingStart, y, gridPaint)
        }

        pCanvas.drawLine(1f, 1f, viewWidth + paddingStart * 2 - 1, 1f, gridPaint)
        pCanvas.drawLine(
            viewWidth + paddingStart * 2 - 1,
            1f,
            viewWidth + paddingStart * 2 - 1,
            viewHeight + paddingTop * 2 - 1,
            gridPaint
        )
        pCanvas.drawLine(
            viewWidth + paddingStart * 2 - 1,
            viewHeight + paddingTop * 2 - 1,
            1f,
            viewHeight + paddingTop * 2 - 1,
            gridPaint
        )
        pCanvas.drawLine(1f, viewHeight + paddingTop * 2 - 1, 1f, 1f, gridPaint)

        val x: Float = paddingStart
        val y: Float = 0 * xItem + x
        val xCenter = xItem / 2f
        val yCenter = yItem / 2f
        val xEnd = xItem + paddingStart
        val yEnd = yItem + paddingTop

        // The two quadratic curves run from the top-left corner through the first cell's centre to
        // its bottom-right corner, splitting that cell between the x name and the y name.
        val mPath = Path()
        mPath.moveTo(y, paddingTop)
        mPath.quadTo(xCenter, paddingTop - 4, xCenter, yCenter)
        pCanvas.drawPath(mPath, linePaint)

        val mPath1 = Path()
        mPath1.moveTo(xCenter, yCenter)
        mPath1.quadTo(xCenter, yEnd + 4, xEnd, yEnd)
        pCanvas.drawPath(mPath1, linePaint)

        // A null xName or yName is drawn as empty text.
        pCanvas.drawText(
            xName ?: "",
            (xEnd + xCenter) / 2,
            (yEnd + paddingTop) / 2 + textPaint.textSize / 5,
            textPaint
        )
        pCanvas.drawText(
            yName ?: "",
            (y + xCenter) / 2,
            (yEnd + paddingTop) / 2 + textPaint.textSize / 5,
            textPaint
        )

        xLabels.forEachIndexed { i, it ->
            //第一个数据的起始位置是第一个格子的中间，往后每一个数据的起始位置是前一位置加上间距。
            val x = i.div(1f) * xItem + xEnd + xCenter
            val y = yCenter + paddingTop + textPaint.textSize / 5
            pCanvas.drawText(it, x, y, textPaint)
        }

        yLabels.forEachIndexed { i, it ->
            val x = xCenter + paddingStart
            // Row label i is centred in the first column of grid row i + 1.
            val y = yEnd + yCenter + i.div(1f) * yItem + textPaint.textSize / 5
            pCanvas.drawText(it, x, y, textPaint)
        }

        if (dataLists.isEmpty())  return
        // Values are drawn only with one inner list per x label, each holding one entry per y
        // label; otherwise the grid and labels show without values.
        if (dataLists.size != xLabels.size) return

        dataLists.forEach { mList ->
            if (mList.size != yLabels.size) {
                // Non-local return from the inline forEach ends onDraw, so one wrong-sized column
                // hides all values.
                return@onDraw
            }
        }
        // Each inner list is a column: index picks the x column and yr the row, matching the label
        // positions.
        dataLists.forEachIndexed { index,  it ->
            val xNext = xEnd + xCenter + index.div(1f) * xItem
            val y = yEnd + yCenter +  highlightPaint.textSize / 5
            (0 until it.size).forEach { yr ->
                val yz = y + yr * yItem
                // A null entry is drawn as the text "null".
                val text = dataLists[index][yr] ?: "null"
                // The colour is set to white before each value, so values are drawn in white.
                highlightPaint.color = Color.WHITE
                pCanvas.drawText(text, xNext, yz, highlightPaint)
            }
        }
    }


    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        viewWidth = (width - 12f)
        viewHeight = (height - 12f)
    }


    /**
     * Keeps the caller's list itself, not a copy, so later changes to it show on the next redraw.
     */
    fun setData(dataLists: ArrayList<List<String?>>) {
        this.dataLists = dataLists
        postInvalidate()
    }


}
