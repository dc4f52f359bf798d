package unnamed

/** Layout of the flight page: video or map in front, small or hidden, with or without attitude. */
enum class MapMode {
    VIDEO,
    MAP,
    MIN_MAP,
    VIDEO_ATTITUDE,
    MAP_ATTITUDE,
    DEFINE,
    DEFINE_FULL,
    MIN_ATTITUDE;

    companion object {
        /** The mode saved under its name; VIDEO for an unknown name. */
        @JvmStatic fun fromValue(name: String?): MapMode = entries.firstOrNull { it.name == name } ?: VIDEO
    }
}
