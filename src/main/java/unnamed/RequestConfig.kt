package unnamed

/**
 * Settings of the REST backend: its base URL, the headers sent with every request and the reply
 * codes the repositories compare with. The base URL is a setting: the system property
 * "atom.api.baseUrl" (runs and tests point it at the server stand-in on this machine), or
 * setBaseUrl.
 */
object RequestConfig {
    const val DEFAULT_BASE_URL = "http://127.0.0.1:8080/"

    @JvmStatic
    var baseUrl: String = System.getProperty("atom.api.baseUrl") ?: DEFAULT_BASE_URL
        private set

    /** Name of the encrypted authorization header (see AuthHeaderInterceptor, LoginUtil). */
    @JvmStatic
    val authorizationHeader: String = "Authorization"

    /**
     * Reply codes as CommonRepository reads them: errorCode is the code it takes as done,
     * successCode the one that makes it show the login conflict (the token error), timeoutCode the
     * code of a request that timed out.
     */
    const val errorCode: Int = 200
    const val successCode: Int = 401
    const val timeoutCode: Int = 597

    @JvmStatic
    fun getTimeoutCode(): Int = timeoutCode

    private val headers = LinkedHashMap<String, String>()

    @JvmStatic
    fun setBaseUrl(url: String) {
        baseUrl = if (url.endsWith("/")) url else "$url/"
        ServiceFactory.reset()
    }

    /** Sets a header of every later request; an empty value removes it. */
    @JvmStatic
    fun addHeader(name: String, value: String) {
        synchronized(headers) { if (value.isEmpty()) headers.remove(name) else headers[name] = value }
    }

    @JvmStatic
    fun headers(): Map<String, String> = synchronized(headers) { HashMap(headers) }
}
