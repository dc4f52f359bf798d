package unnamed

/** Clears the selected waypoint or point of interest on the map. */
interface MapListener {
    fun clearSelection()
}
