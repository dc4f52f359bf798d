package unnamed

import java.util.concurrent.ConcurrentLinkedQueue

/** Bytes waiting for TcpClient's send thread, first in first out. */
class SendQueue {
    private val queue = ConcurrentLinkedQueue<ByteArray>()

    fun add(data: ByteArray) {
        queue.offer(data)
    }

    fun isEmpty(): Boolean = queue.isEmpty()

    fun pop(): ByteArray = queue.remove()
}
