/*
 * Each LocalSocket is backed by a blocking SocketChannel to the Unix-domain socket at
 * SystemSocketStandIn.path for the address name. Its streams read from and write to that channel,
 * and close closes it.
 */
package com.drasano.sc.client

import android.net.LocalSocket
import android.net.LocalSocketAddress
import device.controller.SystemSocketStandIn
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.UnixDomainSocketAddress
import java.nio.ByteBuffer
import java.nio.channels.SocketChannel
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * The controller's local sockets under Robolectric (robolectric.properties lists this shadow): a
 * LocalSocket connects to the Unix-domain socket of the same name (SystemSocketStandIn.path), where
 * the stand-in of the controller's system service listens; a closed peer ends the connection.
 */
@Implements(LocalSocket::class)
class ShadowLocalSocket {
    /**
     * Volatile, so a stream used on another thread sees the channel that connect set; it is null
     * until connect.
     */
    @Volatile private var channel: SocketChannel? = null

    @Implementation
    fun connect(endpoint: LocalSocketAddress) {
        channel = try {
            SocketChannel.open(UnixDomainSocketAddress.of(SystemSocketStandIn.path(endpoint.name)))
        } catch (e: Exception) {
            // A failure to open, such as nothing listening at that path, reaches the caller as the
            // IOException that LocalSocket.connect declares.
            throw IOException(e)
        }
    }

    /**
     * False before connect, after close, and after a read has met the end of the stream.
     */
    @Implementation
    fun isConnected(): Boolean = channel?.isOpen == true

    @Implementation
    fun getInputStream(): InputStream = object : InputStream() {
        // Masking with 0xFF keeps byte values such as 0x80 (-128 as a byte) at 128, so only -1
        // means end of stream.
        override fun read(): Int = ByteArray(1).let { if (read(it, 0, 1) < 0) -1 else it[0].toInt() and 0xFF }
        override fun read(b: ByteArray, off: Int, len: Int): Int {
            val ch = channel ?: throw IOException("not connected")
            // A read of -1 means the peer closed; closing the channel then makes isConnected
            // false.
            return ch.read(ByteBuffer.wrap(b, off, len)).also { if (it < 0) ch.close() }
        }
    }

    @Implementation
    fun getOutputStream(): OutputStream = object : OutputStream() {
        override fun write(b: Int) = write(byteArrayOf(b.toByte()), 0, 1)
        override fun write(b: ByteArray, off: Int, len: Int) {
            val buf = ByteBuffer.wrap(b, off, len)
            val ch = channel ?: throw IOException("not connected")
            // A channel write may take only part of the buffer, so this loops until all len bytes
            // are sent.
            while (buf.hasRemaining()) ch.write(buf)
        }
    }

    @Implementation
    fun close() {
        channel?.close()
    }
}
