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

    /** The packet that parses message id: the pooled one, else a new one kept in the pool. */
    fun createPacket(id: Short): BasePacket? = packets[id] ?: newPacket(id)?.also { putPacket(id, it) }

    /** A new packet for message id, or null for an id this pool does not know. */
    protected open fun newPacket(id: Short): BasePacket? = null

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

/**
 * Image-transmission (message type 0x31) packets. A reply carries its command's id plus 0x100
 * (SYNC_IMAGE_VERSION 0x1600 is answered by 5888); the ids are those the receivers test.
 */
object StatusHolder : PacketPool() {
    override fun newPacket(id: Short): BasePacket? = when (id.toInt()) {
        5888 -> FpvRevVersion()
        5909 -> FpvRevConnectState()
        5941 -> TempInfo()
        5942 -> FcSupportInfo()
        5638, 5889, 5890, 5898, 5905, 5906, 5907, 5908, 5912, 5938, 5939, 5940, 5943, 5952 -> RfTestStarted()
        else -> null
    }
}

/**
 * Remote-controller (message type 0x41) packets: 4400 its report (serial and version; the sync that
 * UsbLinkManager sends when it goes stale is answered with it); 4403 the stick calibration's snapshot.
 */
object RemoterHolder : PacketPool() {
    override fun newPacket(id: Short): BasePacket? = when (id.toInt()) {
        4400 -> RemoteControllerInfo()
        4403 -> RemoterOtherData()
        else -> null
    }
}

/** The sixth pool that UsbLinkManager opens and clears with the others. */
object ConfigHolder : PacketPool()
