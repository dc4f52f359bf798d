package unnamed

import java.util.concurrent.ConcurrentHashMap

/**
 * The latest packet of each id of one unit, kept while the link is up: init opens the pool when
 * the controller connects, clear empties and closes it when the link goes down.
 */
open class PacketPool {
    private val packets = ConcurrentHashMap<Short, BasePacket>()

    @Volatile
    var isActive = false
        private set

    fun getPacket(id: Short): BasePacket? = packets[id]

    fun putPacket(id: Short, packet: BasePacket) {
        if (isActive) packets[id] = packet
    }

    fun init() {
        isActive = true
    }

    fun clear() {
        isActive = false
        packets.clear()
    }
}

/** Image-transmission (message type 0x31) packets, such as 5888. */
object StatusHolder : PacketPool()

/** Remote-controller (message type 0x41) packets, such as 4400. */
object RemoterHolder : PacketPool()

/** The sixth pool that UsbLinkManager opens and clears with the others. */
object ConfigHolder : PacketPool()
