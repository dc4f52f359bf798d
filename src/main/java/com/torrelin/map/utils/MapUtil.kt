/*
 * Provides geographic helpers for a map screen: distances, bearings, destination points, a
 * point-in-polygon test and a capsule-shaped outline, plus country data kept in preferences.
 * Country entries are stored as JSON and parsed into CountryCodeBean. The "country_code" entry is
 * cached in a field that setCountryCode clears, while the "map_center_country_code" entry is
 * parsed again on every call. isOutOfRange joins these parts by picking one of the two centers and
 * measuring to it with the Android Location distance.
 */
package com.torrelin.map.utils

import android.content.Context
import android.location.Location
import android.net.ConnectivityManager
import android.text.TextUtils
import com.lorrovia.common.model.CountryCodeBean
import com.zenlenix.bean.CommonLatLng
import com.google.gson.reflect.TypeToken
import com.mapbox.turf.TurfMeasurement
import unnamed.GsonHolder
import unnamed.PreferenceStore
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin
import kotlin.math.sqrt

object MapUtil {

    /**
     * Cache for the parsed "country_code" entry; a null result is not remembered, so a missing or
     * unparsable entry is read again on the next call.
     */
    private var countryCodeBean: CountryCodeBean? = null

    /**
     * Compares the surface distance in meters against the limit, so the default flags points more
     * than 100 km from the chosen center.
     */
    fun isOutOfRange(
        curLocation: CommonLatLng, useCountryCenter: Boolean = true, distance: Float = 100000f
    ): Boolean {
        val center = if (useCountryCenter) {
            getCountryCenter()
        } else {
            getMapCenter()
        }
        // With no stored center, the distance is measured from latitude 0, longitude 0 instead.
        return getDistance(
            center?.lat ?: 0.0, center?.lng ?: 0.0, curLocation.lat, curLocation.lng
        ) > distance
    }

    fun distance3D(
        lat1: Double,
        lon1: Double,
        alt1: Float,
        lat2: Double,
        lon2: Double,
        alt2: Float,
    ): Double {
        val R = TurfMeasurement.EARTH_RADIUS // 地球半径，单位：米

        // 将经纬度转换为弧度
        val rLat1 = Math.toRadians(lat1)
        val rLat2 = Math.toRadians(lat2)
        val dLat = Math.toRadians(lat2 - lat1)
        val dLon = Math.toRadians(lon2 - lon1)

        // Haversine 公式
        val a =
            sin(dLat / 2) * sin(dLat / 2) + cos(rLat1) * cos(rLat2) * sin(dLon / 2) * sin(dLon / 2)
        // c is the central angle between the two points in radians; the law of cosines below then
        // uses it with altitude-raised radii.
        val c = 2 * atan2(sqrt(a), sqrt(1 - a))

        // 加上海拔
        val R1 = R + alt1
        // For the same latitude and longitude with altitudes 0 and 100, c is 0 and the result
        // reduces to |R1 - R2| = 100 meters.
        val R2 = R + alt2

        // 计算3D距离
        return sqrt(R1 * R1 + R2 * R2 - 2 * R1 * R2 * cos(c))
    }

    fun getBearing(startLatLng: CommonLatLng, endLatLng: CommonLatLng): Double {
        val startPoint = Location("point1").apply {
            latitude = startLatLng.lat
            longitude = startLatLng.lng
        }

        val endPoint = Location("point2").apply {
            latitude = endLatLng.lat
            longitude = endLatLng.lng
        }

        // Location.bearingTo gives degrees east of true north in the range -180 to 180.
        return startPoint.bearingTo(endPoint).toDouble()
    }

    // This function calculates the destination location based on the starting location, distance (in meters), and bearing (in degrees).
    fun getDestination(sourceLocation: CommonLatLng, distance: Double, bearing: Double): CommonLatLng {
        val R = 6371000 // Earth's radius in meters
        // d is the angular distance in radians; 6371 meters gives d = 0.001.
        val d = distance / R
        val lat1 = Math.toRadians(sourceLocation.lat)
        val lon1 = Math.toRadians(sourceLocation.lng)
        val lat2 = asin(
            sin(lat1) * cos(d) + cos(lat1) * sin(d) * cos(Math.toRadians(bearing))
        )
        val lon2 = lon1 + atan2(
            sin(Math.toRadians(bearing)) * sin(d) * cos(lat1), cos(d) - sin(lat1) * sin(lat2)
        )
        return CommonLatLng(Math.toDegrees(lat2), Math.toDegrees(lon2))
    }

    fun getDistance(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
        val pointA = Location("point A").apply {
            latitude = lat1
            longitude = lon1
        }
        val pointB = Location("point B").apply {
            latitude = lat2
            longitude = lon2
        }

        // Location.distanceTo returns meters as a Float, widened here to Double.
        return pointA.distanceTo(pointB).toDouble()
    }

    /** Distance in meters between two points, altitudes included. */
    fun getDistance(lat1: Double, lon1: Double, alt1: Double, lat2: Double, lon2: Double, alt2: Double): Double =
        distance3D(lat1, lon1, alt1.toFloat(), lat2, lon2, alt2.toFloat())

    fun getCountryCode(): String? {
        return getCountryCodeBean()?.code
    }

    fun getCountryCodeBean(): CountryCodeBean? {
        if (countryCodeBean == null) {
            // Any read or JSON parse failure becomes null instead of throwing.
            countryCodeBean = runCatching {
                val countryCode = PreferenceStore.instance.getString("country_code", "")
                (if (countryCode != null) {
                    GsonHolder.gson().fromJson<CountryCodeBean?>(
                        countryCode, object : TypeToken<CountryCodeBean?>() {}.type
                    )
                } else {
                    null
                })
            }.getOrNull()
        }
        return countryCodeBean
    }

    fun getCountryCenter(): CommonLatLng? {
        val countryCodeBean = getCountryCodeBean()
        return if (countryCodeBean != null) {
            CommonLatLng(countryCodeBean.lat, countryCodeBean.lng)
        } else {
            null
        }
    }

    fun getMapCenterCountryCode(): String? {
        val countryCodeBean = getMapCenterCountryCodeBean()
        return countryCodeBean?.code
    }

    /**
     * Unlike getCountryCodeBean, nothing is cached here, so each call reads and parses the
     * preference again.
     */
    fun getMapCenterCountryCodeBean(): CountryCodeBean? {
        return runCatching {
            val countryCode = PreferenceStore.instance.getString("map_center_country_code", "")
            (if (countryCode != null) {
                GsonHolder.gson().fromJson<CountryCodeBean?>(
                    countryCode, object : TypeToken<CountryCodeBean?>() {}.type
                )
            } else {
                null
            })
        }.getOrNull()
    }

    fun getMapCenter(): CommonLatLng? {
        val countryCodeBean = getMapCenterCountryCodeBean()
        return if (countryCodeBean != null) {
            CommonLatLng(countryCodeBean.lat, countryCodeBean.lng)
        } else {
            null
        }
    }

    /**
     * Returns 360 points, one per degree, outlining a capsule of the given radius around segment a
     * to b. With b due north of a (bearing 0), the arc around a runs from 90 through 180 to 269
     * degrees, and the arc around b runs from -90 through 0 to 89, so the points close into one
     * loop.
     */
    fun getCircleBoundaryPoints(
        aPoint: CommonLatLng, bPoint: CommonLatLng, radius: Double
    ): ArrayList<CommonLatLng> { //半圆的半径
        val list = ArrayList<CommonLatLng>()
        val bearing = getBearing(aPoint, bPoint)
        //半圆的起始角
        val firstBearing = bearing - 90
        //半圆的结束角
        val endBearing = firstBearing + 180
        for (i in 0..179) {
            list.add(getDestination(aPoint, radius, endBearing + i))
        }
        for (i in 0..179) {
            list.add(getDestination(bPoint, radius, firstBearing + i))
        }
        return list
    }

    /**
     * The cache is dropped so that the next getCountryCodeBean call parses the new value; code
     * must be the JSON of a CountryCodeBean.
     */
    fun setCountryCode(code: String) {
        countryCodeBean = null
        PreferenceStore.instance.putString("country_code", code)
    }

    fun isInChina(): Boolean {
        // The match is exact and case-sensitive; with no stored country the result is false.
        return getCountryCode() == "CN"
    }

    fun isNetworkConnected(context: Context): Boolean {
        val connectivityManager =
            context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        // Without an active network the result is false.
        return networkInfo != null && networkInfo.isConnected
    }

    /**
     * Ray-casting test: each edge joins a vertex to the next, and the last vertex wraps to the
     * first. Crossings are counted where the edge lies at a higher latitude than the point. An
     * empty list gives false.
     */
    fun isPointInPolygon(point: CommonLatLng, mPoints: List<CommonLatLng>): Boolean {
        var count = 0
        val numPoints = mPoints.size
        for (i in 0..<numPoints) {
            val p1 = mPoints[i]
            val p2 = mPoints[(i + 1) % mPoints.size]
            // An edge with constant longitude can never cross the ray and would divide by zero
            // below.
            if (p1.lng == p2.lng) {
                continue
            }
            if (point.lng < min(p1.lng, p2.lng)) {
                continue
            }
            // The half-open longitude range counts a vertex shared by two edges only once.
            if (point.lng >= max(p1.lng, p2.lng)) {
                continue
            }
            // x is the edge's latitude at the point's longitude.
            val x = (point.lng - p1.lng) * (p2.lat - p1.lat) / (p2.lng - p1.lng) + p1.lat
            if (x > point.lat) {
                count++
            }
        }

        // For square corners (0,0), (0,2), (2,2), (2,0) as (lat, lng) and point (1,1), only edge
        // (2,2) to (2,0) crosses above, so count is 1 and the point is inside.
        return count % 2 == 1
    }

    fun removeSpecialCharacters(input: String): String {
        if (TextUtils.isEmpty(input)) {
            return ""
        }
        // 定义只允许字母、数字和空白的正则表达式
        val regex = "[^a-zA-Z0-9\\s]".toRegex()
        // Only ASCII letters, digits and whitespace are kept, so "Zoë-1" becomes "Zo1".
        val result = input.replace(regex, "")
        return result
    }

    // Called by SettingSecurityFragment (helper settings4): the point lies in a no-fly zone loaded
    // for the current country.
    fun isInRestrictedArea(point: CommonLatLng): Boolean =
        NoFlyZoneService.isInAnyZone(point, NoFlyZoneService.getNoFlyZones(point))
}
