package unnamed

/** The screen that currently shows the drone's video: the main video page or a settings/debug page. */
enum class FragmentType {
    VIDEO_FRAGMENT,
    GIMBAL_CALIBRATION_FRAGMENT,
    GIMBAL_TUNING_FRAGMENT,
    DEBUG_CMA_PARSE_FRAGMENT,
}

/** The same pages under the names VideoFragment and DebugCamParseFragment use. */
typealias VideoState = FragmentType
typealias PageType = FragmentType
