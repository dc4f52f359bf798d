package unnamed

/** The phone's network: none, Wi-Fi or mobile data. */
enum class NetworkType { NONE, WIFI, MOBILE }
