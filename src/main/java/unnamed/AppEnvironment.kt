package unnamed

/** The server environment the app runs against: development, test or production. */
object AppEnvironment {
    @JvmStatic fun isDevelopment(): Boolean = FeatureFlags.isRemakeDevVersion()

    @JvmStatic fun isTest(): Boolean = FeatureFlags.isTestEnvironment()
}
