/*
 * Draws a calibration diagram for one rocker: a background image, a center knob, four direction
 * indicators with gray tracks and arrows between them, a percentage label beside each indicator,
 * and a connector line from the knob to the top edge. All geometry is computed lazily from the
 * measured size on the first draw, and again only after that size changes, into nullable rect and
 * point fields that every draw helper reads. The caller feeds calibration state through
 * setProgress, and toggles leftRocker and gray; each of these schedules a redraw, and onDraw then
 * paints indicators, progress and the connector, in that order. With no calibration data every
 * direction shows 0% and a disabled indicator.
 */
package com.torrelin.atom.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import com.torrelin.resource.R

import unnamed.FeatureFlags
import unnamed.RemoterOtherData as RockerCalibrationData

class CalRockerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    def: Int = 0
) : View(context, attrs, def) {

    /**
     * Last object passed to setProgress; null means every direction is drawn as 0% with a disabled
     * indicator.
     */
    private var calibrationData: RockerCalibrationData? = null
    /**
     * Chooses which family of calibration accessors is read, the left rocker's or the right
     * rocker's, and which way the connector line runs. postInvalidate schedules a redraw and may
     * be called from any thread.
     */
    var leftRocker = false
        set(value) {
            field = value
            postInvalidate()
        }
    /**
     * Only switches the connector line between its enable and disable bitmaps; indicators and
     * tracks ignore it.
     */
    var gray = false
        set(value) {
            field = value
            postInvalidate()
        }
    /**
     * Size the current rects were built for; computeLayout compares these with the measured size
     * to decide whether to rebuild.
     */
    private var viewWidth: Int = 0
    private var viewHeight: Int = 0
    /**
     * False until the first computeLayout, so the first draw always builds geometry even if the
     * measured size is 0 x 0.
     */
    private var layoutComputed = false
    private val grayColor = ContextCompat.getColor(
        context,
        R.color.gray_999
    )
    private val color2AFF7B = ContextCompat.getColor(context, R.color.color_2AFF7B)
    /**
     * Filtering and dither smooth the bitmaps, which are always scaled from their full source size
     * into rects that are a percentage of the view.
     */
    private val bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        isFilterBitmap = true
        isDither = true
    }
    /**
     * Fills the tracks and arrows. Its color is switched to gray for the background pass and to
     * the other color for the progress pass within each drawProgress call.
     */
    private val trackPaint = Paint().apply {
        isAntiAlias = false
        style = Paint.Style.FILL
        color = grayColor
    }
    /**
     * Text size is set in computeLayout; the color is changed per label in drawProgress.
     */
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = color2AFF7B
        typeface = FeatureFlags.getTypeface()
    }
    /**
     * Pixel gap between each percentage label and its indicator.
     */
    private val textMargin = 5

    private var backgroundBitmap: Bitmap = BitmapFactory.decodeResource(
        resources,
        R.mipmap.img_bg_rocker
    )
    private var backgroundRect: Rect? = null
    /**
     * Background side as a percentage of the view's width and height, centered; the indicators sit
     * on its edges.
     */
    private val backgroundSizePercent = 65

    private var centerBitmap: Bitmap = BitmapFactory.decodeResource(
        resources,
        R.mipmap.img_icon_rocker_center
    )
    private var centerRect: Rect? = null
    /**
     * Knob side as a percentage of the view, centered; the tracks run from the indicators to its
     * edges.
     */
    private val centerSizePercent = 13

    private var leftIndicator: Rect? = null
    private var topIndicator: Rect? = null
    private var rightIndicator: Rect? = null
    private var bottomIndicator: Rect? = null
    /**
     * Indicator side as a percentage of the view; each indicator is centered on the midpoint of
     * one background edge.
     */
    private val indicatorSizePercent = 6
    private var indicatorDisableBitmap: Bitmap = BitmapFactory.decodeResource(
        resources,
        R.mipmap.img_icon_indicator_disable
    )
    private var indicatorEnableBitmap: Bitmap = BitmapFactory.decodeResource(
        resources,
        R.mipmap.img_icon_indicator_enable
    )

    private var lineLeftEnableBitmap: Bitmap = BitmapFactory.decodeResource(
        resources,
        R.mipmap.img_remoter_cal_line_segment_left_enable
    )

    private var lineRightEnableBitmap: Bitmap = BitmapFactory.decodeResource(
        resources,
        R.mipmap.img_remoter_cal_line_segment_right_enable
    )
    private var lineLeftDisableBitmap: Bitmap = BitmapFactory.decodeResource(
        resources,
        R.mipmap.img_remoter_cal_line_segment_left_disable
    )
    private var lineRightDisableBitmap: Bitmap = BitmapFactory.decodeResource(
        resources,
        R.mipmap.img_remoter_cal_line_segment_right_disable
    )

    /**
     * Each track and its three arrow points are assigned together in computeLayout, so a non-null
     * track means its points are non-null; drawProgress relies on this when it uses !! inside the
     * track's let.
     */
    private var leftTrack: Rect? = null
    private val leftArrowPoints = arrayOfNulls<Point>(3)
    private var topTrack: Rect? = null
    private val topArrowPoints = arrayOfNulls<Point>(3)
    private var rightTrack: Rect? = null
    private val rightArrowPoints = arrayOfNulls<Point>(3)
    private var bottomTrack: Rect? = null
    private val bottomArrowPoints = arrayOfNulls<Point>(3)
    /**
     * Arrow length along the track and width across it, as a percentage of the view's width and
     * height.
     */
    private val arrowSizePercent = 5
    /**
     * Where the arrow tip sits in the gap between knob and indicator, measured from the knob
     * outward on every side; see computeLayout for how the left and top sides invert it.
     */
    private val arrowPositionPercent = 50
    /**
     * The tracks are 2 * 3 = 6 pixels thick, fixed and not scaled with the view.
     */
    private val trackHalfWidth = 3

    // Sizes are percentages of the measured view; computed on first draw and after a size change
    private fun computeLayout() {
        // Sizes are measured at the first draw and again whenever the measured size differs from
        // the one the rects were built for.
        if (layoutComputed && viewWidth == measuredWidth && viewHeight == measuredHeight) return
        // Setting the flag and recording the size before building rects means the next draw at the
        // same size returns at once.
        layoutComputed = true
        viewWidth = measuredWidth
        viewHeight = measuredHeight
        // All sizes use integer division. For a 400 x 400 view the background is 400 * 65 / 100 =
        // 260 square and starts at (400 - 260) / 2 = 70, giving a rect from 70 to 330 on both
        // axes.
        val backgroundWidth = viewWidth * backgroundSizePercent / 100
        val backgroundHeight = viewHeight * backgroundSizePercent / 100
        backgroundRect = Rect(
            (viewWidth - backgroundWidth) / 2,
            (viewHeight - backgroundHeight) / 2,
            (viewWidth - backgroundWidth) / 2 + backgroundWidth,
            (viewHeight - backgroundHeight) / 2 + backgroundHeight
        )
        // For 400 x 400 the knob is 52 square, spanning 174 to 226 on both axes.
        val centerWidth = viewWidth * centerSizePercent / 100
        val centerHeight = viewHeight * centerSizePercent / 100
        centerRect = Rect(
            (viewWidth - centerWidth) / 2,
            (viewHeight - centerHeight) / 2,
            (viewWidth - centerWidth) / 2 + centerWidth,
            (viewHeight - centerHeight) / 2 + centerHeight
        )
        val indicatorWidth = viewWidth * indicatorSizePercent / 100
        val indicatorHeight = viewHeight * indicatorSizePercent / 100
        // Each indicator straddles its background edge by half its size. For 400 x 400 the
        // indicator is 24 square, so the left one spans x 58..82 and y 188..212.
        leftIndicator = Rect(
            backgroundRect!!.left - indicatorWidth / 2,
            viewHeight / 2 - indicatorHeight / 2,
            backgroundRect!!.left + indicatorWidth / 2,
            viewHeight / 2 + indicatorHeight / 2
        )
        topIndicator = Rect(
            viewWidth / 2 - indicatorWidth / 2,
            backgroundRect!!.top - indicatorHeight / 2,
            viewWidth / 2 + indicatorWidth / 2,
            backgroundRect!!.top + indicatorHeight / 2
        )
        rightIndicator = Rect(
            backgroundRect!!.right - indicatorWidth / 2,
            viewHeight / 2 - indicatorHeight / 2,
            backgroundRect!!.right + indicatorWidth / 2,
            viewHeight / 2 + indicatorHeight / 2
        )
        bottomIndicator = Rect(
            viewWidth / 2 - indicatorWidth / 2,
            backgroundRect!!.bottom - indicatorHeight / 2,
            viewWidth / 2 + indicatorWidth / 2,
            backgroundRect!!.bottom + indicatorHeight / 2
        )
        val arrowWidth = viewWidth * arrowSizePercent / 100
        val arrowHeight = viewHeight * arrowSizePercent / 100
        // Left and top use (100 - percent) measured from the indicator, which places the tip the
        // same percentage from the knob as on the right and bottom. For 400 x 400: 82 + (174 - 82)
        // * 50 / 100 = 128, so the tip is at (128, 200).
        leftArrowPoints[0] = Point(
            leftIndicator!!.right + (centerRect!!.left - leftIndicator!!.right) * (100 - arrowPositionPercent) / 100,
            viewHeight / 2
        )
        // The base lies arrowWidth further toward the knob, so the left arrow points outward. For
        // 400 x 400 the base points are (148, 190) and (148, 210).
        leftArrowPoints[1] =
            Point(leftArrowPoints[0]!!.x + arrowWidth, viewHeight / 2 - arrowHeight / 2)
        leftArrowPoints[2] =
            Point(leftArrowPoints[0]!!.x + arrowWidth, viewHeight / 2 + arrowHeight / 2)

        // Measured from the knob's right edge. For 400 x 400: 226 + (318 - 226) * 50 / 100 = 272,
        // with the base at x = 252, so this arrow also points outward.
        rightArrowPoints[0] = Point(
            centerRect!!.right + (rightIndicator!!.left - centerRect!!.right) * arrowPositionPercent / 100,
            viewHeight / 2
        )
        rightArrowPoints[1] =
            Point(rightArrowPoints[0]!!.x - arrowWidth, viewHeight / 2 - arrowHeight / 2)
        rightArrowPoints[2] =
            Point(rightArrowPoints[0]!!.x - arrowWidth, viewHeight / 2 + arrowHeight / 2)

        // Vertical counterpart of the left arrow: the tip sits in the gap above the knob and the
        // base lies arrowHeight below it.
        topArrowPoints[0] = Point(
            viewWidth / 2,
            topIndicator!!.bottom + (centerRect!!.top - topIndicator!!.bottom) * (100 - arrowPositionPercent) / 100
        )
        topArrowPoints[1] =
            Point(viewWidth / 2 - arrowWidth / 2, topArrowPoints[0]!!.y + arrowHeight)
        topArrowPoints[2] =
            Point(viewWidth / 2 + arrowWidth / 2, topArrowPoints[0]!!.y + arrowHeight)

        // Vertical counterpart of the right arrow: the base lies arrowHeight above the tip.
        bottomArrowPoints[0] = Point(
            viewWidth / 2,
            centerRect!!.bottom + (bottomIndicator!!.top - centerRect!!.bottom) * arrowPositionPercent / 100
        )
        bottomArrowPoints[1] =
            Point(viewWidth / 2 - arrowWidth / 2, bottomArrowPoints[0]!!.y - arrowHeight)
        bottomArrowPoints[2] =
            Point(viewWidth / 2 + arrowWidth / 2, bottomArrowPoints[0]!!.y - arrowHeight)
        // Tracks fill the whole gap from the inner edge of the indicator to the knob edge. For 400
        // x 400 the left track is x 82..174, y 197..203.
        leftTrack = Rect(
            leftIndicator!!.right, viewHeight / 2 - trackHalfWidth,
            centerRect!!.left, viewHeight / 2 + trackHalfWidth
        )
        rightTrack = Rect(
            centerRect!!.right, viewHeight / 2 - trackHalfWidth,
            rightIndicator!!.left, viewHeight / 2 + trackHalfWidth
        )
        topTrack = Rect(
            viewWidth / 2 - trackHalfWidth, topIndicator!!.bottom,
            viewWidth / 2 + trackHalfWidth, centerRect!!.top
        )
        bottomTrack =
            Rect(
                viewWidth / 2 - trackHalfWidth,
                centerRect!!.bottom,
                viewWidth / 2 + trackHalfWidth,
                bottomIndicator!!.top
            )

        // Text scales with width only: a 400-pixel-wide view gets 20-pixel labels.
        textPaint.textSize = viewWidth * 0.05f
    }

    /**
     * Layout must run before the helpers, because they skip any rect that is still null. The order
     * sets the stacking: background and indicators, then tracks and labels, then the connector on
     * top.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        computeLayout()
        drawIndicators(canvas)
        drawProgress(canvas)
        drawLineSegments(canvas)
    }

    /**
     * The background and knob are drawn first so the indicators land over the background's edges.
     */
    private fun drawIndicators(canvas: Canvas) {
        backgroundRect?.let {
            canvas.drawBitmap(
                backgroundBitmap,
                Rect(0, 0, backgroundBitmap.width, backgroundBitmap.height),
                it,
                bitmapPaint
            )
        }
        centerRect?.let {
            canvas.drawBitmap(
                centerBitmap,
                Rect(0, 0, centerBitmap.width, centerBitmap.height),
                it,
                bitmapPaint
            )
        }
        // Falls back to all-disabled indicators when there is no data or no bottom indicator yet
        calibrationData?.let {
            // Each indicator picks the enable bitmap if that direction reports calibrated,
            // otherwise the disable bitmap, using the rocker chosen by leftRocker.
            if (leftRocker) {
                leftIndicator?.let { rect ->
                    val bitmap = if (it.isLeftRockerLeftCalibrated()) indicatorEnableBitmap
                    else indicatorDisableBitmap
                    canvas.drawBitmap(
                        bitmap,
                        Rect(0, 0, bitmap.width, bitmap.height),
                        rect,
                        bitmapPaint
                    )
                }
                rightIndicator?.let { rect ->
                    val bitmap = if (it.isLeftRockerRightCalibrated()) indicatorEnableBitmap
                    else indicatorDisableBitmap
                    canvas.drawBitmap(
                        bitmap,
                        Rect(0, 0, bitmap.width, bitmap.height),
                        rect,
                        bitmapPaint
                    )
                }
                topIndicator?.let { rect ->
                    val bitmap = if (it.isLeftRockerUpCalibrated()) indicatorEnableBitmap
                    else indicatorDisableBitmap
                    canvas.drawBitmap(
                        bitmap,
                        Rect(0, 0, bitmap.width, bitmap.height),
                        rect,
                        bitmapPaint
                    )
                }
                bottomIndicator?.let { rect ->
                    val bitmap = if (it.isLeftRockerDownCalibrated()) indicatorEnableBitmap
                    else indicatorDisableBitmap
                    canvas.drawBitmap(
                        bitmap,
                        Rect(0, 0, bitmap.width, bitmap.height),
                        rect,
                        bitmapPaint
                    )
                }
            } else {
                leftIndicator?.let { rect ->
                    val bitmap = if (it.isRightRockerLeftCalibrated()) indicatorEnableBitmap
                    else indicatorDisableBitmap
                    canvas.drawBitmap(
                        bitmap,
                        Rect(0, 0, bitmap.width, bitmap.height),
                        rect,
                        bitmapPaint
                    )
                }
                rightIndicator?.let { rect ->
                    val bitmap = if (it.isRightRockerRightCalibrated()) indicatorEnableBitmap
                    else indicatorDisableBitmap
                    canvas.drawBitmap(
                        bitmap,
                        Rect(0, 0, bitmap.width, bitmap.height),
                        rect,
                        bitmapPaint
                    )
                }
                topIndicator?.let { rect ->
                    val bitmap = if (it.isRightRockerUpCalibrated()) indicatorEnableBitmap
                    else indicatorDisableBitmap
                    canvas.drawBitmap(
                        bitmap,
                        Rect(0, 0, bitmap.width, bitmap.height),
                        rect,
                        bitmapPaint
                    )
                }
                bottomIndicator?.let { rect ->
                    val bitmap = if (it.isRightRockerDownCalibrated()) indicatorEnableBitmap
                    else indicatorDisableBitmap
                    canvas.drawBitmap(
                        bitmap,
                        Rect(0, 0, bitmap.width, bitmap.height),
                        rect,
                        bitmapPaint
                    )
                }
            }
        } ?: run {
            // Same four rects as above, all with the disable bitmap.
            leftIndicator?.let { rect ->
                canvas.drawBitmap(
                    indicatorDisableBitmap,
                    Rect(0, 0, indicatorDisableBitmap.width, indicatorDisableBitmap.height),
                    rect,
                    bitmapPaint
                )
            }
            topIndicator?.let { rect ->
                canvas.drawBitmap(
                    indicatorDisableBitmap,
                    Rect(0, 0, indicatorDisableBitmap.width, indicatorDisableBitmap.height),
                    rect,
                    bitmapPaint
                )
            }
            rightIndicator?.let { rect ->
                canvas.drawBitmap(
                    indicatorDisableBitmap,
                    Rect(0, 0, indicatorDisableBitmap.width, indicatorDisableBitmap.height),
                    rect,
                    bitmapPaint
                )
            }
            bottomIndicator?.let { rect ->
                canvas.drawBitmap(
                    indicatorDisableBitmap,
                    Rect(0, 0, indicatorDisableBitmap.width, indicatorDisableBitmap.height),
                    rect,
                    bitmapPaint
                )
            }
        }
    }

    private fun drawProgress(canvas: Canvas) {
        // Reset to gray because the previous call left the paint in the progress color.
        trackPaint.color = grayColor
        // One Path is reused for every arrow; each use must reset it first or old triangles would
        // be filled again.
        val path = Path()
        leftTrack?.let {
            path.moveTo(leftArrowPoints[0]!!.x.toFloat(), leftArrowPoints[0]!!.y.toFloat())
            path.lineTo(leftArrowPoints[1]!!.x.toFloat(), leftArrowPoints[1]!!.y.toFloat())
            path.lineTo(leftArrowPoints[2]!!.x.toFloat(), leftArrowPoints[2]!!.y.toFloat())
            path.close()
            canvas.drawPath(path, trackPaint)
            canvas.drawRect(it, trackPaint)
            path.reset()
        }
        rightTrack?.let {
            path.moveTo(rightArrowPoints[0]!!.x.toFloat(), rightArrowPoints[0]!!.y.toFloat())
            path.lineTo(rightArrowPoints[1]!!.x.toFloat(), rightArrowPoints[1]!!.y.toFloat())
            path.lineTo(rightArrowPoints[2]!!.x.toFloat(), rightArrowPoints[2]!!.y.toFloat())
            path.close()
            canvas.drawPath(path, trackPaint)
            canvas.drawRect(it, trackPaint)
            path.reset()
        }
        topTrack?.let {
            path.moveTo(topArrowPoints[0]!!.x.toFloat(), topArrowPoints[0]!!.y.toFloat())
            path.lineTo(topArrowPoints[1]!!.x.toFloat(), topArrowPoints[1]!!.y.toFloat())
            path.lineTo(topArrowPoints[2]!!.x.toFloat(), topArrowPoints[2]!!.y.toFloat())
            path.close()
            canvas.drawPath(path, trackPaint)
            canvas.drawRect(it, trackPaint)
            path.reset()
        }
        bottomTrack?.let {
            path.moveTo(bottomArrowPoints[0]!!.x.toFloat(), bottomArrowPoints[0]!!.y.toFloat())
            path.lineTo(bottomArrowPoints[1]!!.x.toFloat(), bottomArrowPoints[1]!!.y.toFloat())
            path.lineTo(bottomArrowPoints[2]!!.x.toFloat(), bottomArrowPoints[2]!!.y.toFloat())
            path.close()
            canvas.drawPath(path, trackPaint)
            canvas.drawRect(it, trackPaint)
        }
        // Second pass: the filled part of each track and its arrow, drawn over the gray pass in
        // the progress color.
        trackPaint.color = color2AFF7B
        // Directions stay at 0 when there is no calibration data, so no fill is drawn and the
        // labels read 0%.
        var leftProgress = 0
        var rightProgress = 0
        var topProgress = 0
        var bottomProgress = 0
        // A calibrated direction always shows as 100%
        calibrationData?.let {
            if (leftRocker) it.apply {
                leftProgress = if (isLeftRockerLeftCalibrated()) 100 else leftRockerLeftProgress()
                rightProgress = if (isLeftRockerRightCalibrated()) 100 else leftRockerRightProgress()
                topProgress = if (isLeftRockerUpCalibrated()) 100 else leftRockerUpProgress()
                bottomProgress = if (isLeftRockerDownCalibrated()) 100 else leftRockerDownProgress()
            } else it.apply {
                leftProgress = if (isRightRockerLeftCalibrated()) 100 else rightRockerLeftProgress()
                rightProgress = if (isRightRockerRightCalibrated()) 100 else rightRockerRightProgress()
                topProgress = if (isRightRockerUpCalibrated()) 100 else rightRockerUpProgress()
                bottomProgress = if (isRightRockerDownCalibrated()) 100 else rightRockerDownProgress()
            }
        }

        // A zero progress skips both the fill and the arrow, leaving the gray arrow visible; any
        // nonzero value repaints the whole arrow in color.
        if (leftProgress != 0)
            leftTrack?.let {
                canvas.drawRect(Rect().apply {
                    // The left fill grows from the knob outward, so its left edge moves. For the
                    // 400 x 400 track (82..174) at 40%: 82 + 92 * 60 / 100 = 137, filling
                    // 137..174.
                    left = it.left + (it.right - it.left) * (100 - leftProgress) / 100
                    right = it.right
                    top = it.top
                    bottom = it.bottom
                }, trackPaint)
                path.reset()
                path.moveTo(leftArrowPoints[0]!!.x.toFloat(), leftArrowPoints[0]!!.y.toFloat())
                path.lineTo(leftArrowPoints[1]!!.x.toFloat(), leftArrowPoints[1]!!.y.toFloat())
                path.lineTo(leftArrowPoints[2]!!.x.toFloat(), leftArrowPoints[2]!!.y.toFloat())
                path.close()
                canvas.drawPath(path, trackPaint)
            }
        if (rightProgress != 0)
            rightTrack?.let {
                canvas.drawRect(Rect().apply {
                    left = it.left
                    // The right fill grows from the knob outward, so its right edge moves. For the
                    // 400 x 400 track (226..318) at 40%: 226 + 92 * 40 / 100 = 262, filling
                    // 226..262.
                    right = it.left + (it.right - it.left) * rightProgress / 100
                    top = it.top
                    bottom = it.bottom
                }, trackPaint)
                path.reset()
                path.moveTo(rightArrowPoints[0]!!.x.toFloat(), rightArrowPoints[0]!!.y.toFloat())
                path.lineTo(rightArrowPoints[1]!!.x.toFloat(), rightArrowPoints[1]!!.y.toFloat())
                path.lineTo(rightArrowPoints[2]!!.x.toFloat(), rightArrowPoints[2]!!.y.toFloat())
                path.close()
                canvas.drawPath(path, trackPaint)
            }
        if (topProgress != 0)
            topTrack?.let {
                canvas.drawRect(Rect().apply {
                    left = it.left
                    right = it.right
                    // The top fill is anchored at the knob (track bottom) and grows upward, like
                    // the left side.
                    top = it.top + (it.bottom - it.top) * (100 - topProgress) / 100
                    bottom = it.bottom
                }, trackPaint)

                path.reset()
                path.moveTo(topArrowPoints[0]!!.x.toFloat(), topArrowPoints[0]!!.y.toFloat())
                path.lineTo(topArrowPoints[1]!!.x.toFloat(), topArrowPoints[1]!!.y.toFloat())
                path.lineTo(topArrowPoints[2]!!.x.toFloat(), topArrowPoints[2]!!.y.toFloat())
                path.close()
                canvas.drawPath(path, trackPaint)
            }
        if (bottomProgress != 0)
            bottomTrack?.let {
                canvas.drawRect(Rect().apply {
                    left = it.left
                    right = it.right
                    top = it.top
                    // The bottom fill is anchored at the knob (track top) and grows downward, like
                    // the right side.
                    bottom = it.top + (it.bottom - it.top) * bottomProgress / 100
                }, trackPaint)
                path.reset()
                path.moveTo(
                    bottomArrowPoints[0]!!.x.toFloat(),
                    bottomArrowPoints[0]!!.y.toFloat()
                )
                path.lineTo(
                    bottomArrowPoints[1]!!.x.toFloat(),
                    bottomArrowPoints[1]!!.y.toFloat()
                )
                path.lineTo(
                    bottomArrowPoints[2]!!.x.toFloat(),
                    bottomArrowPoints[2]!!.y.toFloat()
                )
                path.close()
                canvas.drawPath(path, trackPaint)
            }
        // The labels show the values used for the fills, so a calibrated direction reads 100%.
        val leftProgressText = "${leftProgress}%"
        val topProgressText = "${topProgress}%"
        val rightProgressText = "${rightProgress}%"
        val bottomProgressText = "${bottomProgress}%"
        val textBounds = Rect()
        leftIndicator?.let {
            // A label is drawn in the progress color only at exactly 100; any other value, 0
            // included, is gray.
            textPaint.color = if (leftProgress == 100) color2AFF7B else grayColor
            textPaint.getTextBounds(leftProgressText, 0, leftProgressText.length, textBounds)
            // The label's right edge sits textMargin left of the indicator. The baseline is the
            // view's mid-height plus half the text height, which centers it vertically.
            canvas.drawText(
                leftProgressText,
                (it.left - textBounds.width() - textMargin).toFloat(),
                (viewHeight / 2 + textBounds.height() / 2).toFloat(),
                textPaint
            )
        }
        rightIndicator?.let {
            textPaint.color = if (rightProgress == 100) color2AFF7B else grayColor
            val bounds = Rect()
            textPaint.getTextBounds(rightProgressText, 0, rightProgressText.length, bounds)
            // The label starts textMargin right of the indicator, with the same vertical centering
            // as the left label.
            canvas.drawText(
                rightProgressText,
                (it.right + textMargin).toFloat(),
                (viewHeight / 2 + bounds.height() / 2).toFloat(),
                textPaint
            )
        }
        topIndicator?.let {
            textPaint.color = if (topProgress == 100) color2AFF7B else grayColor
            val bounds = Rect()
            textPaint.getTextBounds(topProgressText, 0, topProgressText.length, bounds)
            // Centered horizontally, with the baseline textMargin above the indicator, so the text
            // sits above it.
            canvas.drawText(
                topProgressText,
                (viewWidth / 2 - bounds.width() / 2).toFloat(),
                (it.top - textMargin).toFloat(),
                textPaint
            )
        }
        bottomIndicator?.let {
            textPaint.color = if (bottomProgress == 100) color2AFF7B else grayColor
            val bounds = Rect()
            textPaint.getTextBounds(bottomProgressText, 0, bottomProgressText.length, bounds)
            // The baseline is one text height plus textMargin below the indicator, so the top of
            // the text sits just under it.
            canvas.drawText(
                bottomProgressText,
                (viewWidth / 2 - bounds.width() / 2).toFloat(),
                (it.bottom + bounds.height() + textMargin).toFloat(),
                textPaint
            )
        }
    }

    // Draws the connector line from the center knob to the upper corner on the rocker's side
    private fun drawLineSegments(canvas: Canvas) {
        // Skipped until computeLayout has produced the knob rect.
        centerRect?.let {
            val rect = Rect()
            val bitmap: Bitmap
            if (leftRocker) {
                rect.apply {
                    // For the left rocker the line's bitmap is stretched from 5 pixels inside the
                    // knob's right edge to the view's right edge. For 400 x 400 the rect is x
                    // 221..400, y 0..179, where 179 = 200 - 26 + 5.
                    left = it.right - 5
                    right = viewWidth
                    top = 0
                    // Ending 5 pixels below the knob's top edge makes the line's bitmap overlap
                    // the knob slightly.
                    bottom = viewHeight / 2 - it.height() / 2 + 5
                }
                // gray picks the disable artwork; the rect does not change.
                bitmap = if (gray) lineLeftDisableBitmap else lineLeftEnableBitmap
            } else {
                rect.apply {
                    left = 0
                    right = it.left + 5
                    top = 0
                    bottom = viewHeight / 2 - it.height() / 2 + 5
                }
                bitmap = if (gray) lineRightDisableBitmap else lineRightEnableBitmap
            }
            canvas.drawBitmap(
                bitmap,
                Rect(0, 0, bitmap.width, bitmap.height),
                rect,
                bitmapPaint
            )
        }
    }

    /**
     * Keeps the object passed in and redraws. Passing null returns every direction to 0% with
     * disabled indicators. postInvalidate allows this to be called off the UI thread.
     */
    fun setProgress(calibrationData: RockerCalibrationData?) {
        this.calibrationData = calibrationData
        postInvalidate()
    }
}
