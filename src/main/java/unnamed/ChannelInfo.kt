package unnamed

/**
 * The distribution channel the app reports in its request header. This build is the Android client
 * of the app's own channel.
 */
class ChannelInfo private constructor() {
    val channelId: Int = ANDROID

    companion object {
        const val ANDROID = 1

        private val instance = ChannelInfo()

        @JvmStatic
        fun getInstance(): ChannelInfo = instance
    }
}
