/*
 * Shows a capture button whose icon and overlay reflect camera connection, mode, status and AI
 * state. updateCaptureIcon is the central path: it stores the mode, status, AI state and execute
 * type, stops the spin animation, then picks an image resource from those values plus the canClick
 * and timedTakingPhoto flags. setCheckClick and setTimedTakingPhoto change those flags and refresh
 * the icon. onDraw reads the same stored state to paint, over the icon, a progress ring on a
 * bitmap for AI and panorama shots or a tick dial for delay shots. The geometry those overlays use
 * is only set once onSizeChanged has run, and barProgress with its bounds sets the arc sweep and
 * the tick count.
 */
package com.torrelin.atom.views

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.animation.LinearInterpolator

import androidx.appcompat.widget.AppCompatImageButton

import com.torrelin.protocol.data.send.entity.CameraProMode
import com.torrelin.resource.R

import kotlin.math.cos
import kotlin.math.sin

import unnamed.AiExecuteType
import unnamed.AiState
import unnamed.CameraMode
import unnamed.CameraStatus2
import unnamed.CameraSubMode
import unnamed.ResourceHelper
import unnamed.ViewUtils

class CaptureButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : AppCompatImageButton(context, attrs, defStyle) {

    // 圆形进度条(当前值), 限制在最小值与最大值之间
    var barProgress: Float = 0f
        set(value) {
            // Progress is clamped into [barMinProgress, barMaxProgress]; changing either bound
            // clamps it again.
            field = when {
                // With the default bounds 0..100, setting 150 stores 100 and setting -5 stores 0.
                value < barMinProgress -> barMinProgress
                value > barMaxProgress -> barMaxProgress
                else -> value
            }
            // postInvalidate may be called from any thread, so progress can be pushed from
            // callbacks off the main thread.
            postInvalidate()
        }

    // 圆形进度条(最小值)
    var barMinProgress: Float = 0f
        set(value) {
            field = value
            // Assigning barProgress to itself runs its setter again against the new minimum; e.g.
            // progress 10 with the minimum raised to 20 leaves progress at 20.
            barProgress = barProgress
            postInvalidate()
        }

    // 圆形进度条(最大值)
    var barMaxProgress: Float = 100f
        set(value) {
            field = value
            // Re-clamps against the new maximum; progress 80 with the maximum lowered to 60
            // becomes 60, and raising the maximum later does not bring 80 back.
            barProgress = barProgress
            postInvalidate()
        }

    // 圆弧宽度
    var barArcWidth = 6f
        set(value) {
            field = value
            // Both stroke widths follow this value so the grey ring and the white arc keep the
            // same thickness; onDraw also insets the ring radius by half of it.
            arcPaint.strokeWidth = value
            ringPaint.strokeWidth = value
            postInvalidate()
        }

    // 控件的中心x和y坐标
    private var centerX = 0f
    private var centerY = 0f
    /**
     * Set in onSizeChanged to half the shorter side minus 2 px; stays 0 until the first layout.
     */
    private var radius = 0f

    /**
     * 相机是否连接
     */
    private var cameraConnected = false

    /**
     * Disconnecting forces the default photo icon, makes the view non-interactive through
     * ViewUtils and zeroes the progress. Connecting only re-enables the view; the icon stays as it
     * is until the next updateCaptureIcon, which returns early while cameraConnected is false.
     */
    fun setCameraConnect(isConnect: Boolean) {
        cameraConnected = isConnect
        if (isConnect) {
            ViewUtils.setInteractiveAndAlpha(this, true)
        } else {
            this.setImageResource(R.drawable.selector_camera_take_photo)
            ViewUtils.setInteractiveAndAlpha(this, false)
            // Goes through the barProgress setter, so a minimum above 0 wins over the 0 written
            // here.
            resetBarProgress()
        }
    }

    /**
     * 当前相机模式
     */
    private var cameraProMode: CameraProMode? = null

    /**
     * 当前相机状态
     */
    private var cameraStatus: CameraStatus2? = null

    /**
     * AI状态
     */
    private var aiStatus: AiState? = null

    /**
     * AI 执行类型
     */
    private var camExecuteType: AiExecuteType? = null

    /**
     * 视频背景图
     */
    private var videoBackBitmap: Bitmap =
        BitmapFactory.decodeResource(this.resources, R.mipmap.icon_video_back)

    /**
     * 画笔
     */
    private var bitmapPaint: Paint

    /**
     * 圆弧画笔
     */
    private var arcPaint: Paint

    /**
     * 圆环画笔
     */
    private var ringPaint: Paint

    /**
     * 圆边框
     */
    private var borderPaint: Paint

    /**
     * 文字画笔
     */
    private var textPaint: Paint

    /**
     * Paints for the delay-shot dial; ticks are drawn with drawLines, so only stroke width and cap
     * matter here.
     */
    private var longTickPaint: Paint
    private var shortTickPaint: Paint
    /**
     * Lengths measured inward from radius - 0.5, so a long tick spans radius - 0.5 to radius - 10.
     */
    private var longTickLength = 10f
    private var shortTickLength = 6f

    /**
     * Background drawn under the delay-shot tick dial.
     */
    private val progressBgBitmap =
        BitmapFactory.decodeResource(this.resources, R.mipmap.img_bg_capture_progress)

    /**
     * Paints are built once; later changes to barArcWidth reach arcPaint and ringPaint only
     * through that property's setter.
     */
    init {
        bitmapPaint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
        }

        arcPaint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            color = ResourceHelper.getColor(context, R.color.white)
            strokeWidth = barArcWidth
        }

        ringPaint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            color = ResourceHelper.getColor(context, R.color.gray_999)
            strokeWidth = barArcWidth
        }

        borderPaint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            color = ResourceHelper.getColor(context, R.color.colorFiftyPercent)
            // A 0.5 px border centred on a circle covers 0.25 px on each side, which is why onDraw
            // insets the ring by 0.25 plus half the arc width so the two just touch.
            strokeWidth = 0.5f
        }

        textPaint = Paint().apply {
            isAntiAlias = true
            color = ResourceHelper.getColor(context, R.color.color_2AFF7B)
            textSize = ResourceHelper.spToPx(context, 14f)
            textAlign = Paint.Align.CENTER
        }
        longTickPaint = Paint().apply {
            strokeWidth = 5f
            color = ResourceHelper.getColor(context, R.color.white)
            isAntiAlias = true
            isDither = true
            strokeCap = Paint.Cap.ROUND
        }
        shortTickPaint = Paint().apply {
            strokeWidth = 3f
            color = ResourceHelper.getColor(context, R.color.white)
            isAntiAlias = true
            isDither = true
            strokeCap = Paint.Cap.ROUND
        }
    }

    // 计算刻度线的起点和终点(外圆上一点, 内圆上一点)
    fun tickLine(cx: Float, cy: Float, r1: Float, r2: Float, angle: Int): FloatArray {
        // Degrees become radians; 0 points right and, with screen y growing downward, -90 points
        // up. For cx = cy = 50, r1 = 47.5, r2 = 37.5, angle -90 the result is (50, 2.5, 50, 12.5),
        // one four-float segment in the layout drawLines expects.
        val rad = angle * Math.PI / 180
        val x1 = cx + cos(rad) * r1
        val y1 = cy + sin(rad) * r1
        val x2 = cx + cos(rad) * r2
        val y2 = cy + sin(rad) * r2
        return floatArrayOf(x1.toFloat(), y1.toFloat(), x2.toFloat(), y2.toFloat())
    }

    fun resetBarProgress() {
        // Uses the setter, so the value is clamped and a redraw is posted.
        barProgress = 0f
    }

    /**
     * Spins the whole view, not just its drawable, 0 to 360 degrees every 800 ms for as long as it
     * runs. It is created here but only started where the loading icon is chosen.
     */
    private var rotateAnimator: ObjectAnimator? =
        ObjectAnimator.ofFloat(this, "rotation", 0F, 360F).apply {
            duration = 800
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
        }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // resume only has an effect on an animator paused at detach; one that was never started or
        // has ended stays idle.
        rotateAnimator?.resume()
    }

    override fun onDetachedFromWindow() {
        // Pausing on detach keeps the infinite animation from running while the view is off
        // screen.
        rotateAnimator?.pause()
        super.onDetachedFromWindow()
    }

    fun updateCaptureIcon(
        cameraProMode: CameraProMode? = null,
        cameraStatus: CameraStatus2? = null,
        aiStatus: AiState? = null,
        camExecuteType: AiExecuteType? = null,
    ) {
        this.cameraProMode = cameraProMode
        this.cameraStatus = cameraStatus
        this.aiStatus = aiStatus
        this.camExecuteType = camExecuteType
        // Each call first stops any spin; end() leaves rotation at 360 degrees, which looks the
        // same as 0, so a stale spinner never survives an icon change.
        rotateAnimator?.end()
        // The state stored above is kept, so a later setCheckClick(true) can rebuild the icon from
        // it.
        if (!cameraConnected) {
            this.setImageResource(R.drawable.selector_camera_take_photo)
            postInvalidate()
            return
        }
        // AI icons are only used when the AI is neither absent nor IDLE and an execute type is
        // known; every other case falls to the cameraStatus branch below.
        if (aiStatus != null && aiStatus != AiState.IDLE && camExecuteType != null) {
            when (aiStatus) {
                AiState.AI_START -> {
                    when (camExecuteType) {
                        // At AI start, all eight of these execute types show the short-film icon
                        // whatever the camera status.
                        AiExecuteType.RECESS, AiExecuteType.SKYWARD, AiExecuteType.CIRCLE, AiExecuteType.SCREW, AiExecuteType.COMET, AiExecuteType.HITCHCOCK, AiExecuteType.WEIGHTLESS_SHUTTLE, AiExecuteType.SHIFT -> {
                            this.setImageResource(R.mipmap.icon_shortfilm)
                        }

                        AiExecuteType.AI_FOLLOW, AiExecuteType.AI_ADJOINT -> {
                            // An idle camera or a non-clickable button keeps the short-film icon;
                            // otherwise photo mode gets the spinning loading icon and any other
                            // mode the recording icon.
                            if (cameraStatus == CameraStatus2.IDLE || !canClick) {
                                this.setImageResource(R.mipmap.icon_shortfilm)
                            } else {
                                if (cameraProMode?.isTakePhoto() == true) {
                                    this.setImageResource(R.mipmap.icon_photograph_loading)
                                    rotateAnimator?.start()
                                } else {
                                    this.setImageResource(R.mipmap.icon_camera_recording)
                                }
                            }
                        }

                        AiExecuteType.AI_FOCUS -> {
                            if (cameraProMode?.isTakePhoto() == true) {
                                if (cameraStatus == CameraStatus2.IDLE || !canClick) {
                                    this.setImageResource(R.drawable.selector_camera_take_photo)
                                } else {
                                    this.setImageResource(R.mipmap.icon_photograph_loading)
                                    rotateAnimator?.start()
                                }
                            } else {
                                if (cameraStatus == CameraStatus2.IDLE || !canClick) {
                                    this.setImageResource(R.drawable.selector_camera_record)
                                } else {
                                    this.setImageResource(R.mipmap.icon_camera_recording)
                                }
                            }
                        }

                        else -> {}
                    }
                }

                // During countdown and return, these three types choose between photo and record
                // icons as in AI_PROGRESS; any other type clears the drawable so onDraw's ring
                // stands alone.
                AiState.AI_COUNTDOWN, AiState.AI_BACK -> {
                    when (camExecuteType) {
                        AiExecuteType.AI_FOLLOW, AiExecuteType.AI_ADJOINT, AiExecuteType.AI_FOCUS -> {
                            if (cameraProMode?.isTakePhoto() == true) {
                                if (cameraStatus == CameraStatus2.IDLE || !canClick) {
                                    this.setImageResource(R.drawable.selector_camera_take_photo)
                                } else {
                                    this.setImageResource(R.mipmap.icon_photograph_loading)
                                    rotateAnimator?.start()
                                }
                            } else {
                                if (cameraStatus == CameraStatus2.IDLE || !canClick) {
                                    this.setImageResource(R.drawable.selector_camera_record)
                                } else {
                                    this.setImageResource(R.mipmap.icon_camera_recording)
                                }
                            }
                        }

                        else -> this.setImageDrawable(null)
                    }
                }

                AiState.AI_PROGRESS -> {
                    when (camExecuteType) {
                        AiExecuteType.RECESS, AiExecuteType.SKYWARD, AiExecuteType.CIRCLE, AiExecuteType.SCREW, AiExecuteType.COMET, AiExecuteType.HITCHCOCK, AiExecuteType.WEIGHTLESS_SHUTTLE, AiExecuteType.SHIFT -> {
                            // The icon is cleared because onDraw paints the video background and
                            // progress arc for these types during AI_PROGRESS.
                            this.setImageDrawable(null)
                        }

                        AiExecuteType.AI_FOLLOW, AiExecuteType.AI_ADJOINT, AiExecuteType.AI_FOCUS -> {
                            if (cameraProMode?.isTakePhoto() == true) {
                                if (cameraStatus == CameraStatus2.IDLE || !canClick) {
                                    this.setImageResource(R.drawable.selector_camera_take_photo)
                                } else {
                                    this.setImageResource(R.mipmap.icon_photograph_loading)
                                    rotateAnimator?.start()
                                }
                            } else {
                                if (cameraStatus == CameraStatus2.IDLE || !canClick) {
                                    this.setImageResource(R.drawable.selector_camera_record)
                                } else {
                                    this.setImageResource(R.mipmap.icon_camera_recording)
                                }
                            }
                        }

                        else -> {}
                    }
                }

                else -> {}
            }
        } else {
            // Without an active AI run the icon follows cameraStatus, and canClick picks between
            // the in-progress icon and the idle one.
            when (cameraStatus) {
                CameraStatus2.RECORDING, CameraStatus2.AI_NIGHTING -> {
                    if (canClick) {
                        this.setImageResource(R.mipmap.icon_camera_recording)
                    } else {
                        this.setImageResource(R.drawable.selector_camera_record)
                    }
                }

                CameraStatus2.SLOW_MOTIONING -> {
                    if (canClick) {
                        this.setImageResource(R.mipmap.icon_slo_filming)
                    } else {
                        this.setImageResource(R.mipmap.icon_slo)
                    }
                }

                CameraStatus2.TAKING_PHOTO, CameraStatus2.BKTING, CameraStatus2.TAKEING_CONTINUOUS_SHOOT, CameraStatus2.TAKEING_8K -> {
                    if (canClick) {
                        this.setImageResource(R.mipmap.icon_photograph_loading)
                        rotateAnimator?.start()
                    } else {
                        this.setImageResource(R.drawable.selector_camera_take_photo)
                    }
                }

                CameraStatus2.TIMER_TAKING_PHOTO -> {
                    if (canClick) {
                        // timedTakingPhoto picks the spinner or the timer icon, the same choice
                        // setTimedTakingPhoto makes on its own.
                        if (timedTakingPhoto) {
                            this.setImageResource(R.mipmap.icon_photograph_loading)
                            rotateAnimator?.start()
                        } else {
                            this.setImageResource(R.mipmap.img_btn_time_capture_photo)
                        }
                    } else {
                        this.setImageResource(R.drawable.selector_camera_take_photo)
                    }
                }

                CameraStatus2.TAKEING_HORIZONTAL_180, CameraStatus2.TAKEING_VERTICAL_180, CameraStatus2.TAKEING_SUPER_WIDE_ANGLE, CameraStatus2.TAKEING_SPHERICAL -> {
                    // Cleared so the panorama bitmap and progress arc that onDraw paints are not
                    // hidden under an icon.
                    this.setImageDrawable(null)
                }

                CameraStatus2.DELAY_SHOT_FREEING, CameraStatus2.DELAY_SHOT_SURROUNDING, CameraStatus2.DELAY_SHOT_ORIENTATIONING, CameraStatus2.DELAY_SHOT_ORBITING -> {
                    // Cleared so the delay-shot tick dial from onDraw shows alone.
                    this.setImageDrawable(null)
                }

                else -> {
                    // For statuses not listed above the icon comes from the sub-mode; a null mode
                    // or an unlisted sub-mode falls back to the photo icon.
                    when (cameraProMode?.cameraSubMode?.first) {
                        CameraSubMode.TAKE_PHOTO, CameraSubMode.LAPSE, CameraSubMode.BKT, CameraSubMode.TAKE_CONTINUOUS_SHOOT, CameraSubMode.TAKE_8K, CameraSubMode.HORIZONTAL_180, CameraSubMode.VERTICAL_180, CameraSubMode.SUPER_WIDE_ANGLE, CameraSubMode.SPHERICAL -> {
                            this.setImageResource(R.drawable.selector_camera_take_photo)
                        }

                        CameraSubMode.RECORD, CameraSubMode.AI_NIGHT -> {
                            this.setImageResource(R.drawable.selector_camera_record)
                        }

                        CameraSubMode.SLOW_MOTION -> {
                            this.setImageResource(R.mipmap.icon_slo)
                        }

                        CameraSubMode.WEIGHTLESSNESS -> {
                            this.setImageResource(R.mipmap.icon_shortfilm)
                        }

                        CameraSubMode.DELAY_SHOT_FREE, CameraSubMode.DELAY_SHOT_SURROUND, CameraSubMode.DELAY_SHOT_ORIENTATION, CameraSubMode.DELAY_SHOT_ORBIT -> {
                            this.setImageResource(R.mipmap.icon_time_lapse)
                        }

                        else -> {
                            this.setImageResource(R.drawable.selector_camera_take_photo)
                        }
                    }
                }
            }
        }
        // Requests a redraw so onDraw picks up the newly stored state.
        postInvalidate()
    }

    private val panoramaBitmap =
        BitmapFactory.decodeResource(this.resources, R.mipmap.icon_panorama_filming)
    /**
     * Starts false, so until setCheckClick(true) every active status shows its idle icon.
     */
    private var canClick: Boolean = false

    /**
     * Only true triggers a rebuild from the stored state; false just records the flag and leaves
     * the current icon until the next updateCaptureIcon.
     */
    fun setCheckClick(isCanClick: Boolean) {
        canClick = isCanClick
        if (isCanClick) {
            updateCaptureIcon(cameraProMode, cameraStatus, aiStatus, camExecuteType)
        }
    }

    /**
     * 定时拍照中
     */
    private var timedTakingPhoto: Boolean = false

    /**
     * Sets the icon directly, checking neither the camera status nor the connection; the animator
     * is ended first so only the loading icon ends up spinning.
     */
    fun setTimedTakingPhoto(isTimedTakingPhoto: Boolean) {
        timedTakingPhoto = isTimedTakingPhoto
        rotateAnimator?.end()
        if (canClick) {
            if (isTimedTakingPhoto) {
                this.setImageResource(R.mipmap.icon_photograph_loading)
                rotateAnimator?.start()
            } else {
                this.setImageResource(R.mipmap.img_btn_time_capture_photo)
            }
        } else {
            this.setImageResource(R.drawable.selector_camera_take_photo)
        }
    }

    /**
     * super.onDraw paints the chosen icon first, so each overlay below lands on top of it; when no
     * branch matches only the icon is shown.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Focus, adjoint and follow runs draw no ring here and go on to the checks below; every
        // other execute type in these three states gets the video-background ring and returns.
        if (aiStatus == AiState.AI_PROGRESS || aiStatus == AiState.AI_COUNTDOWN || aiStatus == AiState.AI_BACK) {
            when (camExecuteType) {
                AiExecuteType.AI_FOCUS, AiExecuteType.AI_ADJOINT, AiExecuteType.AI_FOLLOW -> {

                }

                else -> {
                    // The bitmap is scaled from its full size into the circle's bounding box.
                    val rect = RectF(
                        centerX - radius, centerY - radius, centerX + radius, centerY + radius
                    )
                    var src = Rect(0, 0, videoBackBitmap.width, videoBackBitmap.height)
                    canvas.drawBitmap(videoBackBitmap, src, rect, bitmapPaint)
                    canvas.drawCircle(centerX, centerY, radius, borderPaint)
                    // With radius 48 and arc width 6 the ring is centred at 44.75 and spans 41.75
                    // to 47.75, meeting the outer border at 47.75 and the inner border drawn at
                    // 41.75.
                    canvas.drawCircle(
                        centerX,
                        centerY,
                        radius - 0.25f - barArcWidth / 2,
                        ringPaint
                    )
                    if (aiStatus == AiState.AI_PROGRESS) {
                        // The sweep starts at the top and runs clockwise by 360 times the progress
                        // fraction; with bounds 0..100 and progress 25 it sweeps 90 degrees, from
                        // top to right.
                        canvas.drawArc(
                            RectF(
                                centerX - (radius - 0.25f - barArcWidth / 2),
                                centerY - (radius - 0.25f - barArcWidth / 2),
                                centerX + (radius - 0.25f - barArcWidth / 2),
                                centerY + (radius - 0.25f - barArcWidth / 2)
                            ),
                            -90f,
                            360 * ((barProgress - barMinProgress) / (barMaxProgress - barMinProgress)),
                            false,
                            arcPaint
                        )
                    }
                    canvas.drawCircle(
                        centerX, centerY, radius - 0.25f - barArcWidth, borderPaint
                    )
                    return
                }
            }
        }

        // During panorama shooting the same ring layout is drawn over the panorama bitmap, with
        // the arc always shown.
        if (cameraProMode?.isPanoramic() == true && CameraStatus2.statusCheck.isPanoramaShooting(cameraStatus)) {
            val rect = RectF(
                centerX - radius, centerY - radius, centerX + radius, centerY + radius
            )
            var src = Rect(0, 0, panoramaBitmap.width, panoramaBitmap.height)
            canvas.drawBitmap(panoramaBitmap, src, rect, bitmapPaint)
            canvas.drawCircle(centerX, centerY, radius, borderPaint)
            canvas.drawCircle(
                centerX, centerY, radius - 0.25f - barArcWidth / 2, ringPaint
            )
            canvas.drawArc(
                RectF(
                    centerX - (radius - 0.25f - barArcWidth / 2),
                    centerY - (radius - 0.25f - barArcWidth / 2),
                    centerX + (radius - 0.25f - barArcWidth / 2),
                    centerY + (radius - 0.25f - barArcWidth / 2)
                ),
                -90f,
                360 * ((barProgress - barMinProgress) / (barMaxProgress - barMinProgress)),
                false,
                arcPaint
            )
            canvas.drawCircle(
                centerX, centerY, radius - 0.25f - barArcWidth, borderPaint
            )
            return
        }

        // Delay-shot shooting draws a 40-tick dial, 9 degrees apart starting at the top, over
        // progressBgBitmap.
        if (cameraProMode?.cameraMode?.first == CameraMode.DELAY_SHOT && CameraStatus2.statusCheck.isDelayShotShooting(
                cameraStatus
            )
        ) {
            val rect = RectF(
                centerX - radius, centerY - radius, centerX + radius, centerY + radius
            )
            var src = Rect(0, 0, progressBgBitmap.width, progressBgBitmap.height)
            canvas.drawBitmap(progressBgBitmap, src, rect, bitmapPaint)

            // 40个刻度, 每5个画一条长刻度, 其余按进度画短刻度
            for (i in 0 until 40) {
                // The 8 long ticks (i = 0, 5, ..., 35) are always drawn; short ticks appear while
                // i is at most 40 times the progress fraction. Progress 50 of 0..100 gives a limit
                // of 20, so i = 1..19 minus 5, 10 and 15 draws 16 short ticks.
                if (i % 5 == 0) {
                    canvas.drawLines(
                        tickLine(centerX,
                            centerY,
                            radius - 0.5f,
                            radius - longTickLength,
                            i * 9 - 90),
                        longTickPaint
                    )
                } else if (i <= 40 * ((barProgress - barMinProgress) / (barMaxProgress - barMinProgress))) {
                    canvas.drawLines(
                        tickLine(
                            centerX,
                            centerY,
                            radius - 0.5f,
                            radius - shortTickLength,
                            i * 9 - 90
                        ), shortTickPaint
                    )
                }
            }
            return
        }
    }

    // 设置控件中心x和y坐标
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        centerX = w / 2f
        centerY = h / 2f
        // A 100 x 80 view gives centre (50, 40) and radius 38; the 2 px margin keeps the 0.5 px
        // border inside the view's bounds.
        radius = Math.min(w, h) / 2f - 2.0f
    }

    companion object

}
