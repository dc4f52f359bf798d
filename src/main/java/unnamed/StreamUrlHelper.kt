package unnamed

/**
 * Play URLs for camera videos streamed through RtmpProxy: the proxy's RtmpServer listens on port
 * 8080 of this device, so the camera's host in the URL is swapped for the loopback address.
 */
object StreamUrlHelper {
    private const val LOCAL_HOST = "rtmp://127.0.0.1:8080"

    @JvmStatic
    fun buildPlayUrl(url: String): String = url.replaceFirst(Regex("^rtmp://[^/]+"), LOCAL_HOST)
}
