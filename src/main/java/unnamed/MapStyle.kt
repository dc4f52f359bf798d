/*
 * Map styles keyed by their stored integer code. Both lookups fall back to NORMAL, so an unknown
 * saved code such as 5 gives NORMAL.
 */
package unnamed

/** Map style saved under key_map_style_type. */
enum class MapStyle(val code: Int) {
    NORMAL(0),
    SATELLITE(1),
    NIGHT(2);

    fun code(): Int = code

    val key: Int get() = code

    companion object {
        @JvmStatic fun fromCode(code: Int): MapStyle = entries.firstOrNull { it.code == code } ?: NORMAL
        @JvmStatic fun fromValue(code: Int): MapStyle = entries.firstOrNull { it.code == code } ?: NORMAL
    }
}
