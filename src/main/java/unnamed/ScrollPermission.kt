package unnamed

/**
 * Whether a picker takes scroll touches: always, only until a countdown ends, or never.
 */
enum class ScrollPermission {
    ALLOW,
    PERIOD_ALLOW,
    PROHIBIT,
}
