package unnamed

/** Video frame rates that the camera offers (the fps picker's items); value is frames per second. */
enum class PickerItem(val value: Int) {
    CR_24(24),
    CR_25(25),
    CF_30(30),
    CF_48(48),
    CR_50(50),
    CR_60(60);

    /** The frame rate as the camera settings carry it. */
    val fps: Int get() = value
    @JvmName("fpsValue")
    fun getFps(): Int = value // VideoFragment
}
