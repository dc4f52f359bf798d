package unnamed

/** The remote controller the app is linked to, once the link code has read its info; null before. */
object RemoteControllerHolder {
    @Volatile
    private var rc: RemoteController? = null

    @JvmStatic
    val instance: RemoteControllerHolder get() = this

    @get:JvmName("remoteControllerInfoValue")
    val remoteControllerInfo: RemoteController? get() = rc

    @get:JvmName("remoteInfoValue")
    val remoteInfo: RemoteController? get() = rc

    @JvmStatic
    fun set(controller: RemoteController?) {
        rc = controller
    }

    @JvmStatic
    fun current(): RemoteController? = rc

    @JvmStatic
    fun getCurrentRc(): RemoteController? = rc

    @JvmStatic
    fun getControllerInfo(): RemoteController? = rc

    @JvmStatic
    fun getRemoteControllerInfo(): RemoteController? = rc
}
