/*
 * Shows a battery percentage as a ring with centred text, or an icon when the value is zero or
 * below. setProgress stores the value, switches ring and text colours at the 20 threshold and
 * invalidates; onDraw then picks ring plus text or the icon. Ring and text position are derived
 * from the view width alone, used for both axes.
 */
package com.torrelin.atom.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.torrelin.resource.R
import unnamed.ResourceHelper

class BatteryCircleProgressView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null,
  def: Int = 0
) : View(context, attrs, def) {
  private val backgroundColor = ContextCompat.getColor(context, com.torrelin.resource.R.color.black)
  private val progressColor = ContextCompat.getColor(context, com.torrelin.resource.R.color.main_blue)
  private val textColor = ContextCompat.getColor(context, com.torrelin.resource.R.color.white)
  private val strokeWidth = ResourceHelper.dp(context, 10f)
  private var progress = 0
  private var icon: Bitmap? = BitmapFactory.decodeResource(context.resources, R.mipmap.icon_power_dis)

  //背景的圆弧， progress  text
  private val backgroundPaint = Paint()
  private val progressPaint = Paint()
  private val textPaint = Paint()

  init {
    backgroundPaint.apply {
      isAntiAlias = true
      style = Paint.Style.STROKE
      strokeCap = Paint.Cap.ROUND
      strokeWidth = this@BatteryCircleProgressView.strokeWidth
      color = backgroundColor
    }

    progressPaint.apply {
      isAntiAlias = true
      style = Paint.Style.STROKE
      strokeCap = Paint.Cap.ROUND
      color = progressColor
      strokeWidth = this@BatteryCircleProgressView.strokeWidth
    }

    textPaint.apply {
      isAntiAlias = true
      color = textColor
      style = Paint.Style.FILL
      typeface = Typeface.DEFAULT_BOLD
      textSize = resources.getDimension(R.dimen.sp_25)
      textAlign = Paint.Align.CENTER
    }
  }

  private fun drawProgressText(canvas: Canvas) {
    val center = width
    if (progress > 0) {
      val text = "$progress%"
      val fontMetrics = textPaint.fontMetrics
      val bottom = fontMetrics.bottom
      // Offset from the vertical centre to the baseline so the text sits centred, e.g. top -30 and
      // bottom 8 give 38/2 - 8 = 11.
      val height = (bottom - fontMetrics.top) / 2 - bottom
      val xPos = center / 2.0f
      val yPos = center / 2.0f + height
      canvas.drawText(text, xPos, yPos, textPaint)
    }
  }

  private fun drawIcon(canvas: Canvas) {
    val left = 0f
    val top = 0f
    // Drawn at natural size from the top-left corner.
    canvas.drawBitmap(icon!!, left, top, backgroundPaint)
  }

  private fun drawProgressArc(canvas: Canvas) {
    val center = width
    // Insets the arc by half the stroke so the stroke stays inside the view.
    val radius = strokeWidth * 0.5f
    val rect = RectF(radius, radius, center - radius, center - radius)
    // Both arcs start at the top; the background sweeps clockwise and the progress
    // counter-clockwise, so they meet, e.g. 30 gives 252 degrees background and 108 degrees
    // progress, both ending at 162 degrees.
    canvas.drawArc(rect, -90f, (100 - progress) * 3.6f, false, backgroundPaint)
    canvas.drawArc(rect, -90f, -progress * 3.6f, false, progressPaint)
  }

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
    if (progress > 0) {
      drawProgressArc(canvas)
      drawProgressText(canvas)
    } else {
      drawIcon(canvas)
    }
  }

  fun setProgress(newProgress: Int) {
    // Repeating the current value does not redraw.
    if (newProgress != progress) {
      progress = newProgress
      // Values of 20 and below turn ring and text red.
      if (newProgress <= 20) {
        progressPaint.color = ContextCompat.getColor(context, com.torrelin.resource.R.color.red)
        textPaint.color = ContextCompat.getColor(context, com.torrelin.resource.R.color.red)
      } else {
        progressPaint.color = ContextCompat.getColor(context, com.torrelin.resource.R.color.main_blue)
        textPaint.color = ContextCompat.getColor(context, com.torrelin.resource.R.color.white)
      }
      invalidate()
    }
  }
}
