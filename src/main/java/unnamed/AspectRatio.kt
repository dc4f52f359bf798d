package unnamed

/**
 * Frame aspect ratio of the camera's photo and video sizes: [value] is the camera's code (as in
 * PhotoResolutionCode), [label] the text the ratio picker shows.
 */
enum class AspectRatio(val value: Int, val label: String) {
    CR_4_3(0, "4:3"), CR_16_9(1, "16:9"), CR_9_16(2, "9:16");

    val code: Int get() = value
}
