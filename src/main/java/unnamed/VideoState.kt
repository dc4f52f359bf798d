package unnamed

/**
 * The page that holds the live video: VideoViewModel's videoState binds the render view of the
 * page named here.
 */
enum class VideoState {
    VIDEO_FRAGMENT, GIMBAL_CALIBRATION_FRAGMENT, GIMBAL_TUNING_FRAGMENT, DEBUG_CMA_PARSE_FRAGMENT
}
