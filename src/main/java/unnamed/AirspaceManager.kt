package unnamed

/** The holder of the application context under the name some callers use: FeatureFlags keeps it. */
typealias AirspaceManager = FeatureFlags
