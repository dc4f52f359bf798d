package unnamed

import android.util.Base64
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Encryption of the REST backend's sensitive payloads (request bodies, the authorization header,
 * tokens, storage secrets): AES/CBC/PKCS5 with a random IV put before the cipher text, all in
 * Base64. Passwords are sent Base64-encoded inside such encrypted bodies.
 */
object AuthCipher {
    @JvmField val Companion: AuthCipher = this

    /** The app's shared key with the backend (a placeholder of this build: 16 bytes, AES-128). */
    private const val APP_KEY = "app-rest-key-016"

    @get:JvmName("keyValue")
    val key: String get() = APP_KEY
    @JvmStatic fun getKey(): String = APP_KEY
    @JvmStatic fun key(): String = APP_KEY
    @JvmStatic fun secretKey(): String = APP_KEY
    @JvmStatic fun cipherKey(): String = APP_KEY
    val keyProvider: AuthCipher get() = this

    object Key {
        @JvmStatic fun defaultKey(): String = APP_KEY
    }

    private fun spec(key: String) = SecretKeySpec(key.toByteArray(Charsets.UTF_8).copyOf(16), "AES")

    @JvmStatic fun encrypt(text: String, key: String): String {
        val iv = ByteArray(16).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, spec(key), IvParameterSpec(iv))
        return Base64.encodeToString(iv + cipher.doFinal(text.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }

    /** The plain text of encrypt's output; empty when it is not such output. */
    @JvmStatic fun decrypt(text: String?, key: String): String = runCatching {
        val all = Base64.decode(text ?: "", Base64.NO_WRAP)
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, spec(key), IvParameterSpec(all, 0, 16))
        String(cipher.doFinal(all, 16, all.size - 16), Charsets.UTF_8)
    }.getOrDefault("")

    @JvmStatic fun encode(text: String, key: String): String = encrypt(text, key)
    @JvmStatic fun encodeHeader(json: String, key: String): String = encrypt(json, key)
    @JvmStatic fun encodeToken(token: String, key: String): String = encrypt(token, key)

    @JvmStatic fun encodeBase64(bytes: ByteArray): String = Base64.encodeToString(bytes, Base64.NO_WRAP)
    @JvmStatic fun encodeBase64(text: String): String = encodeBase64(text.toByteArray(Charsets.UTF_8))
    @JvmStatic fun encode(bytes: ByteArray): String = encodeBase64(bytes)
}
