package unnamed

/**
 * The drone's no-fly-zone status: whether it is inside or near a no-fly or restricted zone, the
 * zone status code and the distance to the zone in metres. status_2 tells what the zone makes the
 * drone do: 1 forced landing, 2 forced return; heightLimit is the zone's height limit in metres
 * (0 for none).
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

    fun isInNoFlyZone(): Boolean = isLocatedNoFlyZone || isNearLocatedNoFlyZone
    fun isForcedLanding(): Boolean = status_2 == 1
    fun isForcedReturn(): Boolean = status_2 == 2
    fun hasHeightLimit(): Boolean = heightLimit > 0
    fun heightLimit(): Int = heightLimit
}
