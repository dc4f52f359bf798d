/*
 * Reads and writes integer, float and text fields of protocol frames at given indices, with many
 * names sharing a few bodies. readUnsignedShort and readInt build the wider reads, and writeShort
 * and writeInt do the writes. Only subBytes, matchesAt and the offset form of toHexString check
 * ranges; the other readers and writers throw when an index runs past the array. The checksum and
 * CRC helpers compute frame check values, and the hex helpers turn bytes into log text and back.
 * The object holds no state.
 */
package unnamed

import android.util.Base64

/**
 * Byte helpers of the device protocol. Multi-byte values are little-endian (low byte first),
 * except where a name says otherwise. Checksums cover start..end, both included.
 */
object ByteUtils {

    // ---- reading ----
    @JvmStatic fun toUnsignedInt(b: Byte): Int = b.toInt() and 0xFF
    /**
     * Unsigned 0..255: byte 0xFF reads as 255, not -1.
     */
    @JvmStatic fun readValue(bytes: ByteArray, index: Int): Int = toUnsignedInt(bytes[index])

    /**
     * Low byte at index, high byte at index+1: bytes 34 12 give 0x1234 = 4660. The range is
     * 0..65535.
     */
    @JvmStatic fun readUnsignedShort(bytes: ByteArray, index: Int): Int =
        toUnsignedInt(bytes[index]) or (toUnsignedInt(bytes[index + 1]) shl 8)

    /** Signed 16-bit value. */
    @JvmStatic fun readShort(bytes: ByteArray, index: Int): Int = readUnsignedShort(bytes, index).toShort().toInt()
    @JvmStatic fun readSignedShort(bytes: ByteArray, index: Int): Int = readShort(bytes, index)
    @JvmStatic fun readInt16(bytes: ByteArray, index: Int): Int = readShort(bytes, index)
    @JvmStatic fun getShort(bytes: ByteArray, index: Int): Int = readShort(bytes, index)
    /**
     * Returns a Short, so FF FF gives -1 typed as Short, where readUnsignedShort gives 65535.
     */
    @JvmStatic fun readShortValue(bytes: ByteArray, index: Int): Short = readUnsignedShort(bytes, index).toShort()
    @JvmStatic fun readUShortAt(bytes: ByteArray, index: Int): Int = readUnsignedShort(bytes, index)
    /**
     * Unsigned, so a length field never comes out negative.
     */
    @JvmStatic fun readLength(bytes: ByteArray, index: Int): Int = readUnsignedShort(bytes, index)

    /**
     * Two 16-bit halves with the upper one shifted on top: bytes 01 00 00 80 give 0x80000001, a
     * negative Int.
     */
    @JvmStatic fun readInt(bytes: ByteArray, index: Int): Int =
        readUnsignedShort(bytes, index) or (readUnsignedShort(bytes, index + 2) shl 16)
    @JvmStatic fun readInt32(bytes: ByteArray, index: Int): Int = readInt(bytes, index)
    /** High byte first, as PacketBuilder.buildPacket writes a packet's id, sequence and time. */
    @JvmStatic fun readInt32At(bytes: ByteArray, index: Int): Int =
        (toUnsignedInt(bytes[index]) shl 24) or (toUnsignedInt(bytes[index + 1]) shl 16) or
            (toUnsignedInt(bytes[index + 2]) shl 8) or toUnsignedInt(bytes[index + 3])
    /** 16-bit, as the length and checksum fields of a USB frame (UsbDataParser.parseFrame). */
    @JvmStatic fun readIntAt(bytes: ByteArray, index: Int): Int = readUnsignedShort(bytes, index)
    @JvmStatic fun readLittleEndian(bytes: ByteArray, index: Int): Int = readInt(bytes, index)
    /** A 16-bit field read as unsigned (FlightRevGps reads its fields 2 bytes apart with it). */
    @JvmStatic fun readUnsignedInt(bytes: ByteArray, index: Int): Long = readUnsignedShort(bytes, index).toLong()

    /**
     * The low word is masked to 32 bits before the OR so its sign bits do not fill the upper half.
     * The high word's sign becomes the Long's sign.
     */
    @JvmStatic fun readLong(bytes: ByteArray, index: Int): Long =
        (readInt(bytes, index).toLong() and 0xFFFFFFFFL) or (readInt(bytes, index + 4).toLong() shl 32)

    /**
     * Reinterprets the four little-endian bytes as IEEE-754 bits; it is not a numeric conversion.
     */
    @JvmStatic fun readFloat(bytes: ByteArray, index: Int): Float = Float.fromBits(readInt(bytes, index))

    /**
     * Decodes exactly length bytes as UTF-8, then drops trailing NUL padding; NULs in the middle
     * stay.
     */
    @JvmStatic fun readString(bytes: ByteArray, index: Int, length: Int): String =
        String(bytes, index, length, Charsets.UTF_8).trimEnd('\u0000')

    /**
     * Returns a copy, and throws when index+length runs past the array's end.
     */
    @JvmStatic fun readBytes(bytes: ByteArray, index: Int, length: Int): ByteArray = bytes.copyOfRange(index, index + length)
    @JvmStatic fun copyBytes(bytes: ByteArray, index: Int, length: Int): ByteArray = readBytes(bytes, index, length)
    @JvmStatic fun copyRange(bytes: ByteArray, index: Int, length: Int): ByteArray = readBytes(bytes, index, length)
    @JvmStatic fun interceptBytes(bytes: ByteArray, index: Int, length: Int): ByteArray = readBytes(bytes, index, length)

    /** Null when the range does not lie inside bytes. */
    @JvmStatic fun subBytes(bytes: ByteArray?, index: Int, length: Int): ByteArray? =
        if (bytes == null || index < 0 || length < 0 || index + length > bytes.size) null else readBytes(bytes, index, length)

    /**
     * Returns false instead of throwing when the pattern would run off either end. An empty
     * pattern matches at any index from 0 to bytes.size.
     */
    @JvmStatic fun matchesAt(bytes: ByteArray, index: Int, pattern: ByteArray): Boolean {
        if (index < 0 || index + pattern.size > bytes.size) return false
        return pattern.indices.all { bytes[index + it] == pattern[it] }
    }

    // ---- bits ----
    @JvmStatic fun getBit(b: Byte, bit: Int): Int = (b.toInt() shr bit) and 1
    @JvmStatic fun readBit(b: Byte, bit: Int): Int = getBit(b, bit)

    /**
     * value acts as a flag: any non-zero value sets the bit and 0 clears it. For example,
     * setBit(0x0F, 0, 0) gives 0x0E.
     */
    @JvmStatic fun setBit(b: Byte, bit: Int, value: Int): Byte =
        (if (value != 0) b.toInt() or (1 shl bit) else b.toInt() and (1 shl bit).inv()).toByte()

    /** Bits from..to of b, both included, shifted down. */
    /** count bits of value from bit start up. */
    @JvmStatic fun extractBits(value: Int, start: Int, count: Int): Int = (value ushr start) and ((1 shl count) - 1)
    /**
     * The byte is masked to 0..255 before the shift so a negative byte brings in no sign bits:
     * 0xF0 with from 4 and to 7 gives 15.
     */
    @JvmStatic fun extractBits(b: Byte, from: Int, to: Int): Int = (b.toInt() and 0xFF shr from) and ((1 shl (to - from + 1)) - 1)

    /** The low four bits of a status byte. */
    @JvmStatic fun getStatusBits(b: Byte): Int = extractBits(b, 0, 3)

    // ---- writing ----
    @JvmStatic fun writeShort(value: Short, buffer: ByteArray, index: Int) {
        // Low byte first; toByte keeps only the low 8 bits of each shifted value.
        buffer[index] = value.toInt().toByte()
        buffer[index + 1] = (value.toInt() shr 8).toByte()
    }
    /**
     * Bits above 16 are cut: 0x12345 is written as 45 23.
     */
    @JvmStatic fun writeShort(value: Int, buffer: ByteArray, index: Int) = writeShort(value.toShort(), buffer, index)
    @JvmStatic fun putShort(value: Short, buffer: ByteArray, index: Int) = writeShort(value, buffer, index)

    /** High byte first. */
    @JvmStatic fun writeShortReversed(value: Short, buffer: ByteArray, index: Int) {
        buffer[index] = (value.toInt() shr 8).toByte()
        buffer[index + 1] = value.toInt().toByte()
    }

    /**
     * Byte i takes bits 8i..8i+7, so 0x12345678 is written as 78 56 34 12.
     */
    @JvmStatic fun writeInt(value: Int, buffer: ByteArray, index: Int) {
        for (i in 0 until 4) buffer[index + i] = (value shr (8 * i)).toByte()
    }
    @JvmStatic fun putInt(value: Int, buffer: ByteArray, index: Int) = writeInt(value, buffer, index)
    @JvmStatic fun writeLong(value: Long, buffer: ByteArray, index: Int) {
        for (i in 0 until 8) buffer[index + i] = (value shr (8 * i)).toByte()
    }

    @JvmStatic fun shortToBytes(value: Short): ByteArray = ByteArray(2).also { writeShort(value, it, 0) }
    @JvmStatic fun intToBytes(value: Int): ByteArray = ByteArray(4).also { writeInt(value, it, 0) }
    /**
     * Only the low 32 bits of the Long are kept.
     */
    @JvmStatic fun intToBytes(value: Long): ByteArray = intToBytes(value.toInt())
    @JvmStatic fun lengthToBytes(value: Int): ByteArray = intToBytes(value)
    @JvmStatic fun toBytes(value: Int): ByteArray = intToBytes(value)
    @JvmStatic fun toBytes(value: Long): ByteArray = longToBytes(value)
    @JvmStatic fun longToBytes(value: Long): ByteArray = ByteArray(8) { (value shr (8 * it)).toByte() }

    /**
     * Null parts are skipped and add no length, so concat(a, null, b) equals concat(a, b). Calling
     * it with no parts gives an empty array.
     */
    @JvmStatic fun concat(vararg parts: ByteArray?): ByteArray {
        val out = ByteArray(parts.sumOf { it?.size ?: 0 })
        var pos = 0
        for (part in parts) {
            if (part == null) continue
            System.arraycopy(part, 0, out, pos, part.size)
            pos += part.size
        }
        return out
    }
    @JvmStatic fun concatAll(vararg parts: ByteArray?): ByteArray = concat(*parts)
    @JvmStatic fun concatAll(parts: List<ByteArray?>): ByteArray = concat(*parts.toTypedArray())

    // ---- checksums ----
    /** Sum of the bytes start..end, low 8 bits. */
    @JvmStatic fun checksum(bytes: ByteArray, start: Int, end: Int): Byte {
        // Bytes are summed as unsigned, then toByte keeps the low 8 bits: 0xFF plus 0x02 gives
        // 0x01. When start > end the range is empty and the result is 0.
        var sum = 0
        for (i in start..end) sum += bytes[i].toInt() and 0xFF
        return sum.toByte()
    }
    @JvmStatic fun computeChecksum(bytes: ByteArray, start: Int, end: Int): Byte = checksum(bytes, start, end)

    /** XOR of the bytes start..end. */
    @JvmStatic fun xorChecksum(bytes: ByteArray, start: Int, end: Int): Byte {
        var x = 0
        // Sign extension of negative bytes only touches bits above the low 8, and toByte discards
        // those bits.
        for (i in start..end) x = x xor bytes[i].toInt()
        return x.toByte()
    }

    /** CRC-16/MODBUS of bytes, low byte first. */
    @JvmStatic fun getCrc16(bytes: ByteArray): ByteArray {
        // Starts at 0xFFFF and shifts right, XORing in the reflected polynomial 0xA001 whenever
        // the bit shifted out is 1. An empty array gives FF FF.
        var crc = 0xFFFF
        for (b in bytes) {
            crc = crc xor (b.toInt() and 0xFF)
            repeat(8) { crc = if (crc and 1 != 0) (crc ushr 1) xor 0xA001 else crc ushr 1 }
        }
        return byteArrayOf(crc.toByte(), (crc shr 8).toByte())
    }

    // ---- text ----
    @JvmStatic fun toHexString(bytes: ByteArray?): String =
        bytes?.joinToString(" ") { String.format("%02X", it.toInt() and 0xFF) } ?: ""
    /** Hex of [length] bytes from [offset], cut at the array's end. */
    @JvmStatic fun toHexString(bytes: ByteArray?, offset: Int, length: Int): String =
        if (bytes == null) "" else toHexString(bytes.copyOfRange(offset.coerceIn(0, bytes.size), (offset + length).coerceIn(offset.coerceIn(0, bytes.size), bytes.size)))
    @JvmStatic fun toHex(bytes: ByteArray?): String = toHexString(bytes)
    /**
     * Uppercase and unpadded: 10 gives A, and -1 gives FFFFFFFF.
     */
    @JvmStatic fun toHex(value: Int): String = Integer.toHexString(value).uppercase()
    @JvmStatic fun bytesToHex(bytes: ByteArray?): String = toHexString(bytes)
    /**
     * At most length bytes, because copyOf with a larger length would pad the output with zeros.
     */
    @JvmStatic fun bytesToHex(bytes: ByteArray?, length: Int): String = toHexString(bytes?.copyOf(minOf(length, bytes.size)))
    @JvmStatic fun byteToHexString(bytes: ByteArray?): String = toHexString(bytes)
    @JvmStatic fun bytesToString(bytes: ByteArray?): String = toHexString(bytes)
    /**
     * Unlike toHexString with an offset, this throws when the range passes the array's end.
     */
    @JvmStatic fun format(bytes: ByteArray, start: Int, length: Int): String = toHexString(bytes.copyOfRange(start, start + length))
    /**
     * Masked so a negative byte prints as two digits: -1 gives FF.
     */
    @JvmStatic fun format(value: Byte): String = String.format("%02X", value.toInt() and 0xFF)
    @JvmStatic fun format(value: Short): String = String.format("%04X", value.toInt() and 0xFFFF)
    @JvmStatic fun formatByte(value: Byte): String = format(value)
    @JvmStatic fun byteToString(value: Byte): String = format(value)
    @JvmStatic fun toBase64(bytes: ByteArray?): String = if (bytes == null) "" else Base64.encodeToString(bytes, Base64.NO_WRAP)

    /** Hex text (spaces allowed) to bytes; null when it is not hex. */
    @JvmStatic fun hexToBytes(hex: String?): ByteArray? {
        // Only spaces are removed; any other separator fails the hex check below.
        val clean = hex?.replace(" ", "") ?: return null
        // An odd length or a non-hex digit gives null, so "ABC" and "0G" both fail.
        if (clean.length % 2 != 0 || clean.any { Character.digit(it, 16) < 0 }) return null
        // Each pair parses to 0..255, and toByte wraps it: "FF" gives -1.
        return ByteArray(clean.length / 2) { clean.substring(it * 2, it * 2 + 2).toInt(16).toByte() }
    }
    @JvmStatic fun hexStringToByte(hex: String): ByteArray = hexToBytes(hex) ?: ByteArray(0)

    /** A decimal or 0x-hex number text to its byte. */
    @JvmStatic fun parseByte(text: String?): Byte {
        // Null text gives 0, and so does text that does not parse. A result of 0 therefore does
        // not tell a real zero from bad input.
        val t = text?.trim() ?: return 0
        // The 0x prefix is matched ignoring case. Values above 255 wrap through toByte: "0x1FF"
        // gives -1, and "256" gives 0.
        return (if (t.startsWith("0x", true)) t.substring(2).toIntOrNull(16) else t.toIntOrNull())?.toByte() ?: 0
    }
}

/** Hex text to bytes; null when it is not hex. */
fun String.hexToBytes(): ByteArray? = ByteUtils.hexToBytes(this)

// Called by RtmpProxy (its log lines).
/** The bytes as hex text. */
fun ByteArray.toHex(): String = ByteUtils.toHexString(this)
