package unnamed

/** Device switches as RemotePreviewFragment.onPause reads them. */
object IDeviceUtils {
    /** The auto-connect switch of the settings (FlightSettings.isAutoConnect). */
    @JvmStatic
    fun isSwitchBleAutoConnectEnable(): Boolean = FlightSettings.isAutoConnect()
}
