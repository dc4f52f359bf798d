package unnamed

/** Wind speed in m/s to its Beaufort force, with the same bands as the flight records use. */
object WindLevelConverter {
    private val upperBounds = doubleArrayOf(
        0.2, 1.5, 3.3, 5.4, 7.9, 10.7, 13.8, 17.1, 20.7, 24.4, 28.4, 32.6, 36.9, 41.4, 46.1, 50.9, 56.0, 61.2
    )

    fun convert(windSpeed: Double): Int = upperBounds.indexOfFirst { windSpeed <= it }.let { if (it < 0) upperBounds.size else it }
}
