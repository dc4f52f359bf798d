package unnamed

/**
 * Where the drone stands against its height or distance limit: NOTH (no limit checked), NORMAL
 * (well inside), TOUCH (within the last tenth of the limit) or KEEP (at or past the limit).
 */
enum class ConnectStatus {
    NOTH, NORMAL, TOUCH, KEEP;

    companion object {
        private const val NEAR_LIMIT = 0.9

        private fun of(limit: Number, value: Number): ConnectStatus {
            val max = limit.toDouble()
            if (max <= 0) return NOTH
            val v = value.toDouble()
            return when {
                v >= max -> KEEP
                v >= max * NEAR_LIMIT -> TOUCH
                else -> NORMAL
            }
        }

        @JvmStatic
        fun ofHeight(limit: Number, height: Number): ConnectStatus = of(limit, height)

        @JvmStatic
        fun ofDistance(limit: Number, distance: Number): ConnectStatus = of(limit, distance)
    }
}
