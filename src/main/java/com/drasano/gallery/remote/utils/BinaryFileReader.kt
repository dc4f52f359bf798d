/*
 * Reads typed values one after another from a stream and decodes multi-byte numbers in the byte
 * order fixed at construction. It counts every byte it consumes, so position reports the offset
 * reached in the stream. Each fixed-size getter fills a small array through getBytes and decodes
 * it with ByteBuffer. A read that runs out of data throws EOFException instead of returning a
 * partial value.
 */
package com.drasano.gallery.remote.utils

import java.io.EOFException
import java.io.InputStream
import java.math.BigInteger
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets

class BinaryFileReader(
    private val inputStream: InputStream,
    private val byteOrder: ByteOrder = ByteOrder.BIG_ENDIAN
) : AutoCloseable {

    private companion object {
        const val DEFAULT_BUFFER_SIZE = 8192
    }

    /**
     * Counts only bytes consumed through this reader, so reading the wrapped stream directly makes
     * it lag behind.
     */
    private var currentPosition: Long = 0

    fun getByte(): Byte {
        val b = inputStream.read()
        if (b == -1) throw EOFException("已到达文件末尾")
        currentPosition++
        return b.toByte()
    }

    fun getByteArray(count: Int): ByteArray {
        require(count >= 0) { "字节数不能为负" }
        return if (count == 0) ByteArray(0) else {
            val bytes = ByteArray(count)
            getBytes(bytes)
            bytes
        }
    }

    fun getBytes(bytes: ByteArray, offset: Int = 0, count: Int = bytes.size - offset) {
        require(offset >= 0) { "偏移量不能为负" }
        require(count >= 0) { "读取字节数不能为负" }
        require(offset + count <= bytes.size) { "偏移量加读取字节数超出数组大小" }

        var totalBytesRead = 0
        // A single read may return fewer bytes than asked, so the loop repeats until count bytes
        // are in place.
        while (totalBytesRead < count) {
            val bytesRead = inputStream.read(bytes, offset + totalBytesRead, count - totalBytesRead)
            if (bytesRead == -1) throw EOFException("已到达文件末尾")
            totalBytesRead += bytesRead
            currentPosition += bytesRead
        }
    }

    fun getFloat32(): Float {
        val bytes = ByteArray(4)
        getBytes(bytes)
        return ByteBuffer.wrap(bytes).order(byteOrder).float
    }

    fun getFloat64(): Double {
        val bytes = ByteArray(8)
        getBytes(bytes)
        return ByteBuffer.wrap(bytes).order(byteOrder).double
    }

    fun getInt16(): Short {
        val bytes = ByteArray(2)
        getBytes(bytes)
        return ByteBuffer.wrap(bytes).order(byteOrder).short
    }

    fun getInt32(): Int {
        val bytes = ByteArray(4)
        getBytes(bytes)
        return ByteBuffer.wrap(bytes).order(byteOrder).int
    }

    fun getInt64(): Long {
        val bytes = ByteArray(8)
        getBytes(bytes)
        return ByteBuffer.wrap(bytes).order(byteOrder).long
    }

    fun getNullTerminatedString(charset: Charset = StandardCharsets.UTF_8): String {
        val bytes = mutableListOf<Byte>()
        var byte: Byte
        // Reads up to and including the zero byte, which is consumed but left out of the result; a
        // stream that ends before it throws EOFException.
        do {
            byte = getByte()
            if (byte != 0.toByte()) bytes.add(byte)
        } while (byte != 0.toByte())
        return String(bytes.toByteArray(), charset)
    }

    fun getString(count: Int, charset: Charset = StandardCharsets.UTF_8): String {
        require(count >= 0) { "字符数不能为负" }
        if (count == 0) return ""
        // count is a number of bytes, not characters, so multi-byte UTF-8 text decodes to fewer
        // chars than count.
        val bytes = ByteArray(count)
        getBytes(bytes)
        return String(bytes, charset)
    }

    /**
     * Masking removes the sign extension: bytes FF FE in big-endian give the short -2, and -2 and
     * 0xFFFF is 65534.
     */
    fun getUInt16(): Int = getInt16().toInt() and 0xFFFF

    fun getUInt32(): Long = getInt32().toLong() and 0xFFFFFFFFL

    fun getUInt64(): BigInteger {
        val bytes = ByteArray(8)
        getBytes(bytes)
        if (byteOrder == ByteOrder.LITTLE_ENDIAN) bytes.reverse()
        // Signum 1 makes the value non-negative; BigInteger reads the bytes most significant first,
        // so little-endian bytes are reversed beforehand.
        return BigInteger(1, bytes)
    }

    fun getUInt8(): Int = getByte().toInt() and 0xFF

    fun position(): Long = currentPosition

    fun skip(count: Long) {
        require(count >= 0) { "跳过的字节数不能为负" }
        var toSkip = count
        while (toSkip > 0) {
            val skipped = inputStream.skip(toSkip)
            // skip may return 0 without being at the end, so one byte is read to tell a stalled
            // skip from end of stream.
            if (skipped == 0L) {
                if (inputStream.read() == -1) throw EOFException("已到达文件末尾")
                toSkip--
                currentPosition++
            } else {
                toSkip -= skipped
                currentPosition += skipped
            }
        }
    }

    fun available(): Int = inputStream.available()

    override fun close() {
        inputStream.close()
    }
}
