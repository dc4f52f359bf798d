/*
 * Wraps MapUtil.getDistance in one shared instance, so callers pass two CommonLatLng values rather
 * than four separate latitude and longitude numbers.
 */
package unnamed

import com.torrelin.map.utils.MapUtil
import com.zenlenix.bean.CommonLatLng

/** Ground distance in metres between two coordinates. */
class DistanceCalculator private constructor() {
    fun distance(a: CommonLatLng, b: CommonLatLng): Double = MapUtil.getDistance(a.lat, a.lng, b.lat, b.lng)

    companion object {
        private val instance = DistanceCalculator()

        @JvmStatic
        fun getInstance(): DistanceCalculator = instance
    }
}
