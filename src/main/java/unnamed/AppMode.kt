package unnamed

/** How the app runs: a demo run shows the flight screen without acting on drone warnings. */
object AppMode {
    @JvmStatic
    var demo: Boolean = false

    @JvmStatic
    fun isDemo(): Boolean = demo
}
