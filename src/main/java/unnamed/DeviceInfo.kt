package unnamed

import android.annotation.SuppressLint
import android.provider.Settings

/** This phone's identity as the log uploads name it: the Android id, or "unknown" without one. */
object DeviceInfo {
    @JvmStatic
    fun getInstance(): DeviceInfo = this

    @SuppressLint("HardwareIds")
    fun deviceId(): String =
        runCatching { Settings.Secure.getString(FeatureFlags.context.contentResolver, Settings.Secure.ANDROID_ID) }
            .getOrNull() ?: "unknown"
}
