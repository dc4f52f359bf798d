package unnamed

/** The width a landscape dialog may use on a screen of the given size: its longer side. */
fun fitScreen(screenWidth: Int, screenHeight: Int): Int = maxOf(screenWidth, screenHeight)
