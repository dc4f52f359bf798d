package unnamed

/** The dp conversions under the name some views use. */
typealias DensityUtils = DensityUtil
