/*
 * Draws a battery gauge as a stadium-shaped track stroked around the view's edge, beside texts and
 * an icon from the inflated binding for percent, remaining flight time and power use. The track is
 * walked as one line: from the top centre leftward along the top edge, round the left semicircle,
 * right along the bottom, round the right semicircle, then left along the top back to the centre,
 * so a percent maps to a distance along it. onLayout calls updateDimensions to turn the view size
 * into geometry and the percent share of each of the five track pieces. The setters store snapped
 * percents and invalidate, and onDraw resets the shared paths and strokes the track red, orange,
 * green and gray from those fields.
 */
package com.torrelin.atom.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.torrelin.resource.R
import kotlin.math.PI
import kotlin.math.abs
import unnamed.PowerConsumeLevel
import unnamed.ResourceHelper
import unnamed.StatusBarBatteryInfoBinding
import unnamed.TimeFormatter

class StatusBarBatteryInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    def: Int = 0
) : LinearLayout(context, attrs, def) {

    private val backgroundPaint = Paint()
    private val redPaint = Paint()
    private val orangePaint = Paint()
    private val greenPaint = Paint()
    private val grayPaint = Paint()

    /**
     * One reusable path per colour; each draw appends moves, lines and arcs to them, so onDraw
     * must reset them first.
     */
    private val redPath = Path()
    private val orangePath = Path()
    private val greenPath = Path()
    private val grayPath = Path()

    /**
     * Bounds of the left and right semicircles, and of the whole view for the filled background.
     */
    private val leftArcRect = RectF()
    private val rightArcRect = RectF()
    private val backgroundRect = RectF()

    /**
     * Geometry in pixels written by updateDimensions; all zero until the first layout.
     */
    private var radius = 0f
    private var strokeWidth = 0f
    private var strokeInset = 0f
    private var rightEdge = 0f
    private var topEdge = 0f
    private var bottomEdge = 0f
    /**
     * Full track length: 2πr for the two semicircles plus twice (width − 2r) for the straight top
     * and bottom.
     */
    private var arcLength = 0f

    /**
     * Pixel length of the first 10% of the track, the red part; green and orange paths start this
     * far left of the centre, where red stops.
     */
    private var tickOffset = 0f
    /**
     * Percent share of half the top edge, and of one semicircle; the bottom edge counts as two
     * halves, so four of the first and two of the second make 100.
     */
    private var segmentPercent = 0f
    private var arcPercent = 0f
    /**
     * Track percent drawn orange, counted from the same start as percent; 0 means no orange part.
     */
    private var orangePercent = 0f

    /**
     * Track percent to fill; zero or below draws the whole track gray.
     */
    private var percent = 0f

    private var binding: StatusBarBatteryInfoBinding

    init {
        binding = StatusBarBatteryInfoBinding.inflate(LayoutInflater.from(context), this, true)
        // Starting at -2 gives the all-gray track until setPercent runs, and matches the value
        // getColorByPercent handles on its own.
        percent = -2f
        // ViewGroups skip onDraw by default; without this the gauge is never drawn.
        setWillNotDraw(false)

        // updateDimensions reads the stroke width from redPaint, so setup must have run before the
        // first layout.
        redPaint.setup(Color.RED)
        orangePaint.setup(Color.parseColor("#FF771E"))
        greenPaint.setup(Color.parseColor("#21D525"))
        grayPaint.setup(Color.parseColor("#66AFAFAF"))

        backgroundPaint.apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            color = Color.parseColor("#99212121")
        }
    }

    /**
     * Fills the whole view with a translucent dark pill, corner radius half the height, behind the
     * stroked track.
     */
    fun drawBackground(canvas: Canvas) {
        canvas.drawRoundRect(backgroundRect, height / 2f, height / 2f, backgroundPaint)
    }

    /**
     * Strokes the fixed first 10% of the track from the top centre leftward; its length equals
     * tickOffset.
     */
    fun drawRedSegment(canvas: Canvas) {
        val redLength = 10 * arcLength / 100
        redPath.moveTo(width / 2f, topEdge)
        redPath.lineTo(width / 2f - redLength, topEdge)
        canvas.drawPath(redPath, redPaint)
    }

    /**
     * Used when orangePercent lies on the top-left half: strokes orange from the red end to
     * orangePercent along the top edge and returns that x, where green then starts.
     */
    fun drawOrangeStart(canvas: Canvas): Float {
        val orangeLength = arcLength * orangePercent / 100
        val edgeX = width / 2f - orangeLength
        orangePath.moveTo(width / 2f - tickOffset, topEdge)
        orangePath.lineTo(edgeX, topEdge)
        canvas.drawPath(orangePath, orangePaint)
        return edgeX
    }

    /**
     * Used when orangePercent lies on the left semicircle: the whole top-left line plus the arc
     * orange covers, returned in degrees. The arc ends at 270 (top) and reaches back
     * counterclockwise. Example with segmentPercent 19.24 and arcPercent 11.51: orangePercent 25
     * gives 180 × 5.76 / 11.51 ≈ 90°.
     */
    fun drawOrangeArc(canvas: Canvas): Float {
        orangePath.moveTo(width / 2f - tickOffset, topEdge)
        orangePath.lineTo(radius, topEdge)
        val arc = 180f * (orangePercent - segmentPercent) / arcPercent
        orangePath.addArc(leftArcRect, 270 - arc, arc)
        canvas.drawPath(orangePath, orangePaint)
        return arc
    }

    /**
     * Used when orangePercent lies on the bottom edge: top-left line, full left semicircle, then a
     * bottom line from x = radius of the remaining percent; returns that line's pixel length.
     */
    fun drawOrangeBar(canvas: Canvas): Float {
        orangePath.moveTo(width / 2f - tickOffset, topEdge)
        orangePath.lineTo(radius, topEdge)
        orangePath.addArc(leftArcRect, 90f, 180f)
        orangePath.moveTo(radius, bottomEdge)
        val bar = arcLength * (orangePercent - segmentPercent - arcPercent) / 100
        orangePath.lineTo(radius + bar, bottomEdge)
        canvas.drawPath(orangePath, orangePaint)
        return bar
    }

    /**
     * Used when orangePercent lies on the right semicircle: everything up to the bottom edge's
     * end, then the arc rising from the bottom (90°). The bottom counts as two segmentPercent,
     * hence segmentPercent * 3. Returns the arc in degrees.
     */
    fun drawOrangeSecondArc(canvas: Canvas): Float {
        orangePath.moveTo(width / 2f - tickOffset, topEdge)
        orangePath.lineTo(radius, topEdge)
        orangePath.addArc(leftArcRect, 90f, 180f)
        orangePath.moveTo(radius, bottomEdge)
        orangePath.lineTo(rightEdge - radius, bottomEdge)
        val arc = 180f * (orangePercent - segmentPercent * 3 - arcPercent) / arcPercent
        orangePath.addArc(rightArcRect, 90 - arc, arc)
        canvas.drawPath(orangePath, orangePaint)
        return arc
    }

    /**
     * Used when orangePercent lies on the top-right half: the whole track to width − radius on
     * top, then leftward by the rest; returns the x where orange stops.
     */
    fun drawOrangeEnd(canvas: Canvas): Float {
        val bar = arcLength * (orangePercent - segmentPercent * 3 - arcPercent * 2) / 100
        val edgeX = width - radius - bar
        orangePath.moveTo(width / 2f - tickOffset, topEdge)
        orangePath.lineTo(radius, topEdge)
        orangePath.addArc(leftArcRect, 90f, 180f)
        orangePath.moveTo(radius, bottomEdge)
        orangePath.lineTo(rightEdge - radius, bottomEdge)
        orangePath.addArc(rightArcRect, 270f, 180f)
        orangePath.moveTo(width - radius, topEdge)
        orangePath.lineTo(edgeX, topEdge)
        canvas.drawPath(orangePath, orangePaint)
        return edgeX
    }

    /**
     * Each drawLevel method fills from the red end up to percent with the given paint, then
     * strokes the rest of the track gray; onDraw passes green or orange. Level one: percent is on
     * the top-left half, so the fill is one line ending at startX.
     */
    fun drawLevelOne(path: Path, paint: Paint, canvas: Canvas) {
        val startX = width / 2f - arcLength * percent / 100
        path.moveTo(width / 2f - tickOffset, topEdge)
        path.lineTo(startX, topEdge)
        canvas.drawPath(path, paint)

        grayPath.moveTo(startX, topEdge)
        grayPath.lineTo(radius, topEdge)
        grayPath.addArc(leftArcRect, 90f, 180f)
        grayPath.moveTo(radius, bottomEdge)
        grayPath.lineTo(rightEdge - radius, bottomEdge)
        grayPath.addArc(rightArcRect, 270f, 180f)
        grayPath.moveTo(width - radius, topEdge)
        grayPath.lineTo(width / 2f, topEdge)
        canvas.drawPath(grayPath, grayPaint)
    }

    /**
     * Level two, left semicircle: the fill covers 270 − arc to 270; gray starts at the bottom (90)
     * and sweeps 180 − arc clockwise, ending exactly at 270 − arc.
     */
    fun drawLevelTwo(path: Path, paint: Paint, canvas: Canvas) {
        path.moveTo(width / 2f - tickOffset, topEdge)
        path.lineTo(radius, topEdge)
        val arc = 180 * (percent - segmentPercent) / arcPercent
        path.addArc(leftArcRect, 270 - arc, arc)
        canvas.drawPath(path, paint)

        grayPath.moveTo(radius, topEdge)
        grayPath.addArc(leftArcRect, 90f, 180f - arc)
        grayPath.moveTo(radius, bottomEdge)
        grayPath.lineTo(rightEdge - radius, bottomEdge)
        grayPath.addArc(rightArcRect, 270f, 180f)
        grayPath.moveTo(width - radius, topEdge)
        grayPath.lineTo(width / 2f, topEdge)
        canvas.drawPath(grayPath, grayPaint)
    }

    /**
     * Level three, bottom edge: the fill ends at radius + bar and gray carries on from that point.
     */
    fun drawLevelThree(path: Path, paint: Paint, canvas: Canvas) {
        path.moveTo(width / 2f - tickOffset, topEdge)
        path.lineTo(radius, topEdge)
        path.addArc(leftArcRect, 90f, 180f)
        path.moveTo(radius, bottomEdge)
        val bar = arcLength * (percent - segmentPercent - arcPercent) / 100
        path.lineTo(radius + bar, bottomEdge)
        canvas.drawPath(path, paint)

        grayPath.moveTo(radius + bar, bottomEdge)
        grayPath.lineTo(rightEdge - radius, bottomEdge)
        grayPath.addArc(rightArcRect, 270f, 180f)
        grayPath.moveTo(width - radius, topEdge)
        grayPath.lineTo(width / 2f, topEdge)
        canvas.drawPath(grayPath, grayPaint)
    }

    /**
     * Level four, right semicircle: the fill covers 90 − arc to 90; gray sweeps from the top (270)
     * by 180 − arc, which lands on 90 − arc.
     */
    fun drawLevelFour(path: Path, paint: Paint, canvas: Canvas) {
        path.moveTo(width / 2f - tickOffset, topEdge)
        path.lineTo(radius, topEdge)
        path.addArc(leftArcRect, 90f, 180f)
        path.moveTo(radius, bottomEdge)
        path.lineTo(width - radius, bottomEdge)
        val arc = 180 * (percent - segmentPercent * 3 - arcPercent) / arcPercent
        path.addArc(rightArcRect, 90f - arc, arc)
        canvas.drawPath(path, paint)

        grayPath.moveTo(width - radius, bottomEdge)
        grayPath.addArc(rightArcRect, 270f, 180 - arc)
        grayPath.moveTo(width - radius, topEdge)
        grayPath.lineTo(width / 2f, topEdge)
        canvas.drawPath(grayPath, grayPaint)
    }

    /**
     * Level five, top-right half: the fill runs the whole way round and left along the top to
     * edgeX; only the line from edgeX to the centre is gray.
     */
    fun drawLevelFive(path: Path, paint: Paint, canvas: Canvas) {
        path.moveTo(width / 2f - tickOffset, topEdge)
        path.lineTo(radius, topEdge)
        path.addArc(leftArcRect, 90f, 180f)
        path.moveTo(radius, bottomEdge)
        path.lineTo(width - radius, bottomEdge)
        path.addArc(rightArcRect, 270f, 180f)

        val bar = arcLength * (percent - segmentPercent * 3 - arcPercent * 2) / 100
        val edgeX = width - radius - bar
        path.moveTo(width - radius, topEdge)
        path.lineTo(edgeX, topEdge)
        canvas.drawPath(path, paint)

        grayPath.moveTo(edgeX, topEdge)
        grayPath.lineTo(width / 2f, topEdge)
        canvas.drawPath(grayPath, grayPaint)
    }

    /**
     * Exactly -2 gives the white_40 colour; any other value up to 10, zero and negatives included,
     * gives red; above 10 white.
     */
    fun getColorByPercent(percent: Int): Int {
        return when {
            percent == -2 -> ContextCompat.getColor(context, R.color.white_40)
            percent <= 10 -> ContextCompat.getColor(context, R.color.red)
            else -> ContextCompat.getColor(context, R.color.white)
        }
    }

    // Snaps a percent lying close to a segment boundary of the outline onto that boundary.
    fun validPercent(value: Int): Float {
        // Checks run in order and the first match within 0.5 wins. Example with segmentPercent
        // 19.24 and arcPercent 11.51: 19 becomes 19.24 and 31 becomes 30.75, keeping 31 on the
        // left semicircle with a full 180° arc; 25 matches nothing and stays 25.0.
        return when {
            abs(value - segmentPercent) < 0.5 -> segmentPercent
            abs(value - arcPercent) < 0.5 -> arcPercent
            abs(value - segmentPercent - arcPercent) < 0.5 -> segmentPercent + arcPercent
            abs(value - segmentPercent * 3 - arcPercent) < 0.5 -> segmentPercent * 3 + arcPercent
            abs(value - 100 + segmentPercent) < 0.5 -> 100 - segmentPercent
            else -> value.toFloat()
        }
    }

    /**
     * Branches are tried in order and each returns after drawing, so one colouring is drawn per
     * frame.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Without these resets each frame would add another copy of the last outline to the
        // fields.
        redPath.reset()
        orangePath.reset()
        greenPath.reset()
        grayPath.reset()

        drawBackground(canvas)

        // Zero or below, including -2: the whole outline gray, with no red and no fill.
        if (percent <= 0) {
            grayPath.moveTo(rightEdge - radius, topEdge)
            grayPath.lineTo(radius, topEdge)
            grayPath.addArc(leftArcRect, 90f, 180f)
            grayPath.moveTo(radius, bottomEdge)
            grayPath.lineTo(rightEdge - radius, bottomEdge)
            grayPath.addArc(rightArcRect, 270f, 180f)
            canvas.drawPath(grayPath, grayPaint)
            return
        } else if (percent <= 10) {
            val redSegment = arcLength * percent / 100
            redPath.moveTo(width / 2f, topEdge)
            redPath.lineTo(width / 2f - redSegment, topEdge)
            canvas.drawPath(redPath, redPaint)

            grayPath.moveTo(width / 2f - redSegment, topEdge)
            grayPath.lineTo(radius, topEdge)
            grayPath.addArc(leftArcRect, 90f, 180f)
            grayPath.moveTo(radius, bottomEdge)
            grayPath.lineTo(rightEdge - radius, bottomEdge)
            grayPath.addArc(rightArcRect, 270f, 180f)
            grayPath.moveTo(width - radius, topEdge)
            grayPath.lineTo(width / 2f, topEdge)
            canvas.drawPath(grayPath, grayPaint)
            return
        }

        // Above 10% the first 10% is always red.
        drawRedSegment(canvas)

        // No orange: the fill is green. Boundaries: top-left half ends at segmentPercent, left
        // semicircle at segmentPercent + arcPercent, bottom at three segmentPercent + arcPercent,
        // right semicircle at 100 − segmentPercent.
        if (orangePercent == 0f) {
            when {
                percent <= segmentPercent -> {
                    drawLevelOne(greenPath, greenPaint, canvas)
                }
                percent <= segmentPercent + arcPercent -> {
                    drawLevelTwo(greenPath, greenPaint, canvas)
                }
                percent <= segmentPercent * 3 + arcPercent -> {
                    drawLevelThree(greenPath, greenPaint, canvas)
                }
                percent <= 100 - segmentPercent -> {
                    drawLevelFour(greenPath, greenPaint, canvas)
                }
                else -> {
                    drawLevelFive(greenPath, greenPaint, canvas)
                }
            }
            return
        }

        // Orange equal to percent, as setPercent forces when orange was above the new value: the
        // same level drawing, in orange, with no green.
        if (orangePercent == percent) {
            when {
                percent <= segmentPercent -> {
                    drawLevelOne(orangePath, orangePaint, canvas)
                }
                percent <= segmentPercent + arcPercent -> {
                    drawLevelTwo(orangePath, orangePaint, canvas)
                }
                percent <= segmentPercent * 3 + arcPercent -> {
                    drawLevelThree(orangePath, orangePaint, canvas)
                }
                percent <= 100 - segmentPercent -> {
                    drawLevelFour(orangePath, orangePaint, canvas)
                }
                else -> {
                    drawLevelFive(orangePath, orangePaint, canvas)
                }
            }
            return
        }

        // Otherwise orange runs to orangePercent and green from there to percent: each branch
        // picks the orange drawer for orange's piece and starts green where it stopped. Here both
        // lie on the top-left half; x2 marks orangePercent and x1 percent.
        if (percent <= segmentPercent) {
            val x1 = width / 2f - arcLength * percent / 100
            val x2 = width / 2f - arcLength * orangePercent / 100

            orangePath.moveTo(width / 2f - tickOffset, topEdge)
            orangePath.lineTo(x2, topEdge)
            canvas.drawPath(orangePath, orangePaint)

            greenPath.moveTo(x2, topEdge)
            greenPath.lineTo(x1, topEdge)
            canvas.drawPath(greenPath, greenPaint)

            grayPath.moveTo(x1, topEdge)
            grayPath.lineTo(radius, topEdge)
            grayPath.addArc(leftArcRect, 90f, 180f)
            grayPath.moveTo(radius, bottomEdge)
            grayPath.lineTo(rightEdge - radius, bottomEdge)
            grayPath.addArc(rightArcRect, 270f, 180f)
            grayPath.moveTo(width - radius, topEdge)
            grayPath.lineTo(width / 2f, topEdge)
            canvas.drawPath(grayPath, grayPaint)
            return
        } else if (percent <= segmentPercent + arcPercent) {
            // Green's end on the left arc, in degrees back from the top, as in drawLevelTwo.
            val arc = 180 * (percent - segmentPercent) / arcPercent

            if (orangePercent < segmentPercent) {
                val edgeX = drawOrangeStart(canvas)

                greenPath.moveTo(edgeX, topEdge)
                greenPath.lineTo(radius, topEdge)
                greenPath.addArc(leftArcRect, 270 - arc, arc)
                canvas.drawPath(greenPath, greenPaint)
            } else {
                val orangeArc = drawOrangeArc(canvas)

                greenPath.moveTo(radius, topEdge)
                greenPath.addArc(leftArcRect, 270 - arc, arc - orangeArc)
                canvas.drawPath(greenPath, greenPaint)
            }

            grayPath.moveTo(radius, topEdge)
            grayPath.addArc(leftArcRect, 90f, 180f - arc)
            grayPath.moveTo(radius, bottomEdge)
            grayPath.lineTo(rightEdge - radius, bottomEdge)
            grayPath.addArc(rightArcRect, 270f, 180f)
            grayPath.moveTo(width - radius, topEdge)
            grayPath.lineTo(width / 2f, topEdge)
            canvas.drawPath(grayPath, grayPaint)
            return
        } else if (percent < segmentPercent * 3 + arcPercent) {
            val bar = arcLength * (percent - segmentPercent - arcPercent) / 100

            if (orangePercent < segmentPercent) {
                val edgeX = drawOrangeStart(canvas)

                greenPath.moveTo(edgeX, topEdge)
                greenPath.lineTo(radius, topEdge)
                greenPath.addArc(leftArcRect, 90f, 180f)
                greenPath.moveTo(radius, bottomEdge)
                greenPath.lineTo(radius + bar, bottomEdge)
                canvas.drawPath(greenPath, greenPaint)
            } else if (orangePercent < segmentPercent + arcPercent) {
                val arc = drawOrangeArc(canvas)

                greenPath.moveTo(radius, topEdge)
                greenPath.addArc(leftArcRect, 90f, 180f - arc)
                greenPath.moveTo(radius, bottomEdge)
                greenPath.lineTo(radius + bar, bottomEdge)
                canvas.drawPath(greenPath, greenPaint)
            } else {
                // Orange also on the bottom: green is just the stretch between the two line ends.
                val bar2 = drawOrangeBar(canvas)

                greenPath.moveTo(radius + bar2, bottomEdge)
                greenPath.lineTo(radius + bar, bottomEdge)
                canvas.drawPath(greenPath, greenPaint)
            }

            grayPath.moveTo(radius + bar, bottomEdge)
            grayPath.lineTo(rightEdge - radius, bottomEdge)
            grayPath.addArc(rightArcRect, 270f, 180f)
            grayPath.moveTo(width - radius, topEdge)
            grayPath.lineTo(width / 2f, topEdge)
            canvas.drawPath(grayPath, grayPaint)
            return
        } else if (percent <= 100 - segmentPercent) {
            // Degrees of the right arc rising from the bottom up to percent.
            val arc = 180f * (percent - segmentPercent * 3 - arcPercent) / arcPercent

            if (orangePercent < segmentPercent) {
                val edgeX = drawOrangeStart(canvas)

                greenPath.moveTo(edgeX, topEdge)
                greenPath.lineTo(radius, topEdge)
                greenPath.addArc(leftArcRect, 90f, 180f)

                greenPath.moveTo(radius, bottomEdge)
                greenPath.lineTo(rightEdge - radius, bottomEdge)
                greenPath.addArc(rightArcRect, 90f - arc, arc)
                canvas.drawPath(greenPath, greenPaint)
            } else if (orangePercent < segmentPercent + arcPercent) {
                val arc2 = drawOrangeArc(canvas)

                greenPath.moveTo(radius, topEdge)
                greenPath.addArc(leftArcRect, 90f, 180f - arc2)
                greenPath.moveTo(radius, bottomEdge)
                greenPath.lineTo(rightEdge - radius, bottomEdge)
                greenPath.addArc(rightArcRect, 90f - arc, arc)
                canvas.drawPath(greenPath, greenPaint)
            } else if (orangePercent < segmentPercent * 3 + arcPercent) {
                val bar = drawOrangeBar(canvas)

                greenPath.moveTo(radius + bar, bottomEdge)
                greenPath.lineTo(rightEdge - radius, bottomEdge)
                greenPath.addArc(rightArcRect, 90f - arc, arc)
                canvas.drawPath(greenPath, greenPaint)
            } else {
                // Orange also on the right arc: green starts at 90 − arc and sweeps arc − arc3
                // degrees, ending where orange's arc begins.
                val arc3 = drawOrangeSecondArc(canvas)

                greenPath.moveTo(rightEdge - radius, bottomEdge)
                greenPath.addArc(rightArcRect, 90f - arc, arc - arc3)
                canvas.drawPath(greenPath, greenPaint)
            }

            grayPath.moveTo(width - radius, bottomEdge)
            grayPath.addArc(rightArcRect, 270f, 180f - arc)
            grayPath.moveTo(width - radius, topEdge)
            grayPath.lineTo(width / 2f, topEdge)
            canvas.drawPath(grayPath, grayPaint)
            return
        } else {
            // x on the top-right line where percent ends.
            val bar = arcLength * (percent - segmentPercent * 3 - arcPercent * 2) / 100
            val edgeX = width - radius - bar

            if (orangePercent < segmentPercent) {
                val edgeX1 = drawOrangeStart(canvas)

                greenPath.moveTo(edgeX1, topEdge)
                greenPath.lineTo(radius, topEdge)
                greenPath.addArc(leftArcRect, 90f, 180f)

                greenPath.moveTo(radius, bottomEdge)
                greenPath.lineTo(rightEdge - radius, bottomEdge)
                greenPath.addArc(rightArcRect, 270f, 180f)

                greenPath.moveTo(width - radius, topEdge)
                greenPath.lineTo(edgeX, topEdge)
                canvas.drawPath(greenPath, greenPaint)

            } else if (orangePercent < segmentPercent + arcPercent) {
                val arc = drawOrangeArc(canvas)

                greenPath.moveTo(radius, topEdge)
                greenPath.addArc(leftArcRect, 90f, 180f - arc)
                greenPath.moveTo(radius, bottomEdge)
                greenPath.lineTo(rightEdge - radius, bottomEdge)
                greenPath.addArc(rightArcRect, 270f, 180f)

                greenPath.moveTo(width - radius, topEdge)
                greenPath.lineTo(edgeX, topEdge)
                canvas.drawPath(greenPath, greenPaint)

            } else if (orangePercent < segmentPercent * 3 + arcPercent) {
                val bar2 = drawOrangeBar(canvas)

                greenPath.moveTo(radius + bar2, bottomEdge)
                greenPath.lineTo(rightEdge - radius, bottomEdge)
                greenPath.addArc(rightArcRect, 270f, 180f)

                greenPath.moveTo(width - radius, topEdge)
                greenPath.lineTo(edgeX, topEdge)
                canvas.drawPath(greenPath, greenPaint)

            } else if (orangePercent <= 100 - segmentPercent) {
                // Green sweeps from the top by 180 − arc, ending at 90 − arc where orange's arc
                // stops.
                val arc = drawOrangeSecondArc(canvas)

                greenPath.moveTo(rightEdge - radius, bottomEdge)
                greenPath.addArc(rightArcRect, 270f, 180f - arc)

                greenPath.moveTo(width - radius, topEdge)
                greenPath.lineTo(edgeX, topEdge)
                canvas.drawPath(greenPath, greenPaint)

            } else {
                // Orange also on the top-right half: green is the top line between the two ends.
                val edgeX2= drawOrangeEnd(canvas)
                greenPath.moveTo(edgeX2, topEdge)
                greenPath.lineTo(edgeX, topEdge)
                canvas.drawPath(greenPath, greenPaint)
            }

            // Only the top line from percent's end back to the centre stays gray.
            grayPath.moveTo(edgeX, topEdge)
            grayPath.lineTo(width / 2f, topEdge)
            canvas.drawPath(grayPath, grayPaint)

            return
        }
    }

    /**
     * Member extension so it can reach context for ResourceHelper.dp2px; all four track paints get
     * the same round-capped stroke.
     */
    fun Paint.setup(color: Int) {
        isAntiAlias = true
        this.strokeWidth = ResourceHelper.dp2px(context, 2f)
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        this.color = color
    }

    /**
     * Geometry is recomputed on every layout pass, so it follows size changes.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        updateDimensions()
    }

    // Recomputes the outline geometry and the share of each outline segment in percent.
    fun updateDimensions() {
        // The track is inset by one stroke width on every side.
        strokeWidth = redPaint.strokeWidth
        strokeInset = strokeWidth
        topEdge = strokeWidth
        rightEdge = width - strokeWidth
        bottomEdge = height - strokeWidth
        // Example: height 20 px and a 2 px stroke give a radius of 8.
        radius = (height / 2).toFloat() - strokeWidth
        leftArcRect.set(strokeWidth, strokeWidth, 2f * radius + strokeWidth, bottomEdge)
        rightArcRect.set(rightEdge - 2f * radius, topEdge, rightEdge, bottomEdge)
        // Example: width 100 px and radius 8 give 2π·8 + 84·2 ≈ 50.3 + 168 = 218.3 px.
        arcLength = (radius * 2f * PI + (width - radius * 2f) * 2f).toFloat()

        // Continuing: tickOffset ≈ 21.8 px, segmentPercent = 42·100/218.3 ≈ 19.24, arcPercent =
        // 800π/218.3 ≈ 11.51; 4 × 19.24 + 2 × 11.51 ≈ 100.
        tickOffset = arcLength * 0.1f
        segmentPercent = ((width / 2).toFloat() - radius) * 100 / arcLength
        arcPercent = (100f * radius * PI / arcLength).toFloat()

        // The background uses the full view, not the inset track.
        backgroundRect.set(0f, 0f, width.toFloat(), height.toFloat())
    }

    /**
     * -2 shows the n_a text; otherwise TimeFormatter formats the time, replaced by a dash
     * placeholder when showFlyTime is false.
     */
    fun setFlightTime(remainFlightTime: Int, showFlyTime: Boolean) {
        if (remainFlightTime == -2) {
            binding.tvFlightTime.text = context.getString(R.string.n_a)
        } else {
            val time = TimeFormatter.formatTime(remainFlightTime)
            if (showFlyTime) {
                binding.tvFlightTime.text = time
            } else {
                binding.tvFlightTime.text = "--'--\""
            }
        }
    }

    /**
     * No comparison with percent here, so order matters: a later setPercent below orange pulls
     * orange down to it.
     */
    fun setOrangePercent(value: Int) {
        orangePercent = validPercent(value)
        invalidate()
    }

    fun setPercent(value: Int) {
        percent = validPercent(value)
        // Compares the snapped orange with the raw int: orange 19.24 and value 19 make orange the
        // snapped 19.24, equal to percent, so onDraw takes the all-orange branch.
        if (orangePercent > value) {
            orangePercent = percent
        }

        // Negative values show the n_a text and clear the power-use icon.
        if (value >= 0) {
            binding.tvPercent.text = "${value}%"
        } else {
            binding.tvPercent.text = context.getString(R.string.n_a)
            binding.ivPowerConsume.setImageResource(0)
        }

        // Both texts take the colour for the raw value, so -2 differs from other values at 10 or
        // below.
        binding.tvPercent.setTextColor(getColorByPercent(value))
        binding.tvFlightTime.setTextColor(getColorByPercent(value))
        invalidate();
    }

    /**
     * MIDDLE and HIGH each show their own icon; any other level clears it.
     */
    fun setPowerConsumeLever(level: PowerConsumeLevel) {
        when (level) {
            PowerConsumeLevel.MIDDLE -> {
                binding.ivPowerConsume.setImageResource(R.mipmap.icon_consume_power_mod)
            }
            PowerConsumeLevel.HIGH -> {
                binding.ivPowerConsume.setImageResource(R.mipmap.icon_consume_power_weak)
            }
            else -> {
                binding.ivPowerConsume.setImageResource(0)
            }
        }
    }

    companion object

}
