package unnamed

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

/** Sends queued frames (the whole array of each, such as captured audio) to the controller link on its own thread. */
class FrameSender {
    private val queue = LinkedBlockingQueue<ByteArray>()
    private var output: UsbEngine? = null
    @Volatile private var running = false

    fun setOutput(output: UsbEngine) {
        this.output = output
    }

    fun start() {
        if (running) return
        running = true
        thread(name = "frame-sender") {
            while (running) {
                val data = queue.poll(50, TimeUnit.MILLISECONDS) ?: continue
                output?.sendData(data)
            }
        }
    }

    fun send(frame: ByteSlice2) {
        if (running) queue.offer(frame.bytes())
    }

    fun release() {
        running = false
        queue.clear()
    }
}
