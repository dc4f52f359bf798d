package unnamed

import com.zenlenix.bean.CommonLatLng
import com.mapbox.geojson.Point
import com.mapbox.maps.CoordinateBounds
import com.mapbox.maps.extension.style.layers.properties.generated.IconAnchor
import com.mapbox.turf.TurfConstants
import com.mapbox.turf.TurfMeasurement
import com.torrelin.map.utils.MapUtil
import kotlin.math.abs

/** Geometry for the Mapbox map: distances, bearings and bounds in metres and degrees. */
object MapHelper {
    /** Half the angle, in degrees, around the remote's heading in which the aircraft counts as faced. */
    private const val FACING_HALF_ANGLE = 45.0

    private fun toPoint(p: CommonLatLng): Point = Point.fromLngLat(p.lng, p.lat)

    private fun toLatLng(p: Any?): CommonLatLng? = when (p) {
        is CommonLatLng -> p
        is Point -> CommonLatLng(p.latitude(), p.longitude())
        else -> null
    }

    fun getDistance(a: CommonLatLng, b: CommonLatLng): Double =
        TurfMeasurement.distance(toPoint(a), toPoint(b), TurfConstants.UNIT_METERS)

    fun getBearingBetween(a: CommonLatLng, b: CommonLatLng): Double = TurfMeasurement.bearing(toPoint(a), toPoint(b))

    /** Whether the aircraft lies within the sector the remote faces ([heading] in degrees from north). */
    fun isWithinRange(remoter: CommonLatLng, flight: CommonLatLng, heading: Int): Boolean {
        val diff = abs(((getBearingBetween(remoter, flight) - heading) % 360 + 540) % 360 - 180)
        return diff <= FACING_HALF_ANGLE
    }

    /** Two circles (centre, radius in metres) touch or overlap. */
    fun arePointsClose(p1: CommonLatLng, r1: Double, p2: CommonLatLng, r2: Double): Boolean =
        getDistance(p1, p2) <= r1 + r2

    /** Some point of the list lies inside the circle. */
    fun isInsideCircle(points: ArrayList<*>, center: CommonLatLng, radius: Double): Boolean =
        points.any { p -> toLatLng(p)?.let { getDistance(it, center) <= radius } ?: false }

    fun getCircleBounds(center: CommonLatLng, radius: Double): CoordinateBounds {
        val south = MapUtil.getDestination(center, radius, 180.0).lat
        val north = MapUtil.getDestination(center, radius, 0.0).lat
        val west = MapUtil.getDestination(center, radius, 270.0).lng
        val east = MapUtil.getDestination(center, radius, 90.0).lng
        return CoordinateBounds(Point.fromLngLat(west, south), Point.fromLngLat(east, north))
    }

    fun getPathBounds(points: ArrayList<*>): CoordinateBounds {
        val list = points.mapNotNull { toLatLng(it) }
        if (list.isEmpty()) return CoordinateBounds(Point.fromLngLat(0.0, 0.0), Point.fromLngLat(0.0, 0.0))
        return CoordinateBounds(
            Point.fromLngLat(list.minOf { it.lng }, list.minOf { it.lat }),
            Point.fromLngLat(list.maxOf { it.lng }, list.maxOf { it.lat })
        )
    }

    fun toIconAnchor(type: AnchorType): IconAnchor = when (type) {
        AnchorType.CENTER -> IconAnchor.CENTER
        AnchorType.BOTTOM -> IconAnchor.BOTTOM
    }
}
