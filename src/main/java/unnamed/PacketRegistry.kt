package unnamed

import java.util.concurrent.ConcurrentHashMap

/**
 * The latest packet of each message id of one unit. A link asks [createPacket] for the packet of an
 * id it has read, fills it from the payload and hands it to listeners; the packet stays here (while
 * the pool is open, from [init] to [clear]) so screens that open later can read the last state.
 * Ids without a packet class give null and the link drops the frame.
 */
abstract class PacketRegistry<K : Any> {
    private val packets = ConcurrentHashMap<K, BasePacket>()

    @Volatile
    private var running = false

    /** A new packet of the class that [id] carries, or null for an id this unit does not send. */
    protected abstract fun newPacket(id: K): BasePacket?

    fun createPacket(id: K): BasePacket? {
        val packet = newPacket(id) ?: return null
        if (running) packets[id] = packet
        return packet
    }

    fun getPacket(id: K): BasePacket? = packets[id]

    @Suppress("UNCHECKED_CAST")
    protected fun <T : BasePacket> latest(id: K): T? = packets[id] as? T

    fun init() {
        running = true
    }

    fun isRunning(): Boolean = running

    /** Forgets the packets but keeps taking new ones (the unit was lost, the link is still up). */
    fun reset() {
        packets.clear()
    }

    /** Forgets the packets and takes no more until [init] (the link went down). */
    fun clear() {
        running = false
        packets.clear()
    }

    fun stop() = clear()
}
