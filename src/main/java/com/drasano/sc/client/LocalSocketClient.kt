/*
 * Runs a thread that keeps connecting to the reserved-namespace local socket r254server and passes
 * each chunk it reads to a listener. After any failure or disconnect, it tells the listener and
 * reconnects after one second. sendData writes to whichever output stream is current, on the IO
 * dispatcher, and writes nothing while that stream is null. close only drops the current
 * connection, which run then reopens, while release also ends the loop.
 */
package com.drasano.sc.client

import android.net.LocalSocket
import android.net.LocalSocketAddress
import com.zenlenix.log.LogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.ByteSlice2
import unnamed.ByteUtils
import java.io.InputStream
import java.io.OutputStream
import java.util.concurrent.atomic.AtomicBoolean

class LocalSocketClient(
    private val localClientListener: OnLocalClientListener
) : Thread("local_socket_client") {

    interface OnLocalClientListener {
        fun onConnected()
        fun onDisConnected()
        fun onRevData(revBytes: ByteSlice2)
    }

    companion object {

        private const val TAG = "localClient-r254server"

        private const val SOCKET_NAME = "r254server"
    }

    /**
     * Marked volatile because run replaces the socket on each reconnect while close can run on
     * another thread.
     */
    @Volatile
    private var client = LocalSocket()

    private val address = LocalSocketAddress(SOCKET_NAME, LocalSocketAddress.Namespace.RESERVED)

    private var inputStream: InputStream? = null

    internal var outputStream: OutputStream? = null

    private val isStart = AtomicBoolean(false)

    fun close() {
        try {
            client.close()
        } catch (e: Exception) {
        }

        try {
            inputStream?.close()
        } catch (e: Exception) {
        } finally {
            inputStream = null
        }
        try {
            outputStream?.close()
        } catch (e: Exception) {
        } finally {
            outputStream = null
        }
    }

    /**
     * Closes first so a blocked read fails, then clears the flag so run stops after its pause
     * instead of reconnecting.
     */
    fun release() {
        close()
        isStart.set(false)
    }

    override fun run() {
        isStart.set(true)
        while (isStart.get()) {
            try {
                // Drops the previous socket and streams, because each attempt builds a fresh
                // LocalSocket.
                close()
                client = LocalSocket()
                client.connect(address)
                localClientListener.onConnected()
                inputStream = client.inputStream
                outputStream = client.outputStream
                while (isStart.get() && client.isConnected) {
                    val zc = ByteSlice2()
                    // A fresh slice per read, so a chunk passed to the listener is not overwritten
                    // by the next read.
                    val readLen = inputStream?.read(zc.bytes())
                    if (readLen == -1) break
                    // A null stream gives a count of -1, which the check below skips.
                    zc.setCount(readLen ?: -1)
                    if (readLen != -1 && zc.count() > 0) {
                        localClientListener.onRevData(revBytes = zc)
                    }
                    sleep(10)
                }
            } catch (e: Exception) {
                LogUtil.errorWithTag(TAG, "读取数据失败:$e")
            }
            // Runs after every attempt, including a failed connect, so onDisConnected can arrive
            // without an earlier onConnected.
            localClientListener.onDisConnected()
            try {
                sleep(1000)
            } catch (e: Exception) {
            }
        }
    }

    suspend fun sendData(data: ByteArray) = withContext(Dispatchers.IO) {
        try {
            LogUtil.debug("发送消息给system:${ByteUtils.toHexString(data)}")
            outputStream?.write(data)
            outputStream?.flush()
        } catch (e: Exception) {
            LogUtil.errorWithTag(TAG, "发送数据失败:$e")
        }
    }

}
