package unnamed

import android.content.Context

/** Whether the phone has a network with internet access (for screens that need one). */
class NetworkHelper private constructor() {
    /** Checked on the application context. */
    val isNetworkEnabled: Boolean get() = NetworkUtil.hasInternetTransport(FeatureFlags.getContext())

    fun hasNetwork(context: Context): Boolean = NetworkUtil.hasInternetTransport(context)

    companion object {
        @JvmStatic val instance = NetworkHelper()
    }
}
