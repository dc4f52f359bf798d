package unnamed

/**
 * The remote controller the app is linked to: the last RemoteControllerInfo it reported, kept by
 * [set], which hands its serial and version on to RemoteControllerManager; null before one arrived
 * or after the link went down.
 */
object RemoteControllerHolder {
    @Volatile
    private var rc: RemoteControllerInfo? = null

    @JvmStatic
    val instance: RemoteControllerHolder get() = this

    @get:JvmName("remoteControllerInfoValue")
    val remoteControllerInfo: RemoteControllerInfo? get() = rc

    @get:JvmName("remoteInfoValue")
    val remoteInfo: RemoteControllerInfo? get() = rc

    @JvmStatic
    fun set(info: RemoteControllerInfo?) {
        rc = info
        val sn = info?.sn
        if (sn == null) RemoteControllerManager.clear() else RemoteControllerManager.update(sn, info.version ?: "")
    }

    @JvmStatic
    fun current(): RemoteControllerInfo? = rc

    @JvmStatic
    fun getCurrentRc(): RemoteControllerInfo? = rc

    @JvmStatic
    fun getControllerInfo(): RemoteControllerInfo? = rc

    @JvmStatic
    fun getRemoteControllerInfo(): RemoteControllerInfo? = rc
}
