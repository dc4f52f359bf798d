package unnamed

/** The wind level shown beside the attitude ball, under the name the replay page calls. */
object WindLevelFormatter {
    fun toLevel(windSpeed: Double): Int = WindLevelConverter.convert(windSpeed)
}
