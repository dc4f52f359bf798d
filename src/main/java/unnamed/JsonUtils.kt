package unnamed

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser

/** One shared Gson and lenient JSON parsing: malformed text gives null instead of throwing. */
object JsonUtils {
    @get:JvmName("gsonInstance")
    val gson: Gson = Gson()

    @JvmStatic
    fun gson(): Gson = gson

    @JvmStatic
    fun getGson(): Gson = gson

    @JvmStatic
    fun parse(json: String?): JsonElement? = if (json.isNullOrEmpty()) null else try {
        JsonParser.parseString(json)
    } catch (e: RuntimeException) {
        null
    }

    @JvmStatic
    fun parseJson(json: String?): JsonElement? = parse(json)

    @JvmStatic
    fun toJson(value: Any?): String = gson.toJson(value)
}
