/*
 * Draws a nine-patch target frame over a video preview at a rectangle given as ratios of the video
 * frame, scaled into display pixels. setPreviewVideoSize must run first with all four sizes
 * nonzero; it stores them, resizes the view to the display size and requests a redraw.
 * setApronInfo keeps the identify data only once those sizes exist. onDraw draws only when sizes
 * are set, taking the box from getApronRect and rotating the drawable about its centre when the
 * data is valid.
 */
package com.torrelin.atom.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.NinePatchDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.zenlenix.log.LogUtil
import com.torrelin.resource.R
import com.drasano.render.bean.PreviewPosition
import unnamed.CamRevApronIdentify as ApronIdentify

class ApronIdentifyView @JvmOverloads constructor(
    var mContext: Context,
    attrs: AttributeSet? = null,
    def: Int = 0
) :
    View(mContext, attrs, def) {
  private val logTag:String="ApronIdentifyView"

  private  var videoWidth:Int=0
  private  var videoHeight:Int=0
  private  var showWidth:Int=0
  private  var showHeight:Int=0
  /**
   * 停机坪识别数据
   */
  private var apronIdentify: ApronIdentify? = null
  /**
   * 停机坪绘制
   */
  private var targetDrawable: NinePatchDrawable = ContextCompat.getDrawable(mContext, R.mipmap.icon_target_select_wrap) as NinePatchDrawable

  /**
   * 是否初始化预览尺寸
   */
  private fun hasPreviewSize(): Boolean {
    return videoWidth != 0 && videoHeight != 0 && showWidth != 0 && showHeight != 0
  }

  /**
   * 获取停机坪的显示框的Rect
   */
  private fun getApronRect(): Rect? {
    apronIdentify?.let {
      val apronRect = if (it.isValid()) {
        // Ratios are fractions of the video frame, so multiplying by the video size gives
        // video-pixel coordinates before any display scaling.
        val rectLeft = (videoWidth * it.xRatio!!).toInt()
        val rectTop = (videoHeight * it.yRatio!!).toInt()
        val rectWidth = (videoWidth * it.widthRatio!!).toInt()
        val rectHeight = (videoHeight * it.heightRatio!!).toInt()
        val rect = Rect(rectLeft, rectTop, rectLeft + rectWidth, rectTop + rectHeight)
        // Enlarges small boxes to at least 80 video pixels per side around the same centre, e.g. a
        // 30x50 box centred at (100,200) becomes 80x80 spanning (60,160) to (140,240).
        val minWidth = if (rectWidth < 80) 80 else rectWidth
        val minHeight = if (rectHeight < 80) 80 else rectHeight
        val halfWidth = minWidth / 2
        val halfHeight = minHeight / 2
        val newRect = Rect(
          rect.centerX() - halfWidth,
          rect.centerY() - halfHeight,
          rect.centerX() + halfWidth,
          rect.centerY() + halfHeight
        )
        // Each corner is scaled separately from video pixels to display pixels.
        Rect(
          apronToShowX(newRect.left),
          apronToShowY(newRect.top),
          apronToShowX(newRect.right),
          apronToShowY(newRect.bottom)
        )
      } else {
        LogUtil.errorWithCaller("$logTag 停机坪数据异常 $it")
        null
      }
      // A null result falls through, so invalid data logs both the data error and the not-ready
      // message.
      if (apronRect != null) return apronRect
    }
    LogUtil.errorWithCaller("$logTag 停机坪数据未就绪")
    return null
  }

  /**
   * 停机坪视频位置到显示位置
   */
  private fun apronToShowX(x: Int): Int {
    if (videoWidth == 0) return 0
    // Multiplies before dividing to keep integer precision, e.g. x=960 with show width 1280 and
    // video width 1920 gives 640.
    return x * showWidth / videoWidth
  }

  private fun apronToShowY(y: Int): Int {
    if (videoHeight == 0) return 0
    return y * showHeight / videoHeight
  }

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
    if (hasPreviewSize()) {
      drawApron(canvas)
    }
  }

  /**
   * 绘制停机坪
   */
  private fun drawApron(canvas: Canvas) {
    // With no box the drawable still draws, just with empty bounds.
    val drawRect: Rect = getApronRect() ?: Rect()
    apronIdentify?.let {
      if (it.isValid()) {
        targetDrawable.bounds = drawRect
        val rect = drawRect

        canvas.save()
        // Translate, rotate, translate back spins the frame in place about its own centre; restore
        // keeps the rotation from leaking into later drawing.
        val cx = rect.exactCenterX()
        val cy = rect.exactCenterY()
        canvas.translate(cx, cy)
        canvas.rotate(it.rotation!!)
        canvas.translate(-cx, -cy)

        targetDrawable.draw(canvas)
        canvas.restore()
      } else {
        targetDrawable.bounds = drawRect
        targetDrawable.draw(canvas)
      }
    } ?: run {
      targetDrawable.bounds = drawRect
      targetDrawable.draw(canvas)
    }
  }

  fun setApronInfo(apronIdentify: ApronIdentify?) {
    // Data arriving before the preview size is set is dropped, not held for later.
    this.apronIdentify = when (hasPreviewSize()) {
      true -> apronIdentify
      false -> null
    }
    postInvalidate()
  }

  fun setPreviewVideoSize(size: PreviewPosition) {
    // Any zero dimension ignores the whole call and keeps the previous sizes.
    if (size.videoWidth == 0 || size.videoHeight == 0 || size.showWidth == 0 || size.showHeight == 0) {
      return
    }
    LogUtil.errorWithCaller("$logTag 初始化停机坪的View size:$size")
    this.videoWidth = size.videoWidth
    this.videoHeight = size.videoHeight
    this.showWidth = size.showWidth
    this.showHeight = size.showHeight
    // The view must already have layout params from a parent here, since they are read and
    // modified.
    val param = layoutParams
    param.width = showWidth
    param.height = showHeight
    layoutParams = param
    postInvalidate()
  }
}
