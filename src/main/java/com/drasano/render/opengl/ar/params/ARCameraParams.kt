/*
 * Holds the shared camera state for AR rendering and turns it into pinhole intrinsics. getFx picks
 * a focal length in pixels from the drone model, capture mode, video size, frame rate and lens
 * flags, then multiplies it by realScale. getFy reuses that value, so pixels are treated as
 * square. getTopFrustum passes these values and the current videoSize to calculateViewRange to get
 * the view bounds at a near distance. Callers set the mutable fields on the single instance before
 * asking for intrinsics, and each call reads those fields afresh.
 */
package com.drasano.render.opengl.ar.params

import android.graphics.RectF
import android.util.SizeF

import com.torrelin.protocol.data.send.entity.CameraProMode
import com.torrelin.protocol.data.send.entity.cur

import unnamed.DroneModel
import unnamed.PickerItem

class ARCameraParams {
    companion object {
        @Volatile
        private var INSTANCE: ARCameraParams? = null

        /**
         * Double-checked locking: the volatile read skips the lock once the object exists, and the
         * second check inside synchronized stops two threads from each building an instance.
         */
        fun getInstance(): ARCameraParams {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: ARCameraParams().also { INSTANCE = it }
            }
        }

        /**
         * Exposes the same singleton as a property; the JVM getter is renamed so it does not clash
         * with the explicit getInstance method.
         */
        @get:JvmName("instanceValue")
        val instance: ARCameraParams get() = getInstance()

        /**
         * After a reset, the next getInstance call builds a fresh object with default fields,
         * while references already held elsewhere keep the old one.
         */
        fun resetInstance() {
            synchronized(this) {
                INSTANCE = null
            }
        }
    }

    /**
     * getFx compares this by value against fixed sizes, so only exact widths and heights hit a
     * specific branch and any other size falls to that branch's default; getTopFrustum also
     * truncates it to whole pixels.
     */
    var videoSize: SizeF = SizeF(1920f, 1080f)
    var videoScale: Float = 1f            // 视频缩放比例
    var isAllPlasticLens: Boolean = false // 是否为全塑料镜头
    /**
     * When true, realScale doubles videoScale, which doubles every focal length getFx returns.
     */
    var isMidZoom: Boolean = false        // 是否中焦镜头
    var cameraProMode: CameraProMode? = null // 拍摄模式
    var camFps: PickerItem? = null        // 视频帧率
    var flightType: DroneModel = DroneModel.ATOM3      // 飞控类型
    var yaw: Float = 0f
    var pitch: Float = 0f
    var roll: Float = 0f

    /**
     * The when has no subject, so conditions are tried top to bottom and the first true mode wins;
     * a null cameraProMode fails every check and gives the default. Example: ATOM3, plain
     * recording, 1920x1080 and CR_60 give 1434; with videoScale 1 and isMidZoom true, realScale is
     * 2, so the result is 2868.
     */
    fun getFx(): Float {
        return when (flightType) {
            DroneModel.ATOM3 -> {
                when {
                    // 普通视频
                    (cameraProMode?.isPlainRecord() == true) -> {
                        when (videoSize) {
                            SizeF(1920f, 1080f) -> {
                                // Only CF_48, CR_50 and CR_60 take the larger value; a null or any
                                // other frame rate gives 1344.
                                when (camFps) {
                                    PickerItem.CF_48 -> 1434f
                                    PickerItem.CR_50 -> 1434f
                                    PickerItem.CR_60 -> 1434f
                                    else -> 1344f
                                }
                            }
                            SizeF(1280f, 720f) -> {
                                when (camFps) {
                                    PickerItem.CF_48 -> 956.47797f
                                    PickerItem.CR_50 -> 956.47797f
                                    PickerItem.CR_60 -> 956.47797f
                                    else -> {
                                        896.448f
                                    }
                                }
                            }
                            SizeF(1440f, 1080f) -> 1008f
                            SizeF(960f, 720f) -> 672.336f
                            else -> {
                                1344f
                            }
                        }
                    }

                    // AI夜景
                    (cameraProMode?.isAINight() == true) -> {
                        // Every size other than 1920x1080 uses the smaller set, including
                        // 1440x1080 and 960x720, which have their own values in other modes.
                        when (videoSize) {
                            SizeF(1920f, 1080f) -> {
                                when (camFps) {
                                    PickerItem.CR_24 -> 1344f
                                    PickerItem.CR_25 -> 1344f
                                    PickerItem.CF_30 -> 1434f
                                    else -> 1344f
                                }
                            }
                            else -> {
                                when (camFps) {
                                    PickerItem.CR_24 -> 896.448f
                                    PickerItem.CR_25 -> 896.448f
                                    PickerItem.CF_30 -> 956.47797f
                                    else -> {
                                        896.448f
                                    }
                                }
                            }
                        }
                    }

                    // 慢动作视频
                    (cameraProMode?.isSlowMotion() == true) -> {
                        when (videoSize) {
                            SizeF(1920f, 1080f) -> {
                                1434f
                            }
                            else -> {
                                956.47797f
                            }
                        }
                    }

                    // 失重视频
                    (cameraProMode?.isWeightlessness() == true) -> {
                        when (videoSize) {
                            SizeF(1920f, 1080f) -> {
                                2098f
                            }
                            else -> {
                                1399.366f
                            }
                        }
                    }

                    // 拍照
                    (cameraProMode?.isTakePhoto() == true) -> {
                        when (videoSize) {
                            SizeF(1920f, 1080f) -> {
                                1344f
                            }
                            SizeF(1440f, 1080f) -> {
                                1008f
                            }
                            SizeF(1280f, 720f) -> {
                                896.448f
                            }
                            SizeF(960f, 720f) -> {
                                672.336f
                            }
                            else -> {
                                1344f
                            }
                        }
                    }

                    // 默认
                    else -> {
                        1344f
                    }
                } * realScale
            }
            // ATOM2 and ATOM2S share one table, where each size has two values chosen by
            // isAllPlasticLens, and plain recording and AI night share a branch. Frame rate is not
            // read here. Sizes with no match give 1430 whatever the lens flag.
            DroneModel.ATOM2, DroneModel.ATOM2S -> {
                when {
                    (cameraProMode?.isPlainRecord() == true) || (cameraProMode?.isAINight() == true) -> {
                        when (videoSize) {
                            SizeF(1920f, 1080f) -> {
                                if (isAllPlasticLens) 1430f else 1389f
                            }
                            SizeF(1280f, 720f) -> {
                                if (isAllPlasticLens) 953.81f else 926.463f
                            }
                            SizeF(1440f, 1080f) -> {
                                if (isAllPlasticLens) 1073f else 1042f
                            }
                            SizeF(960f, 720f) -> {
                                if (isAllPlasticLens) 715.691f else 695.014f
                            }
                            else -> {
                                1430f
                            }
                        }
                    }

                    // 慢动作视频
                    (cameraProMode?.isSlowMotion() == true) -> {
                        when (videoSize) {
                            SizeF(1920f, 1080f) -> {
                                if (isAllPlasticLens) 1430f else 1389f
                            }
                            SizeF(1280f, 720f) -> {
                                if (isAllPlasticLens) 953.81f else 926.463f
                            }
                            else -> {
                                1430f
                            }
                        }
                    }

                    // 失重视频
                    (cameraProMode?.isWeightlessness() == true) -> {
                        when (videoSize) {
                            SizeF(1920f, 1080f) -> {
                                if (isAllPlasticLens) 1890f else 1835f
                            }
                            SizeF(1280f, 720f) -> {
                                if (isAllPlasticLens) 1260.63f else 1223.945f
                            }
                            else -> {
                                1890f
                            }
                        }
                    }

                    // 拍照
                    (cameraProMode?.isTakePhoto() == true) -> {
                        when (videoSize) {
                            SizeF(1920f, 1080f) -> {
                                if (isAllPlasticLens) 1430f else 1389f
                            }
                            SizeF(1280f, 720f) -> {
                                if (isAllPlasticLens) 953.81f else 926.463f
                            }
                            SizeF(1440f, 1080f) -> {
                                if (isAllPlasticLens) 1073f else 1042f
                            }
                            SizeF(960f, 720f) -> {
                                if (isAllPlasticLens) 715.691f else 695.014f
                            }
                            else -> {
                                1430f
                            }
                        }
                    }

                    // 默认
                    else -> {
                        1430f
                    }
                } * realScale
            }
            else -> 1344f *  realScale
        }
    }


    /**
     * Returns exactly what getFx returns, so any change to getFx also changes the vertical focal
     * length.
     */
    fun getFy(): Float {
        return  getFx()
    }


    /**
     * 计算并返回视场范围
     * @param focalLengthX 焦距X
     * @param focalLengthY 焦距Y
     * @param width  图片宽度
     * @param height 图片高度
     * @param distance 距离
     * @param opticalCenterX 图像中心点位置X
     * @param opticalCenterY 图像中心点位置Y
     */
    fun calculateViewRange(
        focalLengthX: Float,
        focalLengthY: Float,
        width: Int,
        height: Int,
        distance: Float,
        opticalCenterX: Float = -1f,
        opticalCenterY: Float = -1f
    ): RectF {
        // -1 is a sentinel that means use the image centre, so a real optical centre at exactly -1
        // cannot be passed.
        var center_x = opticalCenterX
        var center_y = opticalCenterY

        if (center_x == -1f) {
            center_x = width / 2f
        }

        if (center_y == -1f) {
            center_y = height / 2f
        }

        // By similar triangles, a pixel offset from the centre divided by the focal length and
        // multiplied by the distance gives the offset in scene units. Example: width 1920, height
        // 1080, focal 1344, distance 1 and the default centre give left -0.714, right 0.714,
        // bottom 0.402 and top -0.402.
        val left: Float = -distance * center_x / focalLengthX
        val right: Float = -distance * (center_x - width) / focalLengthX
        val bottom: Float = distance * (height - center_y) / focalLengthY
        val top: Float = -distance * (center_y) / focalLengthY

        return RectF(left, bottom, right, top)
    }

    /**
     * 获取真实缩放率
     */
    val realScale: Float
        get() = if (isMidZoom) videoScale * 2f else videoScale


    /**
     * 获取近平面视场范围
     */
    fun getTopFrustum(near: Float): RectF {
        // Calls getFx twice, once through getFy, and works out the bounds at distance near.
        return calculateViewRange(getFx(), getFy(), videoSize.width.toInt(), videoSize.height.toInt(), near)
    }

    override fun toString(): String {
        // Calls getFx, so the printed fx reflects the current fields and realScale.
        return "ARCameraParams(videoSize=$videoSize, fx=${getFx()}, videoScale=$videoScale, isMidZoom=$isMidZoom, cameraProMode=${cameraProMode?.run { cameraSubMode.cur }}, camFps=$camFps, flightType=$flightType, yaw=$yaw, pitch=$pitch, roll=$roll)"
    }

}
