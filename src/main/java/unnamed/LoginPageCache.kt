package unnamed

/** Values the login pages share while LoginActivity lives; cleared when it is destroyed. */
object LoginPageCache {
    private val values = HashMap<String, Any?>()

    fun put(key: String, value: Any?) { values[key] = value }
    fun get(key: String): Any? = values[key]

    @JvmStatic
    fun clearCache() = values.clear()
}
