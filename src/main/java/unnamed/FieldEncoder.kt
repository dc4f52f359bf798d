package unnamed

import java.io.ByteArrayOutputStream
import java.lang.reflect.Modifier
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Encodes a command value by its type, least significant byte first (the order of ByteUtils):
 * Boolean and Byte one byte, Short 2, Int 4, Long 8, Float 4, Double 8, a String as UTF-8, a
 * ByteArray as is, arrays and lists item by item, an enum by its code (getCode) or else its
 * ordinal, one byte. Any other object is a value bean: its instance fields in declaration order.
 * Null gives no payload.
 */
open class FieldEncoder : Encoder<Any?> {
    override fun encode(value: Any?): ByteArray? {
        if (value == null) return null
        val out = ByteArrayOutputStream()
        write(out, value)
        return out.toByteArray()
    }

    private fun write(out: ByteArrayOutputStream, value: Any?) {
        fun le(size: Int, fill: ByteBuffer.() -> Unit) =
            out.write(ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN).apply(fill).array())
        when (value) {
            null -> Unit
            is Boolean -> out.write(if (value) 1 else 0)
            is Byte -> out.write(value.toInt())
            is Short -> le(2) { putShort(value) }
            is Int -> le(4) { putInt(value) }
            is Long -> le(8) { putLong(value) }
            is Float -> le(4) { putFloat(value) }
            is Double -> le(8) { putDouble(value) }
            is String -> out.write(value.toByteArray())
            is ByteArray -> out.write(value)
            is ShortArray -> value.forEach { write(out, it) }
            is IntArray -> value.forEach { write(out, it) }
            is FloatArray -> value.forEach { write(out, it) }
            is LongArray -> value.forEach { write(out, it) }
            is DoubleArray -> value.forEach { write(out, it) }
            is BooleanArray -> value.forEach { write(out, it) }
            is Array<*> -> value.forEach { write(out, it) }
            is Iterable<*> -> value.forEach { write(out, it) }
            is Enum<*> -> out.write(enumCode(value))
            else -> fieldsOf(value.javaClass).forEach { write(out, it.get(value)) }
        }
    }

    private fun enumCode(value: Enum<*>): Int =
        (runCatching { value.javaClass.getMethod("getCode").invoke(value) }.getOrNull() as? Number)?.toInt()
            ?: value.ordinal

    private fun fieldsOf(type: Class<*>): List<java.lang.reflect.Field> =
        type.declaredFields.filter { !Modifier.isStatic(it.modifiers) && !it.isSynthetic }
            .onEach { it.isAccessible = true }
}

/** Encodes a number, boolean or enum value as a single byte; null gives no payload. */
open class ByteEncoder : Encoder<Any?> {
    override fun encode(value: Any?): ByteArray? = when (value) {
        null -> null
        is Boolean -> byteArrayOf(if (value) 1 else 0)
        is Number -> byteArrayOf(value.toByte())
        is ByteArray -> value
        else -> FieldEncoder().encode(value)?.copyOf(1)
    }
}
