package unnamed

/**
 * The drone's no-fly-zone status: whether it is inside or near a no-fly or restricted zone, the
 * zone status code and the distance to the zone in metres. status_2 tells what the zone makes the
 * drone do: 1 forced landing, 2 forced return; heightLimit is the zone's height limit in metres
 * (0 for none). Layout (flight message 535), as the flight log records it (LowFrequencyData): a byte
 * of flags (bit 0 in a no-fly zone, 1 in a restricted zone, 2 near a no-fly zone, 3 near a restricted
 * zone), then status_2 and the distance as ints.
 */
class NoFlyZoneState(
    var isLocatedNoFlyZone: Boolean = false,
    var isRestrictedZone: Boolean = false,
    var isNearLocatedNoFlyZone: Boolean = false,
    var isNearRestrictedZone: Boolean = false,
    var status_2: Int = 0,
    var distance: Int = 0
) : BasePacket() {
    var heightLimit: Int = 0

    override fun parsePayload(data: ByteArray, offset: Int, length: Int) {
        isLocatedNoFlyZone = ByteUtils.getBit(data[offset], 0) == 1
        isRestrictedZone = ByteUtils.getBit(data[offset], 1) == 1
        isNearLocatedNoFlyZone = ByteUtils.getBit(data[offset], 2) == 1
        isNearRestrictedZone = ByteUtils.getBit(data[offset], 3) == 1
        status_2 = ByteUtils.readInt(data, offset + 1)
        distance = ByteUtils.readInt(data, offset + 5)
    }

    fun isInNoFlyZone(): Boolean = isLocatedNoFlyZone || isNearLocatedNoFlyZone
    fun isForcedLanding(): Boolean = status_2 == 1
    fun isForcedReturn(): Boolean = status_2 == 2
    fun hasHeightLimit(): Boolean = heightLimit > 0
    fun heightLimit(): Int = heightLimit
}
