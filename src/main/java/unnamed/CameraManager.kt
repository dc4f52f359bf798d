package unnamed

/** The connected camera's reported firmware package version. */
object CameraManager {
    val currentVersionInfo: CamRevBigPackageVersion? get() = DeviceManager.getCameraVersion()
}
