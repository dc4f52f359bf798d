package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

object NetworkUtil {

    /**
     * Determine whether the network is available
     *
     * @param context of the app
     * @return boolean : network is available or not
     */
    fun isNetworkAvailable(context: Context) = hasInternetTransport(context)

    /**
     * True only when the active network uses Wi-Fi, cellular or Ethernet. No active network, or no
     * capabilities for it, gives false. Whether the network actually reaches the internet is not
     * checked.
     */
    fun hasInternetTransport(context: Context): Boolean {
        return (context.applicationContext
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
            .run {
                getNetworkCapabilities(activeNetwork)?.run {
                    hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                        hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                } ?: false
            }
    }

    fun isVpnActive(context: Context) = (context.applicationContext
        .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        .run {
            // No active network, or no capabilities for it, gives false.
            getNetworkCapabilities(activeNetwork)
                ?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) ?: false
        }

    // Added for A4GInfoFragment (account4).
    fun isNetworkConnected(context: Context) = hasInternetTransport(context)

    /** A connected network that the system has found to reach the internet. */
    fun isInternetAvailable(context: Context): Boolean = (context.applicationContext
        .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        .run {
            getNetworkCapabilities(activeNetwork)?.run {
                hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                    hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            } ?: false
        }
}
