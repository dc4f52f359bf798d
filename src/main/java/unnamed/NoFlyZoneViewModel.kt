/*
 * Holds map-side state for no-fly zones and route markers, and decides which observer hears about
 * each zone. Drawn zones are kept in four maps keyed by NoFlyZoneBean: circles and polygons, each
 * with a fill map and an edge-line map. Removal, visibility and point tests walk those maps and
 * hand each stored handle to MapDelegate.instance. The checkCircleSubArea and checkPolygonSubArea
 * suspend methods take one sub-zone at a time. Each tests it against defaultCircle, then falls
 * back to the check...Zone methods, which test against lastCircle and post one NoFlyZoneBean on
 * the Main dispatcher. updateCenterCircle and updateCurrentLocationCircle set those two circles;
 * until they do, the checks take their null branches.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenlenix.bean.CommonLatLng
import com.zenlenix.log.LogUtil
import com.torrelin.atom.bean.Circle
import com.torrelin.atom.bean.FlightPointConfig
import com.torrelin.atom.bean.NoFlyZoneBean
import com.torrelin.map.bean.NoFlyZoneModel
import com.torrelin.map.bean.NoFlyZoneSubModel
import com.torrelin.map.bean.PointStyle
import com.torrelin.map.utils.MapUtil
import com.torrelin.map.utils.NoFlyZoneUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Fields are plain, unsynchronised properties. The check methods write LiveData only inside
 * withContext(Dispatchers.Main), so they may be started from a background dispatcher.
 */
class NoFlyZoneViewModel : ViewModel() {

    /**
     * Replaced wholesale by refreshNoFlyZoneData and stays empty until that runs.
     */
    val noFlyZones = arrayListOf<NoFlyZoneModel>()

    /**
     * Read through getNoFlyZoneOverlay. The sub-area checks post here with a true flag when a zone
     * meets defaultCircle; the zone checks post here with a false flag in the cases they route to
     * it.
     */
    val noFlyZoneLiveData = MutableLiveData<NoFlyZoneBean>()

    /**
     * Each check call posts exactly one bean, either here or to noFlyZoneLiveData, never both.
     * This stream gets every bean not routed to the overlay stream.
     */
    val zoneStateLiveData = MutableLiveData<NoFlyZoneBean>()

    fun getNoFlyZoneOverlay() = noFlyZoneLiveData
    fun getNoFlyZoneState() = zoneStateLiveData
    /** The remote controller marker, which the map turns with the camera bearing. */
    fun getPointMarker() = rcMarker

    private val tempList = arrayListOf<Any?>()
    var pendingZone: Any? = null
    var selectedZone: Any? = null
    var pendingPoint: Any? = null
    var draggedPoint: Any? = null
    var hoverPoint: Any? = null
    var routeStart: Any? = null
    var lastTapped: Any? = null
    var routeEnd: Any? = null
    var routeMid: Any? = null
    var selectedPoint: Any? = null
    var selectedPoi: Any? = null

    // 航点的Marker
    var pointMarkers = mutableListOf<Any>()
        private set
    // 興趣點的Marker
    var poiMarkers = mutableListOf<Any>()
        private set

    /**
     * indexOf yields -1 when nothing is selected or the selection is not in the list; for example,
     * selectedPoi = null with three POI markers gives -1.
     */
    val poiIndex get() = poiMarkers.indexOf(selectedPoi)
    val pointIndex get() = pointMarkers.indexOf(selectedPoint)

    var waypointMarker: Any? = null
    var anchorPoint: Any? = null
    var draggingPoint: Any? = null
    var targetPoint: Any? = null
    var originPoint: Any? = null
    var destinationPoint: Any? = null

    /**
     * Reference circle for checkCircleZone and checkPolygonZone. Only updateCurrentLocationCircle
     * sets it, and clearAll leaves it in place.
     */
    private var lastCircle: Circle? = null
    /**
     * Reference circle for the sub-area checks. Set by updateCenterCircle and not reset by
     * clearAll.
     */
    var defaultCircle: Circle? = null

    // 圆形禁飞区及其在地图上的图形
    val circleZoneMap = hashMapOf<NoFlyZoneBean, Any>()

    // 圆形禁飞区及其在地图上的边线
    val circleOverlayMap = hashMapOf<NoFlyZoneBean, Any>()

    // 多边形禁飞区及其在地图上的图形
    val polygonZoneMap = hashMapOf<NoFlyZoneBean, Any>()

    // 多边形禁飞区及其在地图上的边线
    val polygonOverlayMap = hashMapOf<NoFlyZoneBean, Any>()

    val zoneFlow = DistinctLiveData<Any?>()

    private val zoneStateFlow = DistinctLiveData<Any?>()

    private val mapConfigFlow = DistinctLiveData(MapUtil.getMapCenterCountryCode())

    val circleFlow = DistinctLiveData<Any?>()

    val visibleFlow = DistinctLiveData(false)

    /**
     * Returns true at the first entry whose sub-model is flagged as no-fly and whose drawn handle
     * contains the point. Circles are tried before polygons, both through isPointInPolygon;
     * unflagged entries are skipped, and empty maps give false.
     */
    fun isPointInNoFlyZone(point: CommonLatLng): Boolean {
        circleZoneMap.forEach { it ->
            if (it.key.noFlyZoneSubModel.isNoFlyZone && MapDelegate.instance.isPointInPolygon(point, it.value)) {
                return true
            }
        }
        polygonZoneMap.forEach { it ->
            if (it.key.noFlyZoneSubModel.isNoFlyZone && MapDelegate.instance.isPointInPolygon(point, it.value)) {
                return true
            }
        }
        return false
    }

    /**
     * Returns true only when lastCircle was replaced. An invalid or null centre returns false and
     * leaves lastCircle alone. With the 10 * 1000 threshold, a centre 4000 away keeps the old
     * circle and returns false, while 12000 away rebuilds it and returns true.
     */
    fun updateCurrentLocationCircle(): Boolean {
        val currentLatLng = MapDelegate.instance.center
        if (currentLatLng?.isValid() == true) {
            lastCircle?.apply {
                // The circle is rebuilt only when the centre is more than 10 * 1000 m from it. This
                // keeps small centre movements from re-running the zone checks.
                if (MapDelegate.instance.calculateDistance(this.point, currentLatLng) > 10 * 1000) {
                    lastCircle = Circle(currentLatLng, FeatureFlags.currentRadius)
                    return true
                }
            } ?: let {
                lastCircle = Circle(currentLatLng, FeatureFlags.currentRadius)
                return true
            }
        }
        return false
    }

    /**
     * Removes only non-default entries equal to subArea from both circle maps and takes each
     * handle off the map, so a default zone survives. Removal goes through the iterator so the map
     * can shrink while it is walked. An exception is logged and the remaining steps are skipped.
     */
    fun removeCircleZone(subArea: NoFlyZoneBean) {
        try {
            // 从地图上删除圆形禁飞区
            if (circleZoneMap.containsKey(subArea)) {
                val iterator = circleZoneMap.iterator()
                while (iterator.hasNext()) {
                    val map = iterator.next()
                    if (map.key == subArea && !map.key.default) {
                        iterator.remove()
                        // 从地图上移除该禁飞区
                        MapDelegate.instance.removeCircle(map.value)
                    }
                }
            }

            if (circleOverlayMap.containsKey(subArea)) {
                val iterator = circleOverlayMap.iterator()
                while (iterator.hasNext()) {
                    val map = iterator.next()
                    if (map.key == subArea && !map.key.default) {
                        iterator.remove()
                        // 从地图上移除该禁飞区
                        MapDelegate.instance.removeLine(map.value)
                    }
                }
            }
        } catch (e: Exception) {
            LogUtil.error("禁飞区调试 删除地图上的圆形禁飞区异常：${e.message}")
        }
    }

    /**
     * Polygon counterpart of removeCircleZone: a default zone survives, and an exception stops the
     * rest of the removal after logging.
     */
    fun removePolygonZone(subArea: NoFlyZoneBean) {
        try {
            // 从地图上删除多边形禁飞区
            if (polygonZoneMap.containsKey(subArea)) {
                val iterator = polygonZoneMap.iterator()
                while (iterator.hasNext()) {
                    val map = iterator.next()
                    if (map.key == subArea && !map.key.default) {
                        iterator.remove()
                        // 从地图上移除该禁飞区
                        MapDelegate.instance.removePolygon(map.value)
                    }
                }
            }

            if (polygonOverlayMap.containsKey(subArea)) {
                val iterator1 = polygonOverlayMap.iterator()
                while (iterator1.hasNext()) {
                    val map = iterator1.next()
                    if (map.key == subArea && !map.key.default) {
                        iterator1.remove()
                        // 从地图上移除该禁飞区
                        MapDelegate.instance.removeLine(map.value)
                    }
                }
            }
        } catch (e: Exception) {
            LogUtil.error("禁飞区调试 删除地图上的多边形禁飞区异常：${e.message}")
        }
    }

    /**
     * With deleteAll true, all four maps are emptied. With false, entries whose key is default
     * stay, so a default circle keeps both its fill and its edge. Each entry leaves its map before
     * its handle is removed; an exception is logged and the maps not yet walked are left
     * untouched.
     */
    fun removeAllZones(deleteAll: Boolean) {
        try {
            val iterator = circleZoneMap.iterator()
            while (iterator.hasNext()) {
                val entry = iterator.next()
                if (deleteAll || !entry.key.default) {
                    iterator.remove()
                    // 从地图上移除该禁飞区
                    MapDelegate.instance.removeCircle(entry.value)
                }
            }

            val iterator1 = circleOverlayMap.iterator()
            while (iterator1.hasNext()) {
                val entry = iterator1.next()
                if (deleteAll || !entry.key.default) {
                    iterator1.remove()
                    // 从地图上移除该禁飞区
                    MapDelegate.instance.removeLine(entry.value)
                }
            }

            val iterator2 = polygonZoneMap.iterator()
            while (iterator2.hasNext()) {
                val entry = iterator2.next()
                if (deleteAll || !entry.key.default) {
                    iterator2.remove()
                    // 从地图上移除该禁飞区
                    MapDelegate.instance.removePolygon(entry.value)
                }
            }

            val iterator3 = polygonOverlayMap.iterator()
            while (iterator3.hasNext()) {
                val entry = iterator3.next()
                if (deleteAll || !entry.key.default) {
                    iterator3.remove()
                    // 从地图上移除该禁飞区
                    MapDelegate.instance.removeLine(entry.value)
                }
            }
        } catch (e: Exception) {
            LogUtil.error("禁飞区调试 删除地图上的禁飞区图形异常：${e.message}")
        }
    }

    /**
     * Drops references only and takes nothing off the map, unlike clearWaypoints and
     * removeAllZones. lastCircle, defaultCircle, the LiveData values and the MapFragment handles
     * further down keep their values.
     */
    fun clearAll() {
        pendingPoint = null
        draggedPoint = null
        hoverPoint = null
        routeStart = null
        lastTapped = null
        routeEnd = null
        routeMid = null
        selectedPoint = null
        selectedPoi = null

        waypointMarker = null
        anchorPoint = null
        draggingPoint = null
        targetPoint = null
        originPoint = null
        destinationPoint = null

        pendingZone = null
        selectedZone = null

        pointMarkers.clear()
        poiMarkers.clear()
        circleZoneMap.clear()
        circleOverlayMap.clear()
        polygonZoneMap.clear()
        polygonOverlayMap.clear()
    }

    /**
     * Does nothing when FeatureFlags.isNoFlyZoneEnabled() is false. Otherwise it toggles fills and
     * edges in all four maps on the Main dispatcher, default zones included.
     */
    fun setNoFlyZoneVisible(enable: Boolean) {
        if (FeatureFlags.isNoFlyZoneEnabled()) {
            LogUtil.error("设置禁飞区是否可见 : $enable")
            viewModelScope.launch(Dispatchers.Main) {
                circleZoneMap.forEach { entry ->
                    MapDelegate.instance.setCircleVisible(entry.value, enable)
                }

                circleOverlayMap.forEach { entry ->
                    MapDelegate.instance.setLineVisible(entry.value, enable)
                }

                polygonZoneMap.forEach { entry ->
                    MapDelegate.instance.setPolygonVisible(entry.value, enable)
                }

                polygonOverlayMap.forEach { entry ->
                    MapDelegate.instance.setLineVisible(entry.value, enable)
                }
            }
        }
    }

    /**
     * 清除地图上的路径点Marker
     */
    fun clearWaypoints() {
        LogUtil.infoWithTag(
            "MapFragment",
            "clearWaypoint"
        )
        // Markers leave the map before the lists are cleared below. Clearing first would leave
        // them drawn with no handle left to remove them.
        pointMarkers.forEach { marker ->
            MapDelegate.instance.removePoint(marker)
        }

        poiMarkers.forEach { marker ->
            MapDelegate.instance.removePoint(marker)
        }

        // waypointMarker is removed through removeLine and then nulled, so a second call skips it.
        waypointMarker?.apply {
            MapDelegate.instance.removeLine(this)
            waypointMarker = null
        }

        pointMarkers.clear()
        poiMarkers.clear()
        selectedPoint = null
        selectedPoi = null
    }

    /**
     * When the location is invalid, defaultCircle keeps its previous value, which may still be
     * null.
     */
    fun updateCenterCircle() {
        if (FeatureFlags.currentLocation.isValid()) {
            defaultCircle =
                Circle(
                    FeatureFlags.currentLocation.toCommonLatLng(),
                    FeatureFlags.currentRadius
                )
        }
    }

    fun setPoiDraggable(draggable: Boolean) {
        LogUtil.infoWithTag(
            "MapFragment",
            "setPoiDraggable $draggable"
        )
        // Each POI marker is passed to addPoint again with a PointStyle built from only the
        // draggable flag; an empty list makes this a no-op.
        val pointStyle = PointStyle(draggable = draggable)
        poiMarkers.forEach { marker ->
            MapDelegate.instance.addPoint(marker, pointStyle)
        }
    }

    fun setPointDraggable(draggable: Boolean) {
        LogUtil.infoWithTag(
            "MapFragment",
            "setPointDraggable $draggable"
        )
        // Same re-add as setPoiDraggable, applied to the waypoint markers.
        val pointStyle = PointStyle(draggable = draggable)
        pointMarkers.forEach { marker ->
            MapDelegate.instance.addPoint(marker, pointStyle)
        }
    }

    /**
     * Runs synchronously on the caller's thread. The list is cleared before parsing, so if parsing
     * throws, the list stays empty and the callback is not invoked. A null callback is allowed.
     */
    fun refreshNoFlyZoneData(callback: (() -> Unit)?) {
        // 获取全部的禁飞区
        noFlyZones.clear()
        noFlyZones.addAll(
            NoFlyZoneUtil.parseNoFlyZoneJson(
                MapUtil.getCountryCode()
            )
        )
        LogUtil.error("updateNoFlyZoneData complete")
        callback?.invoke()
    }

    /**
     * 根据圆形禁飞区刷新对应状态
     */
    suspend fun checkCircleZone(sub: NoFlyZoneSubModel, isNotSystemState: Boolean) {
        // Clears the flag that the sub-area checks set, so a zone reaching this point counts as
        // outside the default circle.
        sub.isInDefaultArea = false
        // With lastCircle: a near zone goes to the state stream when isNotSystemState is true and
        // to the overlay otherwise; a zone not near always goes to the state stream. Because apply
        // returns the circle, the let branch runs only when lastCircle is null.
        lastCircle?.apply {
            if (MapDelegate.instance.isNearLine(
                    CommonLatLng(
                        sub.lat,
                        sub.lng
                    ),
                    sub.radius, this.point, this.radius
                )
            ) {
                if (isNotSystemState) {
                    withContext(Dispatchers.Main) {
                        zoneStateLiveData.value = NoFlyZoneBean(false, sub)
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        noFlyZoneLiveData.value = NoFlyZoneBean(false, sub)
                    }
                }
            } else {
                withContext(Dispatchers.Main) {
                    zoneStateLiveData.value = NoFlyZoneBean(false, sub)
                }
            }
        } ?: let {
            // Without lastCircle, isInCircle on the zone's own centre and radius decides: true
            // posts to the overlay, false to the state stream.
            if (MapDelegate.instance.isInCircle(
                    CommonLatLng(
                        sub.lat,
                        sub.lng
                    ), sub.radius
                )
            ) {
                withContext(Dispatchers.Main) {
                    noFlyZoneLiveData.value = NoFlyZoneBean(false, sub)
                }
            } else {
                withContext(Dispatchers.Main) {
                    zoneStateLiveData.value = NoFlyZoneBean(false, sub)
                }
            }
        }
    }

    /**
     * 根据多边形禁飞区刷新对应状态
     */
    suspend fun checkPolygonZone(sub: NoFlyZoneSubModel, isNotSystemState: Boolean) {
        // Polygon counterpart of checkCircleZone, with a null polygon_points treated as an empty
        // list.
        sub.isInDefaultArea = false
        lastCircle?.apply {
            if (MapDelegate.instance.isPolygonInCircle(
                    sub.polygon_points ?: arrayListOf(),
                    point, radius
                )
            ) {
                if(isNotSystemState) {
                    withContext(Dispatchers.Main) {
                        zoneStateLiveData.value = NoFlyZoneBean(false, sub)
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        noFlyZoneLiveData.value = NoFlyZoneBean(false, sub)
                    }
                }
            } else {
                withContext(Dispatchers.Main) {
                    zoneStateLiveData.value = NoFlyZoneBean(false, sub)
                }
            }
        } ?: let {
            // Without lastCircle, isPathValid on the zone's points decides: true posts to the
            // overlay, false to the state stream.
            if (MapDelegate.instance.isPathValid(
                    sub.polygon_points ?: arrayListOf()
                )
            ) {
                withContext(Dispatchers.Main) {
                    noFlyZoneLiveData.value = NoFlyZoneBean(false, sub)
                }
            } else {
                withContext(Dispatchers.Main) {
                    zoneStateLiveData.value = NoFlyZoneBean(false, sub)
                }
            }
        }
    }

    /**
     * 根据禁飞区位置，检查是否在中心点禁飞区内
     */
    suspend fun checkCircleSubArea(sub: NoFlyZoneSubModel, isNotSystemState: Boolean) {
        // Posts to the overlay with a true flag and marks the sub only when it is not already
        // marked and is near defaultCircle. A sub already marked goes to checkCircleZone, which
        // clears the mark, so two successive calls for the same nearby zone alternate between the
        // two outcomes.
        defaultCircle?.apply {
            if (!sub.isInDefaultArea && MapDelegate.instance.isNearLine(
                    CommonLatLng(
                        sub.lat,
                        sub.lng
                    ), sub.radius, point, radius
                )
            ) {
                withContext(Dispatchers.Main) {
                    noFlyZoneLiveData.value = NoFlyZoneBean(true, sub)
                    // The flag is set inside the Main context, after the post, on the same thread
                    // that publishes the bean.
                    sub.isInDefaultArea = true
                }
            } else {
                checkCircleZone(sub, isNotSystemState)
            }
        } ?: let {
            checkCircleZone(sub, isNotSystemState)
        }
    }

    /**
     * 根据禁飞区位置，检查是否在中心点禁飞区内
     */
    suspend fun checkPolygonSubArea(sub: NoFlyZoneSubModel, isNotSystemState: Boolean) {
        // Polygon counterpart of checkCircleSubArea, using isPolygonInCircle against defaultCircle
        // with null points treated as empty.
        defaultCircle?.apply {
            if (!sub.isInDefaultArea && MapDelegate.instance.isPolygonInCircle(
                    sub.polygon_points ?: arrayListOf(),
                    point, radius
                )
            ) {
                withContext(Dispatchers.Main) {
                    noFlyZoneLiveData.value = NoFlyZoneBean(true, sub)
                    sub.isInDefaultArea = true
                }
            } else {
                checkPolygonZone(sub, isNotSystemState)
            }
        } ?: let {
            checkPolygonZone(sub, isNotSystemState)
        }
    }

    /**
     * clearAll runs before super.onCleared. Because it removes nothing from the map, graphics
     * still drawn at this point are not taken down by it.
     */
    override fun onCleared() {
        clearAll()
        super.onCleared()
    }

    // Called by MapFragment: handles of what it draws and the selections, under the names it uses
    var routeLine: Any? = null
    var pullWireLine: Any? = null
    var takeoffMarker: Any? = null
    var waypointLine: Any? = null
    var selectionMarker: Any? = null
    var runwayPolygon: Any? = null
    var runwayLine: Any? = null
    var routeOverlay: Any? = null
    var rcMarker: Any? = null
    var worldCords: List<Any> = emptyList()
    /**
     * Returns the same list object as pointMarkers, not a copy, so changes made through it show in
     * pointIndex.
     */
    val waypointMarkers get() = pointMarkers
    /**
     * Aliases selectedPoint: writing either changes both, and clearWaypoints and clearAll null
     * both.
     */
    var selectedWaypointMarker: Any?
        get() = selectedPoint
        set(value) { selectedPoint = value }
    /**
     * Aliases selectedPoi in the same way; poiMarker and selectedPoiIndex also read from it.
     */
    var selectedPoiMarker: Any?
        get() = selectedPoi
        set(value) { selectedPoi = value }
    val poiMarker get() = selectedPoi
    val selectedWaypointIndex get() = pointIndex
    val selectedPoiIndex get() = poiIndex
    /**
     * Returns the same list object as pointMarkers.
     */
    fun wagMarkeres() = pointMarkers
    val noFlyZoneHidden = DistinctLiveData(false)
    val flightPoint = MutableLiveData<FlightPointConfig>()
    val rcPaired = DistinctLiveData(false)
    private var uavMarker: Any? = null
    private var grayUavMarker: Any? = null
    private var phoneMarker: Any? = null
    private var biasLine: Any? = null
    private var biasCircle: Any? = null
    private var biasCircleLine: Any? = null
    /**
     * Each private handle has a pair of overloads: the one without an argument reads it, and the
     * one with an argument replaces it. None of them touch the map.
     */
    fun uavPoint(): Any? = uavMarker
    fun uavPoint(point: Any?) { uavMarker = point }
    fun grayUavPoint(): Any? = grayUavMarker
    fun grayUavPoint(point: Any?) { grayUavMarker = point }
    fun phonePoint(): Any? = phoneMarker
    fun phonePoint(point: Any?) { phoneMarker = point }
    fun lineBean(): Any? = biasLine
    fun lineBean(line: Any?) { biasLine = line }
    fun biasBean(): Any? = biasCircle
    fun biasBean(circle: Any?) { biasCircle = circle }
    fun lineBiasBean(): Any? = biasCircleLine
    fun lineBiasBean(line: Any?) { biasCircleLine = line }
    // Called by MapFragment (helper map4): a route reload first takes every waypoint and POI marker off the map;
    // a link-state change clears the flyable flag (guess: the tree names no other state for it).
    fun reloadPoiMarker() = clearWaypoints()
    fun resetLinkState() { visibleFlow.value = false }
}
