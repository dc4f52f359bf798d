package unnamed

/**
 * The drone's no-fly-zone status: whether it is inside or near a no-fly or restricted zone, the
 * zone status code and the distance to the zone in metres.
 */
class NoFlyZoneState(
    var isLocatedNoFlyZone: Boolean = false,
    var isRestrictedZone: Boolean = false,
    var isNearLocatedNoFlyZone: Boolean = false,
    var isNearRestrictedZone: Boolean = false,
    var status_2: Int = 0,
    var distance: Int = 0
)
