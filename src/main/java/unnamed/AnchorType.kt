package unnamed

/** Which point of a marker icon sits on the marker's position. */
enum class AnchorType { CENTER, BOTTOM }
