/*
 * Keeps one process-wide TCP link to a socket address and moves bytes both ways on two background
 * threads. By default the address comes from the host and port properties. connect opens the
 * socket and sets the stream fields and the connected flag, then starts the receive thread, the
 * send thread and the connected callbacks, in that order. The connecting flag keeps overlapping
 * calls out. sendData only queues bytes under the instance lock, and the send thread drains that
 * queue under the same lock, while each received chunk goes to a packet parser and then to every
 * registered listener.
 */
package unnamed

import com.zenlenix.log.LogUtil
import java.io.InputStream
import java.io.OutputStream
import java.net.InetSocketAddress
import java.net.Socket
import java.net.SocketAddress
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.concurrent.thread
import kotlinx.coroutines.delay

/**
 * Implements TcpListener itself so its own callbacks can fan out to the registered listeners, and
 * the private constructor leaves the companion instance as the only way to get one.
 */
class TcpClient private constructor() : TcpListener {

    companion object {
        private const val TAG = "TcpClient"

        fun getInstance(): TcpClient = instance
        @get:JvmName("getInstanceValue")
        val instance: TcpClient by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            TcpClient()
        }

        fun getInstanceLazy(): TcpClient = instance

        /** The aircraft's address on its Wi-Fi; the system property link.wifi.host overrides it. */
        val host: String get() = System.getProperty("link.wifi.host", "192.168.29.1")

        /** The aircraft's TCP port on its Wi-Fi; the system property link.wifi.port overrides it. */
        val wifiPort: Int get() = Integer.getInteger("link.wifi.port", 8889)
    }

    private var socket: Socket? = null // socket对象
    private var inputStream: InputStream? = null // socket输入流
    private var outputStream: OutputStream? = null // socket输出流
    private var socketAddress: SocketAddress? = null  // 连接地址

    /**
     * Both worker loops check this flag, so clearing it makes them leave on their next check.
     */
    private val connected = AtomicBoolean(false) // 是否连接
    private val connecting = AtomicBoolean(false) // 是否连接中，防止重复连接
    private val sendQueue = SendQueue() // 发送队列

    /**
     * CopyOnWriteArraySet lets callbacks iterate while other threads add or remove listeners, and
     * it holds each listener at most once.
     */
    private val listeners = CopyOnWriteArraySet<TcpListener>() // 数据回调

    /**
     * 连接tcp/ip
     * @param ip 地址
     * @param port 端口
     * @param retryCount 失败后的重试次数
     **/
    suspend fun connect(ip: String = host, port: Int = wifiPort, retryCount: Int = 0) {
        // Only one caller gets through, and a call made while another is connecting returns at
        // once. Every path below must reset the flag, or all later calls would stop here.
        if (!connecting.compareAndSet(false, true)) return
        socketAddress = InetSocketAddress(ip, port)
        try {
            LogUtil.error(TAG, "start connect tcp retryCount=$retryCount")
            // A socket that is already connected is kept as it is: the flag is cleared and no
            // threads are started again.
            if (ensureSocket().isConnected) {
                connecting.set(false)
                return
            }
            LogUtil.error(TAG, "start connect tcp real")
            socket?.keepAlive = true
            // Blocks for up to 3000 ms, and a timeout or refusal throws into the catch below.
            socket?.connect(socketAddress, 3 * 1000)
            outputStream = socket?.getOutputStream()
            inputStream = socket?.getInputStream()
            LogUtil.error(TAG, "connect tcp success")
            connected.set(true)
            // connected is set before the threads start because both loops exit as soon as it
            // reads false.
            startReceiving() // 开始接收tcp服务器发送的数据
            startSending() // 开始从发送队列中取数据交给tcp服务器
            onConnected() // 连接成功
            connecting.set(false)
        } catch (e: Exception) {
            runCatching {
                // Each retry closes and drops the failed socket so that ensureSocket builds a
                // fresh one, then waits 2000 ms and recurses with one fewer; for example,
                // retryCount 2 gives at most three attempts.
                if (retryCount > 0) {
                    socket?.close()
                    socket = null
                    LogUtil.error(TAG, "connect tcp fail retryCount=$retryCount,error: $e")
                    delay(2 * 1000)
                    // Cleared before recursing, since the nested call would otherwise return at
                    // its compareAndSet.
                    connecting.set(false)
                    connect(ip, port, retryCount = retryCount - 1)
                } else {
                    LogUtil.error(TAG, "connect tcp fail: $e")
                    connecting.set(false)
                    closeSocket()
                }
            }.onFailure {
                LogUtil.error(TAG, "connect tcp fail 11: $e")
                connecting.set(false)
                closeSocket()
            }
        }
    }

    fun closeSocket() {
        // Listeners hear onDisconnected before anything is closed, whether or not a link was open.
        onDisconnected()
        try {
            connected.set(false)
            inputStream?.close()
            inputStream = null
            outputStream?.close()
            outputStream = null
            socket?.close()
            socket = null
        } catch (e: Exception) {
            LogUtil.error(TAG, "connectFail: $e")
        }
    }

    /**
     * Makes a new unconnected Socket only when none is held, which connect relies on after a
     * failed attempt sets socket to null.
     */
    fun ensureSocket(): Socket {
        if (socket == null) {
            socket = Socket()
        }
        return socket!!
    }

    /**
     * 断开tcp/ip连接
     **/
    fun disconnect() {
        try {
            // Does nothing once the flag is already false, so a repeat call after the link is down
            // neither closes nor notifies again.
            if (isConnected()) {
                connected.set(false)
                inputStream?.close()
                inputStream = null
                outputStream?.close()
                outputStream = null
                socket?.close()
                socket = null
                onDisconnected()
                LogUtil.error(TAG, "关闭socket")
            }
        } catch (e: Exception) {
            LogUtil.error(TAG, "socket断开错误:$e")
        }
    }

    /**
     * 发送数据
     **/
    fun sendData(data: ByteArray) {
        // Takes the same lock as the send loop, so a chunk is never added while the loop is
        // draining.
        synchronized(this) {
            LogUtil.error(TAG, "发送直连数据 data=${ByteUtils.toHexString(data)}")
            sendQueue.add(data)
        }
    }

    /**
     * 开始发送数据
     **/
    fun startSending() {
        thread(name = "tcpSend") {
            try {
                while (socket != null && connected.get()) {
                    synchronized(this) {
                        // Drains the whole queue in one pass, writing and flushing each chunk in
                        // the order pop returns it.
                        while (!sendQueue.isEmpty()) {
                            val data = sendQueue.pop()
                            LogUtil.error(TAG, "发送图库数据:${ByteUtils.toHexString(data)}")
                            outputStream?.write(data)
                            outputStream?.flush()
                        }
                    }
                    // outside the lock: held while sleeping, it was taken back at once and starved sendData
                    Thread.sleep(1)
                }
                LogUtil.warn(TAG, "socket发送线程结束")
            } catch (e: Exception) {
                LogUtil.error(TAG, "socket发送错误:${e.message}")
                // A write failure is reported to listeners before disconnect tears the link down.
                onError(e)
                disconnect()
            }
        }
    }

    /**
     * 开始接收数据
     **/
    fun startReceiving() {
        thread(name = "tcpReceive") {
            try {
                LogUtil.error(TAG, "开始接收图库数据")
                while (inputStream != null && connected.get()) {
                    // A new 10240-byte buffer is made for every read, so the array handed to
                    // listeners is not overwritten by the next read.
                    val bytes = ByteArray(1024 * 10)
                    val length = inputStream!!.read(bytes)
                    if (length != -1) {
                        // Logs at most the first 40 bytes of the chunk.
                        LogUtil.error(TAG, "【收到图库数据】:${ByteUtils.toHexString(bytes, 0, if (length > 40) 40 else length)}  长度：$length")
                        onReceive(bytes, 0, length)
                    } else {
                        // read returns -1 once the peer closes the stream, and disconnect clears
                        // the flag so the loop ends.
                        disconnect()
                    }
                }
                LogUtil.error(TAG, "socket接收线程结束")
            } catch (e: Exception) {
                // Errors are reported only while still connected, so a read that fails because
                // disconnect closed the stream is just logged.
                if (isConnected()) {
                    onError(e)
                }
                LogUtil.error(TAG, "socket断开 ${e.message}")
                disconnect()
            }
        }
    }

    fun isConnected(): Boolean {
        return connected.get()
    }

    /**
     * 添加回调
     **/
    fun addListener(baseListener: TcpListener) {
        if (!listeners.contains(baseListener)) {
            listeners.add(baseListener)
        }
    }

    /**
     * 移除回调
     **/
    fun removeListener(baseListener: TcpListener) {
        if (listeners.contains(baseListener)) {
            listeners.remove(baseListener)
        }
    }

    /** The camera's frames that the drone sends over its Wi-Fi, collected until whole (as the controller link's camera pool). */
    private val cameraPool = DataPool(100 * 1024)

    override fun onReceive(data: ByteArray, offset: Int, length: Int) {
        // cameraPool is a field, so it carries state from one read to the next; the listeners then
        // get the same array and range.
        AoaPacketUtils.parsePooledPacket(5, cameraPool, data, offset, length, UsbLinkManager.getInstance().getPacketListener())
        listeners.forEach {
            it.onReceive(data, offset, length)
        }
    }

    /**
     * Like the other callbacks, this runs on whichever thread calls it, often one of the worker
     * threads.
     */
    override fun onError(e: Exception) {
        listeners.forEach {
            it.onError(e)
        }
    }

    override fun onDisconnected() {
        listeners.forEach {
            it.onDisconnected()
        }
    }

    override fun onConnected() {
        listeners.forEach {
            it.onConnected()
        }
    }
}
