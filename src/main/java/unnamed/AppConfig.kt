package unnamed

import android.content.Context
import android.net.wifi.WifiManager

/**
 * App-wide settings and look-ups: the camera commands the camera screens refresh with, the
 * product line, the phone's last location and the Wi-Fi network the phone is on.
 */
object AppConfig {
    /** Re-reads how many photos or minutes of video fit, after the video size changed. */
    @JvmField
    val fileFormatCommand = CameraCommands2.getShootableCountOrDurationCommand

    /** Re-reads all camera parameters after the camera says they changed. */
    @JvmField
    val autoFocusCommand = CameraCommands2.getAllParametersCommand

    @JvmField
    val whiteBalanceSetCommand = CameraCommands2.setWhiteBalanceExposureCommand

    @JvmField
    val fileCountCommand = CameraCommands2.getFileCountCommand

    @JvmStatic
    fun getInstance(): AppConfig = this

    @JvmStatic
    fun isPtd1(): Boolean = FeatureFlags.isPtd1()

    @JvmStatic
    fun getLastLocation() = FeatureFlags.getLastLocation()

    /** SSID of the Wi-Fi the phone is connected to, without quotes; null when there is none. */
    @Suppress("DEPRECATION")
    fun getCurrentSsid(): String? {
        val wifi = FeatureFlags.getContext().applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager ?: return null
        val ssid = wifi.connectionInfo?.ssid ?: return null
        return if (ssid == WifiManager.UNKNOWN_SSID) null else ssid.removeSurrounding("\"")
    }
}
