/*
 * Loads no-fly zones for one device model and country from JSON files, keeps those flagged as
 * no-fly, and answers geometric queries against them. parseNoFlyFile parses every matching file
 * and passes it through dealOriginData, then swaps the result into the shared zones list under
 * lock. getNoFlyZones filters that list to zones near a location and caches its first answer until
 * clearCache or the next parse resets it. isInAnyZone and isNearAnyZone test a point against a
 * caller-supplied list, using haversine distance and ray casting.
 */
package com.torrelin.map.utils

import com.zenlenix.bean.CommonLatLng
import com.zenlenix.log.LocalFileManager
import com.zenlenix.log.LogUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torrelin.map.bean.NoFlyZoneModel
import com.torrelin.map.bean.NoFlyZoneSubModel
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt
import unnamed.DeviceModel
import unnamed.ZoneShape

object NoFlyZoneService {
    /**
     * Holds the loaded sub-zones; it is read and replaced only while holding lock.
     */
    private val zones = mutableListOf<NoFlyZoneSubModel>()
    private val lock = Any()

    // getNoFlyZones 的结果缓存
    private var cachedZones: List<NoFlyZoneSubModel>? = null

    /** === 数据加载/缓存 === **/

    // 清空缓存
    fun clearCache() {
        synchronized(lock) {
            zones.clear()
            cachedZones = null
        }
    }


    /**
     * Searches noFlyZoneDir/<flightType> for .json files whose name contains code, ignoring case,
     * so an empty code matches every file; entries from all matching files are merged.
     */
    suspend fun parseNoFlyFile(code: String, flightType: DeviceModel) {
        val deviceModelRoot = File(
            LocalFileManager.getInstance().noFlyZoneDir
                    + File.separator + flightType
        )
        // Any read or parse failure is caught here and dropped; since the swap happens last, a
        // failure keeps the earlier zones and cache.
        runCatching {
            LogUtil.infoWithTag(
                "NoFlyZoneService",
                "parseNoFlyFile: countryCode=${code},flightType=${flightType}"
            )
            val result = ArrayList<NoFlyZoneSubModel>()
            LocalFileManager.getInstance()
                .findFilesByExtension(
                    deviceModelRoot,
                    LocalFileManager.jsonExtension
                )?.forEach { item ->
                    if (item.name.contains(code, true)) {
                        FileInputStream(item).use { jsonFileStream ->
                            val bufferedReader =
                                BufferedReader(InputStreamReader(jsonFileStream))
                            val stringBuilder = StringBuilder()
                            var line: String?
                            while (bufferedReader.readLine().also { line = it } != null) {
                                stringBuilder.append(line)
                            }
                            bufferedReader.close()
                            Gson().fromJson<ArrayList<NoFlyZoneModel>>(
                                stringBuilder.toString(),
                                object : TypeToken<ArrayList<NoFlyZoneModel>>() {}.type
                            ).let {
                                dealOriginData(it, result)
                            }
                        }
                    }
                }
            // The swap happens once, after all files, so readers never see a half-filled list;
            // resetting cachedZones makes getNoFlyZones recompute from the new data.
            synchronized(lock) {
                zones.clear()
                zones.addAll(result)
                cachedZones = null
            }
        }
    }

    /**
     * An entry with sub_areas contributes only those sub-areas that pass isNoFlyZone, and its own
     * shape is ignored. An entry without them becomes a single sub-zone when its shape is not
     * UNKNOW. Results are appended, so calls for several files accumulate.
     */
    private fun dealOriginData(
        arrayList: List<NoFlyZoneModel>,
        result: MutableList<NoFlyZoneSubModel>
    ) {
        LogUtil.infoWithTag(
            "NoFlyZoneService",
            "dealOriginData: ${arrayList.size}"
        )
        arrayList.forEach { origin ->
            val subZones = origin.sub_areas
            if (subZones != null) {
                subZones.forEach { subArea ->
                    if (subArea.isNoFlyZone) {
                        result.add(subArea)
                    }
                }
                // Acts as continue: moves to the next entry without building a zone from the
                // parent.
                return@forEach
            }
            if (origin.shape != ZoneShape.UNKNOW.value) {
                NoFlyZoneSubModel(
                    origin.lat, origin.lng, origin.radius,
                    origin.level, origin.height, origin.shape, null, origin.polygon_points
                ).let {
                    if (it.isNoFlyZone) {
                        result.add(it)
                    }
                }
            }
        }
    }

    /** === 工具函数 === **/

    fun distanceMeters(coord1: CommonLatLng, coord2: CommonLatLng): Double {
        // Haversine on a sphere of radius 6,371,000 m; two points one degree of latitude apart on
        // a meridian give about 111,195 m.
        val R = 6371000.0
        val lat1 = Math.toRadians(coord1.lat)
        val lng1 = Math.toRadians(coord1.lng)
        val lat2 = Math.toRadians(coord2.lat)
        val lng2 = Math.toRadians(coord2.lng)
        val dlat = lat2 - lat1
        val dlng = lng2 - lng1
        val h = sin(dlat / 2).pow(2) + cos(lat1) * cos(lat2) * sin(dlng / 2).pow(2)
        return 2 * atan2(sqrt(h), sqrt(1 - h)) * R
    }

    /**
     * Plain average of vertex coordinates, not an area centroid; an empty list would give NaN, so
     * callers check emptiness first.
     */
    private fun centroid(points: List<CommonLatLng>): CommonLatLng {
        val lat = points.sumOf { it.lat } / points.size
        val lng = points.sumOf { it.lng } / points.size
        return CommonLatLng(lat, lng)
    }

    // 将经纬度投影为平面坐标（单位：米）
    private fun projectToPlane(midLatitude: Double, point: CommonLatLng): Pair<Double, Double> {
        // midLatitude must already be in radians; at 60° one degree of longitude maps to about
        // 55,597 m.
        val x = 6371000.0 * Math.toRadians(point.lng) * cos(midLatitude)
        val y = 6371000.0 * Math.toRadians(point.lat)
        return Pair(x, y)
    }

    // 计算点到线段的最短距离
    private fun distanceToSegment(p: CommonLatLng, a: CommonLatLng, b: CommonLatLng): Double {
        // The segment's middle latitude is used for all three points, keeping distortion low for
        // short segments.
        val midLat = Math.toRadians((a.lat + b.lat) / 2)
        val p2d = projectToPlane(midLat, p)
        val a2d = projectToPlane(midLat, a)
        val b2d = projectToPlane(midLat, b)

        val dx = b2d.first - a2d.first
        val dy = b2d.second - a2d.second
        val initialDx = p2d.first - a2d.first
        val initialDy = p2d.second - a2d.second

        val l2 = dx * dx + dy * dy
        // A zero-length segment would divide by zero below, so the distance to a is returned
        // instead.
        if (l2 == 0.0) {
            return sqrt(initialDx * initialDx + initialDy * initialDy)
        }

        // t is p's projection onto ab as a fraction of its length; outside 0..1 the nearest
        // endpoint is used. Example: a=(0,0), b=(10,0), p=(5,3) in metres gives t=0.5 and distance
        // 3.
        val t = (initialDx * dx + initialDy * dy) / l2
        return when {
            t <= 0.0 -> sqrt(initialDx * initialDx + initialDy * initialDy)
            t >= 1.0 -> sqrt(
                (p2d.first - b2d.first).let { it * it } + (p2d.second - b2d.second).let { it * it }
            )
            else -> sqrt(
                (p2d.first - (a2d.first + t * dx)).let { it * it } +
                        (p2d.second - (a2d.second + t * dy)).let { it * it }
            )
        }
    }


    fun hasZones(): Boolean = synchronized(lock) { zones.isNotEmpty() }

    /** === 辅助判断函数 === **/

    fun isInCircle(point: CommonLatLng, circleZone: NoFlyZoneSubModel): Boolean {
        val distance = distanceMeters(point, CommonLatLng(circleZone.lat, circleZone.lng))
        // A point exactly on the circle counts as inside.
        return distance <= circleZone.radius
    }

    fun isInPolygon(point: CommonLatLng, polygonZone: NoFlyZoneSubModel): Boolean {
        // A zone without polygon_points is treated as not containing the point.
        return polygonZone.polygon_points?.let { containsPoint(point, it) } ?: false
    }

    /**
     * 射线法判断点是否在多边形内
     */
    private fun containsPoint(
        point: CommonLatLng,
        polygon: List<CommonLatLng>
    ): Boolean {
        // Ray casting with lat as x and lng as y: each edge straddling the point's longitude whose
        // crossing lies past the point toggles inside, so an odd count means inside. The straddle
        // test ensures yj differs from yi before dividing; an empty list returns false.
        var inside = false
        // j starts at the last vertex so the first edge closes the ring from last to first.
        var j = polygon.size - 1

        for (i in polygon.indices) {
            val xi = polygon[i].lat
            val yi = polygon[i].lng
            val xj = polygon[j].lat
            val yj = polygon[j].lng

            val intersect = ((yi > point.lng) != (yj > point.lng)) &&
                    (point.lat < (xj - xi) * (point.lng - yi) / (yj - yi) + xi)

            if (intersect) {
                inside = !inside
            }
            j = i
        }

        return inside
    }


    /**
     * 判断多边形范围内（含顶点、边、近距离）
     */
    private fun isWithinPolygonRange(
        point: CommonLatLng,
        ns: NoFlyZoneSubModel,
        radius: Double
    ): Boolean {
        // Tests in order: any vertex within radius, point inside, any edge within radius, then a
        // bounding circle around the vertex average.
        val poly = ns.polygon_points ?: return false

        if (poly.isNotEmpty()) {
            for (dot in poly) {
                if (distanceMeters(point, dot) <= radius) return true
            }
        }

        if (containsPoint(point, poly)) {
            return true
        }

        for (i in poly.indices) {
            val a = poly[i]
            // The modulo wraps the last vertex back to the first, closing the polygon.
            val b = poly[(i + 1) % poly.size]
            if (distanceToSegment(point, a, b) <= radius) return true
        }

        if (poly.isEmpty()) return false
        val centroid = centroid(poly)
        val maxDist = poly.maxOf { distanceMeters(centroid, it) }
        val centerDist = distanceMeters(point, centroid)
        // Example: vertices at most 500 m from the centroid with radius 20,000 accept points up to
        // 20,500 m from the centroid.
        return centerDist <= radius + maxDist
    }

    private fun isNearCircle(
        point: CommonLatLng,
        ns: NoFlyZoneSubModel,
        margin: Float = 20f
    ): Boolean {
        val distance = distanceMeters(point, CommonLatLng(ns.lat, ns.lng))
        // True inside the circle or up to margin metres (20 by default) outside it.
        return distance <= ns.radius + margin
    }

    private fun isNearPolygon(
        point: CommonLatLng,
        ns: NoFlyZoneSubModel,
        margin: Float = 20f
    ): Boolean {
        // No centroid fallback here: one vertex is checked by point distance, two as a segment
        // (visited twice by the loop), three or more also by inclusion.
        val poly = ns.polygon_points ?: return false

        if (poly.isEmpty()) return false
        if (poly.size >= 3 && containsPoint(point, poly)) {
            return true
        }
        if (poly.size == 1) {
            return distanceMeters(point, poly.first()) <= margin
        }

        for (i in poly.indices) {
            val a = poly[i]
            val b = poly[(i + 1) % poly.size]
            if (distanceToSegment(point, a, b) <= margin) {
                return true
            }
        }

        return false
    }

    /** === 判断函数 === **/

    // 判断是否处于禁飞区
    fun isInAnyZone(point: CommonLatLng, list: List<NoFlyZoneSubModel>): Boolean {
        if (list.isEmpty()) return false
        return list.any { ns ->
            when (ns.shape) {
                // Shapes other than circle and polygon never match.
                ZoneShape.CIRCLE.value -> isInCircle(point, ns)
                ZoneShape.POLYGON.value -> isInPolygon(point, ns)
                else -> false
            }
        }
    }

    // 判断是否接近边缘
    fun isNearAnyZone(point: CommonLatLng, list: List<NoFlyZoneSubModel>): Boolean =
        list.any {
            when (it.shape) {
                ZoneShape.CIRCLE.value -> isNearCircle(point, it)
                ZoneShape.POLYGON.value -> isNearPolygon(point, it)
                else -> false
            }
        }

    fun getNoFlyZones(currentLocation: CommonLatLng): List<NoFlyZoneSubModel> =
        synchronized(lock) {
            // Once cachedZones is set it is returned for any location; toList copies the result,
            // so later changes to zones do not alter it.
            cachedZones ?: findZonesWithin(currentLocation, zones).toList().also { result ->
                cachedZones = result
            }
        }

    // 供外部查询附近禁飞区的函数
    fun findZonesWithin(
        currentLocation: CommonLatLng,
        allZones: MutableList<NoFlyZoneSubModel>,
        maxDistance: Double = 20_000.0
    ): List<NoFlyZoneSubModel> {
        LogUtil.infoWithTag(
            "NoFlyZoneService",
            "getNearbyNoFlyZones: $currentLocation"
        )
        val nearbyZones = mutableListOf<NoFlyZoneSubModel>()

        // Circles pass when the centre is at most radius plus maxDistance (20 km by default) away;
        // every other shape, unknown ones included, goes through the polygon check, which rejects
        // a null polygon_points.
        allZones.forEach { ns ->
            val isWithinRange = when (ns.shape) {
                ZoneShape.CIRCLE.value -> {
                    // 圆形区域距离判断
                    distanceMeters(
                        currentLocation,
                        CommonLatLng(ns.lat, ns.lng)
                    ) <= ns.radius + maxDistance
                }

                else -> {
                    // 多边形范围判断
                    isWithinPolygonRange(currentLocation, ns, maxDistance)
                }
            }

            if (isWithinRange) {
                nearbyZones.add(ns)
            }
        }

        return nearbyZones
    }


}
