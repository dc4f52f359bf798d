package unnamed

/** What the camera is busy with: IDLE, or the running shot/recording of the current sub-mode. */
enum class CameraStatus2 {
    IDLE, TAKING_PHOTO, RECORDING, TIMER_TAKING_PHOTO, BKTING, TAKEING_8K, TAKEING_CONTINUOUS_SHOOT,
    TAKEING_HORIZONTAL_180, TAKEING_VERTICAL_180, TAKEING_SUPER_WIDE_ANGLE, TAKEING_SPHERICAL,
    AI_NIGHTING, SLOW_MOTIONING, AI_WEIGHTLESSNESSING,
    DELAY_SHOT_FREEING, DELAY_SHOT_SURROUNDING, DELAY_SHOT_ORIENTATIONING, DELAY_SHOT_ORBITING;

    /** Checks on a status that the capture button draws from. */
    object StatusCheck {
        fun isPanoramaShooting(status: CameraStatus2?): Boolean = status == TAKEING_HORIZONTAL_180 ||
            status == TAKEING_VERTICAL_180 || status == TAKEING_SUPER_WIDE_ANGLE || status == TAKEING_SPHERICAL

        fun isDelayShotShooting(status: CameraStatus2?): Boolean = status == DELAY_SHOT_FREEING ||
            status == DELAY_SHOT_SURROUNDING || status == DELAY_SHOT_ORIENTATIONING || status == DELAY_SHOT_ORBITING
    }

    companion object {
        @JvmField
        val statusCheck = StatusCheck

        @JvmField
        val companion = Companion

        /**
         * The status while the camera works in [subMode] (a CameraSubMode); IDLE when it does not
         * work. A lapse runs as a recording, an unknown or missing sub-mode too.
         */
        @JvmStatic
        fun fromCameraState(working: Boolean, subMode: Any?): CameraStatus2 {
            if (!working) return IDLE
            return when ((subMode as? Enum<*>)?.name ?: subMode?.toString()) {
                "TAKE_PHOTO" -> TAKING_PHOTO
                "BKT" -> BKTING
                "TAKE_8K" -> TAKEING_8K
                "TAKE_CONTINUOUS_SHOOT" -> TAKEING_CONTINUOUS_SHOOT
                "HORIZONTAL_180" -> TAKEING_HORIZONTAL_180
                "VERTICAL_180" -> TAKEING_VERTICAL_180
                "SUPER_WIDE_ANGLE" -> TAKEING_SUPER_WIDE_ANGLE
                "SPHERICAL" -> TAKEING_SPHERICAL
                "AI_NIGHT" -> AI_NIGHTING
                "SLOW_MOTION" -> SLOW_MOTIONING
                "WEIGHTLESSNESS" -> AI_WEIGHTLESSNESSING
                "DELAY_SHOT_FREE" -> DELAY_SHOT_FREEING
                "DELAY_SHOT_SURROUND" -> DELAY_SHOT_SURROUNDING
                "DELAY_SHOT_ORIENTATION" -> DELAY_SHOT_ORIENTATIONING
                "DELAY_SHOT_ORBIT" -> DELAY_SHOT_ORBITING
                else -> RECORDING
            }
        }

        @JvmStatic
        fun of(working: Boolean, subMode: Any?) = fromCameraState(working, subMode)

        @JvmStatic
        fun fromStatus(working: Boolean, subMode: Any?) = fromCameraState(working, subMode)

        @JvmStatic
        fun fromRecording(working: Boolean, subMode: Any?) = fromCameraState(working, subMode)

        @JvmStatic
        fun fromFlags(working: Boolean, subMode: Any?) = fromCameraState(working, subMode)

        @JvmStatic
        fun isAiActive(working: Boolean, subMode: Any?) = fromCameraState(working, subMode)

        /** Recording-type work: a video, AI night, slow motion or a delay shot is running. */
        @JvmStatic
        fun isRecording(status: CameraStatus2?): Boolean = status == RECORDING || status == AI_NIGHTING ||
            status == SLOW_MOTIONING || status == AI_WEIGHTLESSNESSING || StatusCheck.isDelayShotShooting(status)

        /** The camera takes new commands only when it is idle. */
        @JvmStatic
        fun isAvailable(status: CameraStatus2?): Boolean = status == IDLE
    }
}
