package unnamed

import com.google.gson.Gson

/** JSON payloads of commands that carry a bean as JSON text. */
object JsonConverter {
    private val gson = Gson()

    fun toJsonBytes(value: Any): ByteArray = gson.toJson(value).toByteArray(Charsets.UTF_8)
}
