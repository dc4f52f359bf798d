package unnamed

/** What the connected aircraft model allows. */
object DeviceConfig {
    /** ATOM2 and ATOM2S tilt the gimbal up to 20° only (the others to 30°). */
    @JvmStatic
    fun isGimbalPitchLimited(): Boolean =
        FlyInfoManager.deviceModel == DeviceModel.ATOM2 || FlyInfoManager.deviceModel == DeviceModel.ATOM2S
}
