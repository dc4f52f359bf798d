package unnamed

import com.zenlenix.log.LogUtil
import java.io.InputStream
import java.io.OutputStream
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.concurrent.thread

/**
 * Shared part of the two engines: once streams are open, one thread reads into ByteSlice2 buffers
 * and one writes queued bytes (sendRaw bytes first). The end of either stream closes the link.
 */
abstract class LinkEngineBase : UsbEngine() {
    protected var listener: UsbConnectListener? = null
    private var disconnectCallback: (() -> Unit)? = null
    private val queue = LinkedBlockingDeque<ByteArray>()
    /** sendRaw's bytes, written before the queued ones and in the order they came. */
    private val priority = ConcurrentLinkedQueue<ByteArray>()
    private val connected = AtomicBoolean(false)
    private var input: InputStream? = null
    private var output: OutputStream? = null

    override fun isConnected(): Boolean = connected.get()

    override fun sendData(data: ByteArray) {
        if (connected.get()) queue.offerLast(data)
    }

    override fun sendRaw(data: ByteArray) {
        if (connected.get()) priority.offer(data)
    }

    override fun setUsbConnectListener(usbConnectListener: UsbConnectListener) {
        listener = usbConnectListener
    }

    override fun setDisconnectCallback(disconnectCallback: (() -> Unit)?) {
        this.disconnectCallback = disconnectCallback
    }

    /** Reads the next bytes of the link into buffer: their count, or -1 at its end. */
    protected open fun read(input: InputStream, buffer: ByteArray): Int = input.read(buffer)

    /** Closes the streams of the subclass's link. */
    protected abstract fun closeLink()

    protected fun startStreams(name: String, input: InputStream, output: OutputStream) {
        this.input = input
        this.output = output
        queue.clear()
        priority.clear()
        connected.set(true)
        listener?.onConnected()
        thread(name = "$name-read") {
            try {
                while (connected.get()) {
                    val slice = ByteSlice2()
                    val n = read(input, slice.bytes())
                    if (n < 0) break
                    if (n > 0) {
                        slice.setCount(n)
                        listener?.onBytesReceived(slice)
                    }
                }
            } catch (e: Exception) {
                LogUtil.error("$name read: $e")
            }
            disconnect()
        }
        thread(name = "$name-write") {
            try {
                while (connected.get()) {
                    val data = priority.poll() ?: queue.pollFirst(5, TimeUnit.MILLISECONDS) ?: continue
                    output.write(data)
                    output.flush()
                }
            } catch (e: Exception) {
                LogUtil.error("$name write: $e")
                disconnect()
            }
        }
    }

    override fun disconnect() {
        if (!connected.getAndSet(false)) return
        queue.clear()
        priority.clear()
        runCatching { input?.close() }
        runCatching { output?.close() }
        closeLink()
        listener?.onDisconnected()
        (disconnectCallback as? Function0<*>)?.invoke()
    }
}
