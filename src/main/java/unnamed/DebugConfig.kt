package unnamed

/** The log switch under the name the 4G page reads it. */
typealias DebugConfig = FeatureFlags
