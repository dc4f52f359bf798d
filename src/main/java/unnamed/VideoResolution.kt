package unnamed

/**
 * Video size and frame rate by the camera's code ([value]); [label] is the text the pickers show.
 * GONE and the CHECK_RESOLUTION steps stand for no size: the hidden settings panel and the steps
 * of the factory resolution check.
 */
enum class VideoResolution(val value: Int, val label: String) {
    CR_4K(0, "4K 30fps"), SIZE_2_7K(1, "2.7K 30fps"), SIZE_1080P30_H(2, "1080P 30fps"),
    SIZE_1080P25(3, "1080P 25fps"), SIZE_HIGH_FRAME_RATE(4, "1080P 60fps"),
    SIZE_HIGHER_FRAME_RATE(5, "1080P 100fps"), SIZE_720P120(6, "720P 120fps"),
    GONE(-1, ""), CHECK_RESOLUTION_FIRST(-2, "1"), CHECK_RESOLUTION_SECOND(-3, "2"), CHECK_RESOLUTION_THIRD(-4, "3");

    /** The camera's code of this size and frame rate. */
    val code: Int get() = value

    /** The code that the shutter-speed choices are trimmed by. */
    val speedKey: Int get() = value

    /** The entry that the size pickers show for it, and the size itself. */
    val pickerItem: String get() = label
    val displayName: String get() = label
    val resolution: VideoResolution get() = this

    /** The loop-recording segment that the camera reports for this resolution. */
    var segment: Byte = 0

    // Called by CameraParamFragment: the size, frame rate and ratio of a setting, read from its label.
    /** The frame size part of the label ("4K", "1080P"), shared by the settings that differ only in fps. */
    val sizeName: String get() = label.substringBefore(' ')

    fun label(): String = label

    fun resolution(): VideoResolution = this

    /** The frame rate, null when it is none that the fps picker offers. */
    fun fps(): PickerItem? = label.substringAfter(' ', "").removeSuffix("fps").toIntOrNull()
        ?.let { v -> PickerItem.entries.firstOrNull { it.value == v } }

    /** Every video size is a landscape 16:9 frame. */
    fun ratio(): AspectRatio = AspectRatio.CR_16_9
    val aspectRatio: AspectRatio get() = ratio()

    // Called by CameraSettingLeftFragment
    fun getRatio(): AspectRatio = ratio()
    fun getFps(): PickerItem? = fps()
    fun getFrameRate(): PickerItem? = fps() // VideoFragment
    @JvmName("resolutionValue")
    fun getResolution(): VideoResolution = this
    @JvmName("codeValue")
    fun getCode(): Int = code

    companion object {
        /** VideoFragment previews 4K 60 fps at 30; the size list here has no such entry, so nothing matches it. */
        val SIZE_4K60: VideoResolution? = null
        /** A code the app does not know reads as 4K. */
        @JvmStatic
        fun fromCode(code: Int): VideoResolution = values().firstOrNull { it.value == code && it.value >= 0 } ?: CR_4K

        @JvmStatic
        fun fromValue(code: Byte): VideoResolution = fromCode(code.toInt())

        @JvmStatic
        fun fromValue(code: Int): VideoResolution = fromCode(code)

        /** The setting of [res]'s size at [fps]; [res] itself when the camera has no such pair. */
        @JvmStatic
        fun create(res: VideoResolution, fps: PickerItem, ratio: AspectRatio): VideoResolution =
            entries.firstOrNull { it.value >= 0 && it.sizeName == res.sizeName && it.fps() == fps } ?: res

        @JvmStatic
        fun codeOf(res: VideoResolution, fps: PickerItem, ratio: AspectRatio): Int = create(res, fps, ratio).code

        /** Where [setting]'s size stands in [available]; 0 when it is not there. */
        @JvmStatic
        fun indexOfResolution(setting: VideoResolution?, available: List<VideoResolution>): Int =
            available.indexOfFirst { it.sizeName == setting?.sizeName }.coerceAtLeast(0)

        /** Where [setting]'s frame rate stands in [fps]; -1 when it is not there. */
        @JvmStatic
        fun indexOfFps(setting: VideoResolution?, fps: List<PickerItem>): Int = fps.indexOf(setting?.fps())

        // Called by CameraSettingLeftFragment
        fun indexOfResolutionIn(setting: VideoResolution?, available: List<VideoResolution>): Int = indexOfResolution(setting, available)
        fun indexOfFpsIn(setting: VideoResolution?, fps: List<PickerItem>): Int = indexOfFps(setting, fps)
        fun build(res: VideoResolution, fps: PickerItem, ratio: AspectRatio): VideoResolution = create(res, fps, ratio)
        fun buildCode(res: VideoResolution, fps: PickerItem, ratio: AspectRatio): Int = codeOf(res, fps, ratio)
    }
}
