package unnamed

/** The client token of anonymous account requests: the app's client type. */
class RequestTokenProvider private constructor() {
    fun getToken(): Int = AppHolder.getInstance().clientType

    companion object {
        private val instance = RequestTokenProvider()

        @JvmStatic
        fun getInstance(): RequestTokenProvider = instance
    }
}
