package unnamed

/** Gallery settings kept across launches: whether the long-press-to-select tip may still show. */
object GalleryConfig {
    private const val KEY_LONG_PRESS_TIP = "gallery_long_press_tip_enabled"

    /** True until the user closes the tip; then the gallery no longer offers it. */
    @JvmStatic
    fun isLongPressEnabled(): Boolean = PreferenceStore.getInstance().getBoolean(KEY_LONG_PRESS_TIP, true)

    @JvmStatic
    fun requestLongPressEnabled(enabled: Boolean) = PreferenceStore.getInstance().putBoolean(KEY_LONG_PRESS_TIP, enabled)
}
