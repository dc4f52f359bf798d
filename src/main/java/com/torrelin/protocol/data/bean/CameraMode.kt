package com.torrelin.protocol.data.bean

/** The camera's shooting modes (sub modes), each a photo or a recording mode; the byte is the ordinal. */
enum class CameraMode(val action: CameraAction) {
    TAKE_PHOTO(CameraAction.TAKE_PHOTO),
    RECORD(CameraAction.RECORD),
    TAKE_8K(CameraAction.TAKE_PHOTO),
    AI_NIGHT(CameraAction.TAKE_PHOTO),
    TAKE_CONTINUOUS_SHOOT(CameraAction.TAKE_PHOTO),
    BKT(CameraAction.TAKE_PHOTO),
    LAPSE(CameraAction.TAKE_PHOTO),
    HORIZONTAL_180(CameraAction.TAKE_PHOTO),
    VERTICAL_180(CameraAction.TAKE_PHOTO),
    SPHERICAL(CameraAction.TAKE_PHOTO),
    SUPER_WIDE_ANGLE(CameraAction.TAKE_PHOTO),
    DELAY_SHOT_FREE(CameraAction.RECORD),
    DELAY_SHOT_SURROUND(CameraAction.RECORD),
    DELAY_SHOT_ORIENTATION(CameraAction.RECORD),
    DELAY_SHOT_ORBIT(CameraAction.RECORD),
    SLOW_MOTION(CameraAction.RECORD),
    WEIGHTLESSNESS(CameraAction.RECORD);

    companion object {
        @JvmStatic
        fun fromCode(code: Int): CameraMode? = values().getOrNull(code)
    }
}
