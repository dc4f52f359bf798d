/*
 * Draws a compact, text-free version of the channel scan chart: a framed grid, a gradient polyline
 * of each channel's dBm, and an outlined, partly filled bar for the peak channel. setChannels
 * stores a ScanResult and schedules a redraw. On the first draw, onDraw sets the plot rectangle
 * and paints from the measured size. It then draws the grid, curve and marker in that order, and
 * all three share one Path that each resets before use.
 */
package com.torrelin.atom.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import com.torrelin.resource.R
import unnamed.ResourceHelper
import unnamed.ScanResult

class FpvMinFreqScanView @JvmOverloads constructor(
    var mContext: Context,
    attrs: AttributeSet? = null,
    def: Int = 0
) : View(mContext, attrs, def) {

    private var viewWidth = 0
    private var viewHeight = 0
    private var initialized = false

    /**
     * Latest data from setChannels; while it is null, only the grid is drawn.
     */
    private var scanResult: ScanResult? = null

    private var gridPaint = Paint()
    private var curvePaint = Paint()
    private var borderPaint = Paint()
    private var fillPaint = Paint()
    private var path = Path()

    /**
     * The plot takes 94% of the width and 89% of the height, centered; a 200 x 100 view gives a
     * plot spanning 6..194 horizontally and 5.5..94.5 vertically.
     */
    private val widthRatio = 0.94f
    private val heightRatio = 0.89f
    private val cornerRadius = 2f
    private val strokeWidth = ResourceHelper.dp(mContext, 0.5f)
    private val tickLength = ResourceHelper.dp(mContext, 2f)

    /**
     * Color resource IDs, resolved through ResourceHelper when the paints are configured.
     */
    private val gridColor = R.color.gray_666
    private val lightColor = R.color.white
    private val barColor = R.color.white_30

    /**
     * -60 dBm maps to the plot's top edge and -110 dBm to its bottom.
     */
    private val maxDbm = -60
    private val minDbm = -110


    private val plotRect = RectF()

    private val gradientTopColor = ResourceHelper.color(mContext, R.color.color_fpv_scan_top)    // 顶部颜色
    private val gradientBottomColor = ResourceHelper.color(mContext, R.color.color_fpv_scan_bottom) // 底部颜色


    /**
     * Each channel becomes a point in the middle of its column, raised by the fraction (dbm -
     * minDbm)/50 of the plot height; -85 dBm lands halfway up. An exception while building the
     * path is caught, and no curve is drawn in that frame.
     */
    private fun drawSpectrumCurve(canvas: Canvas?) {
        try {
            scanResult?.channels?.let {
                val channelCount = it.size
                val stepX = plotRect.width() / channelCount
                path.reset()
                for (i in 0 until channelCount) {
                    val rssi = it[i].dbm
                    val rssiRatio = (rssi - minDbm).toFloat() / (maxDbm - minDbm)
                    var x = plotRect.left + i * stepX + stepX / 2
                    var y = plotRect.bottom - plotRect.height() * rssiRatio
                    // A point on or beyond the frame is moved one pixel at a time until it lies
                    // strictly between top+7 and bottom-2, so out-of-range readings stay inside
                    // the frame.
                    while (y >= (plotRect.bottom - 2)) {
                        y -= 1
                    }
                    while (y <= plotRect.top + 7) {
                        y += 1
                    }
                    if (i == 0) {
                        path.moveTo(x, y)
                    } else {
                        path.lineTo(x, y)
                    }
                }
                canvas?.drawPath(path, curvePaint)
            }
        } catch (e: Exception) {
        }
    }


    /**
     * Draws nothing unless channels, peak and peakIndex are all non-null. The peakIndex column
     * gets a full-height outline inset by strokeWidth. It also gets a translucent fill rising from
     * the bottom to the peak's dbm, which is not clamped the way the curve is.
     */
    private fun drawCurrentChannelMarker(canvas: Canvas?) {
        scanResult?.let { result ->
            result.channels?.let { channels ->
                result.peak?.let { peak ->
                    result.peakIndex?.let { currentChannel ->
                        val channelCount = channels.size
                        val stepX = plotRect.width() / channelCount

                        val barRect = RectF().apply {
                            left = plotRect.left + currentChannel * stepX
                            top = plotRect.top + strokeWidth
                            right = left + stepX
                            bottom = plotRect.bottom - strokeWidth
                        }
                        val fillRect = RectF().apply {
                            left = barRect.left
                            right = barRect.right
                            bottom = barRect.bottom
                            val rssiRatio = (peak.dbm - minDbm).toFloat() / (maxDbm - minDbm)
                            top = bottom - plotRect.height() * rssiRatio
                        }
                        // 画矩形
                        fillPaint.color = ResourceHelper.color(mContext, barColor)
                        // The fill is drawn before the outline so the white border stays on top.
                        canvas?.drawRect(fillRect, fillPaint)
                        canvas?.drawRect(barRect, borderPaint)
                    }
                }
            }
        }
    }

    /**
     * Draws a frame with a 2 px corner radius and four 2 dp ticks on the left edge at each fifth
     * of the height. Adds two full-width lines, one twenty-fifth of the height below the 3/5 and
     * 4/5 rows.
     */
    private fun drawGrid(canvas: Canvas?) {
        // 绘制主框
        path.reset()
        path.addRoundRect(plotRect.left, plotRect.top, plotRect.right, plotRect.bottom, cornerRadius, cornerRadius, Path.Direction.CW)
        canvas?.drawPath(path, gridPaint)
        val startPoint = Point()
        val endPoint = Point()
        // 绘制左侧刻度线
        for (i in 1..4) {
            startPoint.x = plotRect.left.toInt()
            startPoint.y = (plotRect.top + i * plotRect.height() / 5).toInt()
            endPoint.x = plotRect.left.toInt() + tickLength.toInt()
            endPoint.y = startPoint.y
            canvas?.drawLine(startPoint.x.toFloat(), startPoint.y.toFloat(), endPoint.x.toFloat(), endPoint.y.toFloat(), gridPaint)
        }
        // 底部两条开始直线
        startPoint.x = plotRect.left.toInt()
        startPoint.y = (plotRect.top + 3 * plotRect.height() / 5 + plotRect.height() / 25).toInt()
        endPoint.x = plotRect.left.toInt() + plotRect.width().toInt()
        endPoint.y = startPoint.y
        canvas?.drawLine(startPoint.x.toFloat(), startPoint.y.toFloat(), endPoint.x.toFloat(), endPoint.y.toFloat(), gridPaint)
        // 第二条线
        startPoint.x = plotRect.left.toInt()
        startPoint.y = (plotRect.top + 4 * plotRect.height() / 5 + plotRect.height() / 25).toInt()
        endPoint.x = plotRect.left.toInt() + plotRect.width().toInt()
        endPoint.y = startPoint.y
        canvas?.drawLine(startPoint.x.toFloat(), startPoint.y.toFloat(), endPoint.x.toFloat(), endPoint.y.toFloat(), gridPaint)
    }

    /**
     * Its body runs only on the first draw, after measurement; later size changes leave plotRect
     * and the gradient unchanged.
     */
    private fun initPaints() {
        if (!initialized) {
            initialized = true
            viewWidth = this.measuredWidth
            viewHeight = this.measuredHeight
            // 定义绘制区域
            plotRect.left = viewWidth * (1 - widthRatio) / 2
            plotRect.top = viewHeight * (1 - heightRatio) / 2
            plotRect.right = plotRect.left + viewWidth * widthRatio
            plotRect.bottom = plotRect.top + viewHeight * heightRatio

            gridPaint.color = ResourceHelper.color(mContext, gridColor)
            gridPaint.style = Paint.Style.STROKE
            gridPaint.strokeWidth = strokeWidth
            gridPaint.isAntiAlias = true

            borderPaint.color = ResourceHelper.color(mContext, lightColor)
            borderPaint.style = Paint.Style.STROKE
            borderPaint.strokeWidth = ResourceHelper.dp(mContext, 0.5f)
            borderPaint.isAntiAlias = true

            fillPaint.color = ResourceHelper.color(mContext, lightColor)
            fillPaint.style = Paint.Style.FILL
            fillPaint.isAntiAlias = true

            curvePaint.color = ResourceHelper.color(mContext, gridColor)
            curvePaint.style = Paint.Style.STROKE
            curvePaint.strokeWidth = ResourceHelper.dp(mContext, 1f)
            curvePaint.isAntiAlias = true

            // The gradient runs from the bottom color at plotRect.bottom to the top color at
            // plotRect.top, clamped outside that range.
            curvePaint.shader = LinearGradient(plotRect.left, plotRect.bottom, plotRect.left, plotRect.top, gradientBottomColor, gradientTopColor, Shader.TileMode.CLAMP)

        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        initPaints()
        drawGrid(canvas)
        drawSpectrumCurve(canvas)
        drawCurrentChannelMarker(canvas)
    }


    /**
     * Stores the result and queues a redraw with postInvalidate; null removes the curve and marker
     * but keeps the grid.
     */
    public fun setChannels(scanResult: ScanResult?) {
        this.scanResult = scanResult
        postInvalidate()
    }
}
