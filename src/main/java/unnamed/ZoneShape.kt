package unnamed

/** Shape codes of the no-fly-zone data; POLYGON2 is a polygon too. */
enum class ZoneShape(val value: Int) {
    UNKNOW(0),
    CIRCLE(1),
    POLYGON(2),
    POLYGON2(3)
}

/** The name the no-fly-zone loaders use. */
typealias NoFlyZoneShape = ZoneShape
