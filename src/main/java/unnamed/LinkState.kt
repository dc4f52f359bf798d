package unnamed

/** State of the link check on the flight screen; TIMEOUT when no answer came in time. */
enum class LinkState { NORMAL, TIMEOUT }
