/*
 * Holds the camera's shooting state as two (current, last) pairs and a parameter object, and
 * answers each mode question by checking the current value of cameraSubMode. The pairs are typed
 * Any?, so isTakePhoto and isRecord cast the current value to CameraMode? and need it to be a
 * CameraMode or null. equals, hashCode and toString all read the same three properties.
 */
package com.torrelin.protocol.data.send.entity

import com.torrelin.protocol.data.bean.CameraAction
import com.torrelin.protocol.data.bean.CameraMode
import com.torrelin.protocol.data.bean.CamProModeParam

/** The current value of a (current, last) mode pair. */
val <A> Pair<A, *>.cur: A get() = first

/** The previous value of a (current, last) mode pair. */
val <B> Pair<*, B>.last: B get() = second

/**
 * 相机状态
 */
data class CameraProMode(
    var cameraMode: Pair<Any?, Any?> = Pair(null, null),      // 本地拍摄模式
    var cameraSubMode: Pair<Any?, Any?> = Pair(null, null),   // 相机拍摄模式
    var camProModeParam: CamProModeParam = CamProModeParam(),
) {
    /**
     * param1 is divided by 1000 and cut to Int, so 5500 gives 5; outside lapse mode the result is
     * 0.
     */
    val timerInterval: Int
        get() = if (isLapse()) (camProModeParam.param1 / 1000).toInt() else 0

    /**
     * Needs lapse mode and a positive param1, so a param1 of 1 to 999 counts as timer mode while
     * timerInterval stays 0.
     */
    fun isTimerMode() = isLapse() && camProModeParam.param1 > 0L

    /**
     * Matches every sub-mode whose action is TAKE_PHOTO, which is wider than isSingleShot; a null
     * current value gives false.
     */
    fun isTakePhoto() = (cameraSubMode.cur as CameraMode?)?.action == CameraAction.TAKE_PHOTO
    fun isTake8K() = cameraSubMode.cur == CameraMode.TAKE_8K

    fun isAINight() = cameraSubMode.cur == CameraMode.AI_NIGHT

    fun isContinuousShoot() = cameraSubMode.cur == CameraMode.TAKE_CONTINUOUS_SHOOT

    fun isDelayShotFree() = cameraSubMode.cur == CameraMode.DELAY_SHOT_FREE

    fun isDelayShotSurround() = cameraSubMode.cur == CameraMode.DELAY_SHOT_SURROUND

    fun isDelayShotOrientation() = cameraSubMode.cur == CameraMode.DELAY_SHOT_ORIENTATION

    fun isDelayShotOrbit() = cameraSubMode.cur == CameraMode.DELAY_SHOT_ORBIT

    /**
     * True for any of the four delay-shot sub-modes.
     */
    fun isDelayShot() =
        isDelayShotFree() || isDelayShotSurround() || isDelayShotOrientation() || isDelayShotOrbit()

    fun isHorizontal180() = cameraSubMode.cur == CameraMode.HORIZONTAL_180

    fun isSpherical() = cameraSubMode.cur == CameraMode.SPHERICAL

    fun isSuperWideAngle() = cameraSubMode.cur == CameraMode.SUPER_WIDE_ANGLE

    fun isVertical180() = cameraSubMode.cur == CameraMode.VERTICAL_180

    fun isPanoramic() =
        isHorizontal180() || isVertical180() || isSuperWideAngle() || isSpherical()


    fun isLapse() = cameraSubMode.cur == CameraMode.LAPSE

    fun isWeightlessness() = cameraSubMode.cur == CameraMode.WEIGHTLESSNESS

    fun isBkt() = cameraSubMode.cur == CameraMode.BKT

    fun isSlowMotion() = cameraSubMode.cur == CameraMode.SLOW_MOTION

    fun isPlainRecord() = cameraSubMode.cur == CameraMode.RECORD

    /**
     * Matches any sub-mode whose action is RECORD, which is wider than isPlainRecord.
     */
    fun isRecord() = (cameraSubMode.cur as CameraMode?)?.action == CameraAction.RECORD

    fun isSingleShot() = (cameraSubMode.cur == CameraMode.TAKE_PHOTO)

    /**
     * Mixes the same three properties that equals compares, with a factor of 31, so equal objects
     * share a hash.
     */
    override fun hashCode(): Int {
        var result = cameraMode.hashCode()
        result = 31 * result + cameraSubMode.hashCode()
        result = 31 * result + camProModeParam.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CameraProMode) return false

        if (cameraMode != other.cameraMode) return false
        if (cameraSubMode != other.cameraSubMode) return false
        if (camProModeParam != other.camProModeParam) return false

        return true
    }

    override fun toString(): String {
        return "拍摄模式(本地(cur=${cameraMode.cur},last=${cameraMode.last}), 相机(cur=${cameraSubMode.cur},last=${cameraSubMode.last}), 参数=${camProModeParam})"
    }
}
