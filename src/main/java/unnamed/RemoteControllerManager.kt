package unnamed

/**
 * The remote controller the app is linked to, as its version report gives it; null while none is
 * linked. The link engine calls update when the report arrives and clear when the link drops.
 */
object RemoteControllerManager {
    class Info(serialNumber: String, val version: String) {
        @get:JvmName("serialNumberValue")
        val serialNumber: String = serialNumber
        fun getSerialNumber(): String = serialNumber
        val sn: String get() = serialNumber
        val id: String get() = serialNumber

        /** DeviceInfoFragment: takes the controller's latest version report, if the link holds one. */
        fun refresh() {
            val report = RemoteControllerHolder.current() ?: return
            update(report.sn ?: return, report.version ?: version)
        }
    }

    @JvmField val instance: RemoteControllerManager = this

    @Volatile
    private var current: Info? = null

    @JvmStatic fun update(serialNumber: String, version: String) {
        current = Info(serialNumber, version)
    }

    @JvmStatic fun clear() {
        current = null
    }

    @JvmStatic fun getRemoteControllerInfo(): Info? = current
    @JvmStatic fun getInfo(): Info? = current
    @JvmStatic fun getCurrent(): Info? = current
    @JvmStatic fun getCurrentInfo(): Info? = current

    @get:JvmName("infoValue")
    val info: Info? get() = current
    @get:JvmName("currentInfoValue")
    val currentInfo: Info? get() = current
    @get:JvmName("remoteControllerInfoValue")
    val remoteControllerInfo: Info? get() = current
}
