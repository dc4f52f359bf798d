package unnamed

import com.torrelin.protocol.data.bean.CameraAction

/** Shooting sub-mode: the camera mode it belongs to and its code within that mode. */
enum class CameraSubMode(val mode: CameraMode, val code: Int) {
    TAKE_PHOTO(CameraMode.TAKE_PHOTO, 0),
    TAKE_CONTINUOUS_SHOOT(CameraMode.TAKE_PHOTO, 1),
    BKT(CameraMode.TAKE_PHOTO, 2),
    TAKE_8K(CameraMode.TAKE_PHOTO, 3),
    RECORD(CameraMode.RECORD, 0),
    SLOW_MOTION(CameraMode.RECORD, 1),
    LAPSE(CameraMode.RECORD, 2),
    AI_NIGHT(CameraMode.RECORD, 3),
    WEIGHTLESSNESS(CameraMode.RECORD, 4),
    DELAY_SHOT_FREE(CameraMode.DELAY_SHOT, 0),
    DELAY_SHOT_SURROUND(CameraMode.DELAY_SHOT, 1),
    DELAY_SHOT_ORIENTATION(CameraMode.DELAY_SHOT, 2),
    DELAY_SHOT_ORBIT(CameraMode.DELAY_SHOT, 3),
    HORIZONTAL_180(CameraMode.PANORAMIC_PHOTO, 0),
    VERTICAL_180(CameraMode.PANORAMIC_PHOTO, 1),
    SUPER_WIDE_ANGLE(CameraMode.PANORAMIC_PHOTO, 2),
    SPHERICAL(CameraMode.PANORAMIC_PHOTO, 3);

    val cameraMode: CameraMode get() = mode
    val value: Byte get() = code.toByte()

    /** What the shutter does: photo and panorama sub-modes take photos, the others record. */
    val action: CameraAction
        get() = if (mode == CameraMode.TAKE_PHOTO || mode == CameraMode.PANORAMIC_PHOTO) CameraAction.TAKE_PHOTO else CameraAction.RECORD

    companion object {
        @JvmField
        val companion = Companion

        /** The sub-mode of mode with the code; the mode's first sub-mode for an unknown code. */
        @JvmStatic fun fromCode(mode: CameraMode?, code: Byte): CameraSubMode {
            val inMode = entries.filter { it.mode == mode }
            return inMode.firstOrNull { it.code == (code.toInt() and 0xFF) } ?: inMode.firstOrNull() ?: TAKE_PHOTO
        }
        @JvmStatic fun fromCode(mode: CameraMode?, code: Int): CameraSubMode = fromCode(mode, code.toByte())
        @JvmStatic fun fromMode(mode: CameraMode?, code: Byte): CameraSubMode = fromCode(mode, code)
        @JvmStatic fun fromValue(mode: CameraMode?, code: Byte): CameraSubMode = fromCode(mode, code)
        @JvmStatic fun of(mode: CameraMode?, code: Byte): CameraSubMode = fromCode(mode, code)
    }
}
