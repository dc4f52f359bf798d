package unnamed

/** The dp conversions under the name the map and PDF screens use. */
typealias DensityUtil = DensityUtils
