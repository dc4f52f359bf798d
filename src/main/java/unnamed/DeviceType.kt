package unnamed

/**
 * The kind of aircraft the app is linked to.
 */
enum class DeviceType {
    DRONE,
    FPV;

    companion object {
        @JvmStatic
        fun current(): DeviceType = FeatureFlags.getDeviceType()
    }
}
