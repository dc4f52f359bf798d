package unnamed

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser

/** The app's one Gson instance and the JSON helpers built on it. */
object GsonHolder {
    @get:JvmName("gsonValue")
    val gson: Gson = Gson()

    @JvmStatic fun gson(): Gson = gson
    @JvmStatic fun getGson(): Gson = gson
    @JvmStatic fun toJson(value: Any?): String = gson.toJson(value)
    @JvmStatic fun parseObject(json: String?): JsonObject =
        if (json.isNullOrBlank()) JsonObject() else JsonParser.parseString(json).asJsonObject
}
