package unnamed

/** The app's client type sent in account requests (1: the Android app). */
class AppHolder private constructor() {
    val clientType: Int = CLIENT_TYPE_ANDROID

    companion object {
        const val CLIENT_TYPE_ANDROID = 1
        private val instance = AppHolder()

        @JvmStatic
        fun getInstance(): AppHolder = instance
    }
}
