/*
 * Draws a framed axis chart with a dashed diagonal and three cubic curves whose bend is set by a
 * 0-100 percent each. Bounds are computed once on first draw from the measured size. Every drawing
 * step shares one Paint and one Path, and each paint getter reconfigures that shared Paint, so a
 * paint must be fetched right before the draw that uses it. The three setters mutate a curve
 * config and post a redraw.
 */
package com.torrelin.atom.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import unnamed.ResourceHelper

class BezierView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  def: Int = 0
) : View(context, attrs, def) {
  private var viewWidth = 0
  private var viewHeight = 0

  private var initialized: Boolean = false

  private val lineColor: Int = resources.getColor(com.torrelin.resource.R.color.white_40)

  /**
   * The top 10% and right 10% stay outside the bounds so the Y and X labels have room.
   */
  private val topRatio = 0.1

  private val rightRatio = 0.1
  private val axisWidth = ResourceHelper.dp(context, 0.5f)
  private val curveWidth = ResourceHelper.dp(context, 1f)

  private val bounds = RectF()

  private val paint: Paint = Paint()
  private val path = Path()
  private fun getEffectLinePaint(): Paint {
    paint.style = Paint.Style.STROKE
    paint.color = lineColor
    paint.strokeWidth = axisWidth
    // Dashes 15 on and 10 off.
    paint.pathEffect = DashPathEffect(floatArrayOf(15f, 10f), 0f)
    return paint
  }

  private fun getFillTextPaint(): Paint {
    paint.style = Paint.Style.FILL
    paint.color = lineColor
    paint.pathEffect = null
    paint.strokeWidth = axisWidth
    return paint
  }

  private fun getLinePaint(): Paint {
    paint.style = Paint.Style.STROKE
    paint.color = lineColor
    paint.strokeWidth = axisWidth
    paint.pathEffect = null
    return paint
  }

  private val cornerRadius = 3f

  /**
   * Equality and hash use both fields; because linePercent is mutable, the hash changes when a
   * setter runs.
   */
  class BezierConfig(val lineColor: Int, var linePercent: Int) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is BezierConfig) return false
      if (lineColor != other.lineColor) return false
      return linePercent == other.linePercent
    }

    override fun hashCode(): Int {
      var result = lineColor.hashCode()
      result = 31 * result + linePercent.hashCode()
      return result
    }

    override fun toString(): String {
      return "Bezier(lineColor=$lineColor, linePercent=$linePercent)"
    }
  }

  private var upDownCurve = BezierConfig(resources.getColor(com.torrelin.resource.R.color.rocker_sensitivity_up_down_yellow), 100)
  private var moveCurve = BezierConfig(resources.getColor(com.torrelin.resource.R.color.rocker_sensitivity_move_blue), 20)
  private var turnCurve = BezierConfig(resources.getColor(com.torrelin.resource.R.color.rocker_sensitivity_turn_blue), 50)

  /**
   * Each curve is two cubic halves from the centre origin, one to the bottom-left corner and one
   * to the top-right, with control points shifted by linePercent.
   */
  fun drawBezierCurves(canvas: Canvas?, bezier: BezierConfig) {
    //1 坐标轴的左下角
    val pointCoordinateStart = PointF(bounds.left + cornerRadius / 2, bounds.bottom - cornerRadius / 2)
    //2 坐标轴的原点，实线与虚线的交点
    val pointCoordinateOrigin = PointF(bounds.centerX() - axisWidth / 2, bounds.centerY() + axisWidth / 2)
    //3 坐标轴的右上角
    val pointCoordinateEnd = PointF(bounds.right - cornerRadius / 2 - axisWidth, bounds.top + cornerRadius / 2)

    //4 向上弯曲的点
    val pointUpControl = PointF(bounds.centerX() - bounds.width() / 4, bounds.centerY() + bounds.height() / 4)
    //5 向下弯曲的点
    val pointDownControl = PointF(bounds.centerX() + bounds.width() / 4, bounds.centerY() - bounds.height() / 4)

    //6 控制点偏移步进
    val controlPointStep = bounds.height() / 4f / 100

    //上面的图，即上曲线
    val controlPointBottom1 = PointF()
    val controlPointBottom2 = PointF()
    //下面的图，即下曲线
    val controlPointTop1 = PointF()
    val controlPointTop2 = PointF()

    //7得到确定的控制点坐标
    if (bezier.linePercent <= 50) {
      // 0-50
      val temp = (100 - bezier.linePercent * 2)
      // For 0-50, temp runs from 100 down to 0 and lifts the lower half's controls vertically;
      // with height 400 the step is 1, so percent 20 gives temp 60 and moves the two controls up
      // by 30 and 72 extra pixels.
      controlPointBottom1.x = pointUpControl.x + bounds.width() / 8
      controlPointBottom1.y = pointUpControl.y - bounds.height() / 8 - temp * controlPointStep / 2
      controlPointBottom2.x = pointUpControl.x
      controlPointBottom2.y = pointUpControl.y - temp * controlPointStep * 1.2f

      // The upper half mirrors the lower half through the origin.
      controlPointTop1.x = pointDownControl.x - bounds.width() / 8
      controlPointTop1.y = pointDownControl.y + bounds.height() / 8 + temp * controlPointStep / 2
      controlPointTop2.x = pointDownControl.x
      controlPointTop2.y = pointDownControl.y + temp * controlPointStep * 1.2f
    } else {
      //50 - 100
      val temp = (bezier.linePercent * 2 - 100)
      // For 50-100, temp grows from 0 to 100 and shifts controls horizontally instead; the step
      // still comes from the height, not the width.
      controlPointBottom1.x = pointUpControl.x + bounds.width() / 8 + temp * controlPointStep / 2
      controlPointBottom1.y = pointUpControl.y - bounds.height() / 8
      controlPointBottom2.x = pointUpControl.x + temp * controlPointStep * 1.2f
      controlPointBottom2.y = pointUpControl.y

      controlPointTop1.x = pointDownControl.x - bounds.width() / 8 - temp * controlPointStep / 2
      controlPointTop1.y = pointDownControl.y + bounds.height() / 8
      controlPointTop2.x = pointDownControl.x - temp * controlPointStep * 1.2f
      controlPointTop2.y = pointDownControl.y
    }
    //绘制上曲线
    path.reset()
    path.moveTo(pointCoordinateOrigin.x, pointCoordinateOrigin.y)
    path.cubicTo(
      controlPointBottom1.x, controlPointBottom1.y, controlPointBottom2.x, controlPointBottom2.y,
      pointCoordinateStart.x, pointCoordinateStart.y
    )
    // preparePaint clears the dash effect left by drawAxes before each curve.
    canvas?.drawPath(path, preparePaint(bezier))
    //绘制下曲线
    path.reset()
    path.moveTo(pointCoordinateOrigin.x, pointCoordinateOrigin.y)
    path.cubicTo(
      controlPointTop1.x, controlPointTop1.y, controlPointTop2.x, controlPointTop2.y,
      pointCoordinateEnd.x, pointCoordinateEnd.y
    )
    canvas?.drawPath(path, preparePaint(bezier))
  }

  fun drawAxes(canvas: Canvas?) {
    //绘制外边框
    path.reset()
    path.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW)
    // The Y axis line after this reuses the plain stroke state set here.
    canvas?.drawPath(path, getLinePaint())

    //Y 纵轴
    canvas?.drawLine(bounds.centerX(), bounds.top, bounds.centerX(), bounds.bottom, paint)
    //X 横轴
    canvas?.drawLine(bounds.left, bounds.centerY(), bounds.right, bounds.centerY(), getLinePaint())
    //X 虚线轴
    path.reset()
    path.moveTo(bounds.left + cornerRadius, bounds.bottom - cornerRadius)
    path.lineTo(bounds.right - cornerRadius, bounds.top + cornerRadius)
    canvas?.drawPath(path, getEffectLinePaint())

    val rect = Rect()
    // Text bounds depend on the textSize set in initLayout; labels sit outside the frame, X to the
    // right and Y above.
    paint.getTextBounds("X", 0, 1, rect)
    canvas?.drawText(
      "X",
      bounds.right + rect.width() / 2,
      bounds.centerY() + rect.height() / 2,
      getFillTextPaint()
    )

    paint.getTextBounds("Y", 0, 1, rect)
    canvas?.drawText(
      "Y",
      bounds.centerX() - rect.width() / 2,
      bounds.top - rect.height() / 2,
      getFillTextPaint()
    )

    // Curves draw after the axes so they sit on top, with the turn curve drawn last.
    drawBezierCurves(canvas, upDownCurve)
    drawBezierCurves(canvas, moveCurve)
    drawBezierCurves(canvas, turnCurve)
  }

  fun preparePaint(bezier: BezierConfig): Paint {
    //曲线
    paint.style = Paint.Style.STROKE
    paint.pathEffect = null
    paint.strokeWidth = curveWidth
    paint.color = bezier.lineColor
    return paint
  }

  /**
   * Runs only once, so a later size change keeps the first bounds; e.g. a 400x300 view gets top 30
   * and right 360.
   */
  fun initLayout() {
    if (!initialized) {
      initialized = true
      viewWidth = measuredWidth
      viewHeight = measuredHeight

      bounds.left = 0f + axisWidth
      bounds.top = (viewHeight * topRatio).toFloat()
      bounds.bottom = viewHeight - axisWidth
      bounds.right = viewWidth * (1 - rightRatio).toFloat()

      //坐标轴的颜色
      paint.color = lineColor
      paint.style = Paint.Style.STROKE
      paint.textSize = ResourceHelper.sp(context, 12f)
      paint.strokeWidth = axisWidth
      paint.isAntiAlias = true
    }
  }

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
    initLayout()
    drawAxes(canvas)
  }

  //范围 0-100
  fun setMovePercent(percent: Int) {
    // The value is stored as given; drawBezierCurves only branches on whether it is 50 or below.
    moveCurve.linePercent = percent
    postInvalidate()
  }

  //范围 0-100
  fun setTurnPercent(percent: Int) {
    turnCurve.linePercent = percent
    postInvalidate()
  }

  //范围 0-100
  fun setUpDownPercent(percent: Int) {
    upDownCurve.linePercent = percent
    postInvalidate()
  }
}
