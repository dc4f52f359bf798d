package unnamed

/** The holder of the application context: FeatureFlags keeps it. */
typealias AppContextHolder = FeatureFlags
