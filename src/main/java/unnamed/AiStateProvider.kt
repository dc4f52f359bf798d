package unnamed

/** The app's build environment as the camera is told it: 1 for a production build, 2 for a test build. */
object AiStateProvider {
    @JvmStatic fun isAiPro(): Boolean = FeatureFlags.isProduction()
    @JvmStatic fun isAiStandard(): Boolean = FeatureFlags.isTestEnvironment()
}
