package unnamed

/** The dp conversions under the name the country picker uses. */
typealias DisplayUtils = ResourceHelper
