/*
 * Wraps one SharedPreferences file, app_preferences, which is opened lazily from the app context
 * on first use. put picks the storage form from the value's runtime type and writes with apply.
 * The typed getters and the generic get read values back, and the put aliases and companion
 * accessors all lead to put and the same shared store. Doubles and byte arrays round-trip only
 * when read with getDouble, getBytes or get with a matching default.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64

/**
 * The app's key-value settings in SharedPreferences. Values of other types than the plain ones
 * are kept as JSON; byte arrays as Base64; doubles as their raw bits.
 */
class PreferenceStore private constructor(private val prefs: SharedPreferences) {

    fun put(key: String, value: Any?) {
        val editor = prefs.edit()
        // A Double is stored as its raw bits in a long, so getLong on the same key returns those
        // bits, not the number: for example, 1.0 reads back as 4607182418800017408.
        when (value) {
            // A null value removes the key instead of storing null, so a later read returns the
            // caller's default.
            null -> editor.remove(key)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            is Double -> editor.putLong(key, value.toRawBits())
            is String -> editor.putString(key, value)
            is ByteArray -> editor.putString(key, Base64.encodeToString(value, Base64.NO_WRAP))
            else -> editor.putString(key, GsonHolder.toJson(value))
        }
        // apply updates the in-memory map at once and writes to disk in the background, so an
        // immediate read sees the new value.
        editor.apply()
    }

    fun putValue(key: String, value: Any?) = put(key, value)
    fun putBoolean(key: String, value: Boolean) = put(key, value)
    fun putString(key: String, value: String?) = put(key, value)
    fun putInt(key: String, value: Int) = put(key, value)
    fun putLong(key: String, value: Long) = put(key, value)
    fun putDouble(key: String, value: Double) = put(key, value)
    fun putBytes(key: String, value: ByteArray?) = put(key, value)

    fun getBoolean(key: String, default: Boolean): Boolean = prefs.getBoolean(key, default)
    fun getInt(key: String, default: Int): Int = prefs.getInt(key, default)
    fun getLong(key: String, default: Long): Long = prefs.getLong(key, default)
    /**
     * contains is checked first because no long default could stand for a missing double. A key
     * written by putInt makes getLong throw ClassCastException.
     */
    fun getDouble(key: String, default: Double): Double =
        if (prefs.contains(key)) Double.fromBits(prefs.getLong(key, 0L)) else default

    fun getString(key: String, default: String): String = prefs.getString(key, default) ?: default

    /**
     * The JvmName separates this nullable overload on the JVM, because both overloads erase to the
     * same (String, String) signature.
     */
    @JvmName("getStringOrNull")
    fun getString(key: String, default: String?): String? = prefs.getString(key, default)

    fun getStringValue(key: String, default: String): String = getString(key, default)

    /**
     * A stored string that is not valid Base64 makes Base64.decode throw IllegalArgumentException
     * rather than fall back to the default.
     */
    fun getBytes(key: String, default: ByteArray): ByteArray =
        prefs.getString(key, null)?.let { Base64.decode(it, Base64.NO_WRAP) } ?: default

    /** The value stored under key, read as the type of the default. */
    @Suppress("UNCHECKED_CAST")
    fun <T> get(key: String, default: T): T {
        // A missing key returns default as is; a default of a type not listed below also returns
        // default even when the key exists.
        if (!prefs.contains(key)) return default
        return when (default) {
            is Boolean -> prefs.getBoolean(key, default)
            is Int -> prefs.getInt(key, default)
            is Long -> prefs.getLong(key, default)
            is Float -> prefs.getFloat(key, default)
            is Double -> Double.fromBits(prefs.getLong(key, 0L))
            is String -> prefs.getString(key, default)
            else -> default
        } as T
    }

    /** An object stored by put as JSON, or null when none is stored or it does not parse. */
    fun <T> get(key: String, clazz: Class<T>): T? {
        val json = prefs.getString(key, null) ?: return null
        // A JSON syntax or type error is caught by runCatching and turned into null.
        return runCatching { GsonHolder.gson.fromJson(json, clazz) }.getOrNull()
    }

    fun remove(key: String) = prefs.edit().remove(key).apply()

    /** Hands out the one store; callers reach it under several names. */
    companion object PreferenceStoreFactory {
        private const val FILE_NAME = "app_preferences"

        // Exposes the companion under the field name Companion for Java callers.
        @JvmField
        val Companion: PreferenceStoreFactory = this

        // lazy is synchronized by default, so concurrent first callers share one instance.
        private val shared: PreferenceStore by lazy {
            PreferenceStore(FeatureFlags.getAppContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE))
        }

        @get:JvmName("instanceValue")
        val instance: PreferenceStore get() = shared
        @get:JvmName("factoryValue")
        val factory: PreferenceStoreFactory get() = this
        @get:JvmName("factoryObject")
        val Factory: PreferenceStoreFactory get() = this

        @JvmStatic fun getInstance(): PreferenceStore = shared
        fun get(): PreferenceStore = shared
        fun create(): PreferenceStore = shared
        fun store(): PreferenceStore = shared
        fun getStore(): PreferenceStore = shared
        fun preferenceStore(): PreferenceStore = shared
    }
}
