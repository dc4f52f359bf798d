/*
 * Draws a signal-strength chart of scanned channels inside a centered plot rectangle: a framed
 * grid with dBm labels, a gradient polyline of each channel's dBm, channel labels under the plot,
 * and a highlighted bar for the peak channel. setChannels stores a ScanResult and schedules a
 * redraw. On the first draw, onDraw sizes the plot and configures the paints, then draws the
 * layers in a fixed order so later layers sit on top. The grid, curve and marker share one Path,
 * and all labels share one text Paint, so each user resets the path and the marker restores the
 * text color it changes.
 */
package com.torrelin.atom.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.torrelin.resource.R
import unnamed.ResourceHelper
import unnamed.ScanResult

class FpvFreqScanView : View {

    private var viewWidth = 0
    private var viewHeight = 0
    private var initialized = false

    /**
     * Latest data from setChannels; while it is null, the grid and a 13-column axis are still
     * drawn, but no curve or marker.
     */
    private var scanResult: ScanResult? = null

    private var gridPaint = Paint()
    private var textPaint = Paint()
    private var curvePaint = Paint()
    private var borderPaint = Paint()
    private var fillPaint = Paint()
    /**
     * Shared by the grid frame, the curve and the marker triangles; each caller resets it before
     * adding segments.
     */
    private var path = Path()

    /**
     * Fraction of the measured width and height that the plot occupies; the remainder is split
     * evenly into margins on both sides for the labels.
     */
    private val widthRatio = 0.8f
    private val heightRatio = 0.8f
    /**
     * Raw pixel radius passed straight to addRoundRect, unlike the dp-converted lengths below.
     */
    private val cornerRadius = 15f
    private val strokeWidth = ResourceHelper.dp(context, 0.5f)
    private val tickLength = ResourceHelper.dp(context, 10f)
    private val textPadding = ResourceHelper.dp(context, 8f) // 文字与坐标轴的间隔


    /**
     * Color resource IDs, not color values; they are resolved when the paints are configured.
     */
    private val gridColor = R.color.gray_666
    private val lightColor = R.color.white
    private val barColor = R.color.white_30

    /**
     * Vertical scale: -60 dBm maps to the top edge and -110 dBm to the bottom, so the 50 dB span
     * fills five 10 dB grid rows.
     */
    private val maxDbm = -60
    private val minDbm = -110


    private val plotRect = RectF()

    /**
     * Resolved once at construction and used as the two ends of the curve's vertical gradient.
     */
    private val gradientTopColor = ContextCompat.getColor(context, R.color.color_fpv_scan_top)    // 顶部颜色
    private val gradientBottomColor = ContextCompat.getColor(context, R.color.color_fpv_scan_bottom) // 底部颜色


    /**
     * JvmOverloads generates the one-, two- and three-argument constructors, which covers creation
     * both from code and from XML inflation.
     */
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, def: Int = 0) : super(context, attrs, def)

    /**
     * Splits the plot width into one column per channel. It writes CH1, CH3, CH5 and so on (the
     * even indices) centered under their columns, and draws a short tick up from the bottom edge
     * at each boundary between columns. With 13 columns on a 400 px plot, each column is about
     * 30.8 px wide and there are 12 ticks.
     */
    private fun drawChannelAxis(canvas: Canvas?) {
        scanResult?.channels?.let {
            val channelCount = it.size
            val channels = mutableListOf<String>()
            for (i in 1..channelCount) {
                channels.add("CH$i")
            }
            val stepX = plotRect.width() / channelCount
            val textBounds = Rect()
            val startPoint = Point()
            val endPoint = Point()
            for (i in 0 until channelCount) {
                val label = channels[i]
                // 测量文本
                textPaint.getTextBounds(label, 0, label.length, textBounds)
                // Centers the label in column i by starting half its measured width left of the
                // column's middle.
                val textX = plotRect.left + i * stepX + stepX / 2 - textBounds.width() / 2
                val textY = plotRect.bottom + textBounds.height() + textPadding
                // Only every second label is drawn, so neighbouring labels do not have to fit
                // within a single column width.
                if (i % 2 == 0) {
                    canvas?.drawText(label, textX, textY, textPaint)
                }
                // The last column gets no tick because its right boundary is the frame edge.
                if (i != channelCount - 1) {
                    val x = (plotRect.left + (i + 1) * stepX).toInt()
                    startPoint.x = x
                    startPoint.y = plotRect.bottom.toInt()
                    val start = startPoint.y
                    endPoint.x = x
                    endPoint.y = (start - tickLength / 3).toInt()
                    val end = endPoint.y
                    canvas?.drawLine(startPoint.x.toFloat(), startPoint.y.toFloat(), x.toFloat(), end.toFloat(), gridPaint)
                }
            }
        } ?: let {
            val channelCount = 13
            val channels = mutableListOf<String>()
            for (i in 1..channelCount) {
                channels.add("CH$i")
            }
            val stepX = plotRect.width() / channelCount
            val textBounds = Rect()
            val startPoint = Point()
            val endPoint = Point()
            for (i in 0 until channelCount) {
                val label = channels[i]
                // 测量文本
                textPaint.getTextBounds(label, 0, label.length, textBounds)
                val textX = plotRect.left + i * stepX + stepX / 2 - textBounds.width() / 2
                val textY = plotRect.bottom + textBounds.height() + textPadding
                if (i % 2 == 0) {
                    canvas?.drawText(label, textX, textY, textPaint)
                }
                if (i != channelCount - 1) {
                    val x = (plotRect.left + (i + 1) * stepX).toInt()
                    startPoint.x = x
                    startPoint.y = plotRect.bottom.toInt()
                    val start = startPoint.y
                    endPoint.x = x
                    endPoint.y = (start - tickLength / 3).toInt()
                    val end = endPoint.y
                    canvas?.drawLine(startPoint.x.toFloat(), startPoint.y.toFloat(), x.toFloat(), end.toFloat(), gridPaint)
                }
            }
        }
    }

    /**
     * Maps each channel's dbm to a point in the middle of its column and joins the points into one
     * polyline. The height is the fraction of the way from minDbm to maxDbm: -85 dBm gives
     * (-85+110)/50 = 0.5, which is the vertical middle. Any exception while building the curve is
     * caught, and no curve is drawn in that frame.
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
                    // A reading at or below -110 dBm, or near or above -60, would put the point on
                    // or outside the frame. These loops move y one pixel at a time until it lies
                    // strictly between top+7 and bottom-2. For -120 dBm the ratio is -0.2, so y
                    // starts 0.2 plot heights below the bottom and is stepped back up.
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
     * Draws only when channels, peak and peakIndex are all present. Outlines the peakIndex column
     * at full plot height and fills it from the bottom up to the peak's dbm. Then adds white
     * triangles pointing inward from the bar's top and bottom edges, and writes the peak value
     * above the bar.
     */
    private fun drawCurrentChannelMarker(canvas: Canvas?) {
        scanResult?.let { result ->
            result.channels?.let { channels ->
                result.peak?.let { peak ->
                    result.peakIndex?.let { currentChannel ->
                        val channelCount = channels.size
                        val stepX = plotRect.width() / channelCount

                        // Inset vertically by strokeWidth so the 2 dp outline does not lie on the
                        // frame line.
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
                            // Uses the same dbm-to-height ratio as the curve, but without
                            // clamping, so a peak above -60 dBm makes the fill taller than the
                            // outlined bar.
                            val rssiRatio = (peak.dbm - minDbm).toFloat() / (maxDbm - minDbm)
                            top = bottom - plotRect.height() * rssiRatio
                        }
                        // 画矩形
                        fillPaint.color = resources.getColor(barColor)
                        // The fill is drawn before the outline so the outline stays visible on
                        // top.
                        canvas?.drawRect(fillRect, fillPaint)
                        canvas?.drawRect(barRect, borderPaint)

                        // 绘制在顶部的白色三角形
                        val triangleSize = ResourceHelper.dp(context, 8f) // 调整三角形大小
                        path.reset()
                        // Two points on the bar's top edge on either side of center, plus one half
                        // the size below, form a triangle pointing down into the bar.
                        path.moveTo(barRect.centerX() - triangleSize / 2, barRect.top) // 左侧顶点
                        path.lineTo(barRect.centerX() + triangleSize / 2, barRect.top) // 右侧顶点
                        path.lineTo(barRect.centerX(), barRect.top + triangleSize / 2)   // 底部顶点
                        // fillPaint was just used for the translucent bar, so it is switched to
                        // white for both triangles.
                        fillPaint.color = resources.getColor(lightColor)
                        canvas?.drawPath(path, fillPaint)

                        // 绘制在底部的白色三角形
                        path.reset()
                        path.moveTo(barRect.centerX() - triangleSize / 2, barRect.bottom) // 左侧顶点
                        path.lineTo(barRect.centerX() + triangleSize / 2, barRect.bottom) // 右侧顶点
                        path.lineTo(barRect.centerX(), barRect.bottom - triangleSize / 2)
                        canvas?.drawPath(path, fillPaint) // 用同样的填充画笔
                        // 绘制 RSSI 数值
                        val rssiText = "${peak.dbm}dBm"
                        val rssiTextBounds = Rect()
                        // 首先测量文本
                        textPaint.getTextBounds(rssiText, 0, rssiText.length, rssiTextBounds)

                        val textX = barRect.centerX() - rssiTextBounds.width() / 2  // 将文本放在竖条的中心
                        // The baseline sits textPadding above the bar, in the margin above the
                        // plot.
                        val textY = barRect.top - textPadding // 将其放在竖条的上方
                        // 设置亮一点的绘制数字的画笔
                        textPaint.color = resources.getColor(lightColor)
                        canvas?.drawText(rssiText, textX, textY, textPaint)
                        // textPaint is shared with the axis and grid labels, so its gray color is
                        // restored after the bright peak label.
                        textPaint.color = resources.getColor(gridColor)
                    }
                }
            }
        }
    }

    /**
     * Places txt so its measured right edge lands at the given x. It centers the text vertically
     * near the given y by moving the baseline down half the measured height. Used for the dBm
     * labels left of the frame.
     */
    private fun drawRightAlignedText(canvas: Canvas?, rightCenterPointX: Int, rightCenterPointY: Int, txt: String) {
        val textBounds = Rect()
        textPaint.getTextBounds(txt, 0, txt.length, textBounds)
        val textWidth: Int = textBounds.width()
        val textHeight: Int = textBounds.height()
        val x = rightCenterPointX - textWidth
        val y = rightCenterPointY + textHeight / 2
        canvas?.drawText(txt, x.toFloat(), y.toFloat(), textPaint)
    }

    /**
     * Starts txt textPadding to the right of the given x, with the same vertical centering; used
     * for the labels right of the frame.
     */
    private fun drawLeftAlignedText(canvas: Canvas?, leftCenterPointX: Int, leftCenterPointY: Int, txt: String) {
        val textBounds = Rect()
        textPaint.getTextBounds(txt, 0, txt.length, textBounds)
        val x = leftCenterPointX + textPadding
        val y = leftCenterPointY + textBounds.height() / 2
        canvas?.drawText(txt, x.toFloat(), y.toFloat(), textPaint)
    }

    /**
     * Draws the rounded frame and four short left-edge ticks at each fifth of the height. Adds six
     * dBm labels at the row boundaries, three labels beside the right edge, and two full-width
     * lines.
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
        // 绘制文字
        // 左侧
        for (i in 0 until 6) {
            // Row i of 0..5 is labelled maxDbm - 10*i, giving -60 down to -110 to match the
            // curve's scale.
            drawRightAlignedText(canvas, (plotRect.left - textPadding).toInt(), (plotRect.top + i * plotRect.height() / 5).toInt(), (maxDbm - i * 10).toString())
        }

        // 右侧
        for (i in 0..2) {
            // These labels sit at the 3/5, 4/5 and bottom row boundaries of the right edge.
            drawLeftAlignedText(canvas, (plotRect.left + plotRect.width()).toInt(), (plotRect.top + (3 + i) * plotRect.height() / 5).toInt(), when (i) {
                0 -> "≈1km"
                1 -> "≈4km"
                2 -> "MHZ"
                else -> ""
            })
        }

        // 底部两条开始直线
        startPoint.x = plotRect.left.toInt()
        // Each line sits one twenty-fifth of the plot height below its row. On a 240 px plot this
        // one is at 144 + 9.6 = 153.6, truncated to 153 px below the top.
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
     * Its body runs only on the first draw, after measurement; later size changes do not move
     * plotRect or the gradient. For a 500 x 300 view, the plot spans 50..450 horizontally and
     * 30..270 vertically.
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

            gridPaint.color = resources.getColor(gridColor)
            gridPaint.style = Paint.Style.STROKE
            gridPaint.strokeWidth = strokeWidth
            gridPaint.isAntiAlias = true

            borderPaint.color = resources.getColor(lightColor)
            borderPaint.style = Paint.Style.STROKE
            borderPaint.strokeWidth = ResourceHelper.dp(context, 2f)
            borderPaint.isAntiAlias = true

            textPaint.color = resources.getColor(gridColor)
            textPaint.style = Paint.Style.FILL
            textPaint.textSize = ResourceHelper.sp(context, 12f) // 设置文字大小
            textPaint.isAntiAlias = true

            fillPaint.color = resources.getColor(lightColor)
            fillPaint.style = Paint.Style.FILL
            fillPaint.isAntiAlias = true

            curvePaint.color = resources.getColor(gridColor)
            curvePaint.style = Paint.Style.STROKE
            curvePaint.strokeWidth = ResourceHelper.dp(context, 1.5f)
            curvePaint.isAntiAlias = true

            // The gradient runs from the bottom color at plotRect.bottom to the top color at
            // plotRect.top and is clamped beyond, so the curve's color follows its height.
            curvePaint.shader = LinearGradient(plotRect.left, plotRect.bottom, plotRect.left, plotRect.top, gradientBottomColor, gradientTopColor, Shader.TileMode.CLAMP)

        }
    }

    /**
     * The marker is drawn last so its bar and text lie over the curve and the axis.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        initPaints()
        drawGrid(canvas)
        drawSpectrumCurve(canvas)
        drawChannelAxis(canvas)
        drawCurrentChannelMarker(canvas)
    }


    /**
     * postInvalidate schedules onDraw through the UI thread's message queue; passing null removes
     * the curve and marker.
     */
    public fun setChannels(scanResult: ScanResult?) {
        this.scanResult = scanResult
        postInvalidate()
    }
}
