package unnamed

import android.content.Context
import com.zenlenix.log.LogUtil
import java.io.DataInputStream
import java.io.InputStream
import java.net.InetSocketAddress
import java.net.Socket
import kotlin.concurrent.thread

/**
 * Link to the remote controller over a TCP socket, used in USB mode. Host and port are settings
 * (system properties link.socket.host and link.socket.port, default 127.0.0.1:8890). The socket is
 * opened while setSocketConnected(true) is in force and retried every second until it connects.
 */
class SocketEngine : LinkEngineBase() {
    @Volatile private var wanted = true
    @Volatile private var running = false
    /** The loop of the last init: a release then an init ends the earlier loop (else two loops would link at once). */
    @Volatile private var loop = 0
    private var socket: Socket? = null

    val host: String get() = System.getProperty("link.socket.host", DEFAULT_HOST)
    val port: Int get() = System.getProperty("link.socket.port")?.toIntOrNull() ?: DEFAULT_PORT

    override fun init(context: Context) {
        if (running) return
        running = true
        val mine = ++loop
        thread(name = "socket-engine") {
            while (running && mine == loop) {
                if (wanted && !isConnected()) {
                    try {
                        val s = Socket()
                        s.connect(InetSocketAddress(host, port), 2000)
                        s.tcpNoDelay = true
                        // one at a time with setSocketConnected: a link opened after its false stood (RC_CONNECT, no link)
                        synchronized(this) {
                            if (!wanted) s.close()
                            else { socket = s; startStreams("socket", s.getInputStream(), s.getOutputStream()) }
                        }
                    } catch (e: Exception) {
                        LogUtil.error("SocketEngine connect $host:$port: $e")
                    }
                }
                Thread.sleep(1000)
            }
        }
    }

    fun setSocketConnected(connected: Boolean) {
        synchronized(this) {
            wanted = connected
            if (!connected) disconnect()
        }
    }

    /**
     * One 0xAA packet per read, as the accessory hands them over (UsbDataParser takes one packet per
     * read): the socket is a stream, so the packet's length field tells where it ends.
     */
    override fun read(input: InputStream, buffer: ByteArray): Int {
        val data = DataInputStream(input)
        data.readFully(buffer, 0, 5)
        val length = ByteUtils.readInt(buffer, 1)
        if (buffer[0] != 0xAA.toByte() || length < 0 || length > buffer.size - 19) return 5
        data.readFully(buffer, 5, length + 14)
        return length + 19
    }

    override fun closeLink() {
        runCatching { socket?.close() }
        socket = null
    }

    override fun release() {
        running = false
        disconnect()
    }

    companion object {
        const val DEFAULT_HOST = "127.0.0.1"
        const val DEFAULT_PORT = 8890
    }
}
