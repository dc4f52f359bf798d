package com.torrelin.atom.fragments.kernel

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.lorrovia.common.base.BaseFragment
import com.zenlenix.bean.CommonLatLng
import com.zenlenix.log.LogUtil
import com.torrelin.atom.bean.FlyFenceColor
import com.torrelin.atom.bean.WaypointState
import com.torrelin.map.bean.CircleStyle
import com.torrelin.map.bean.CountryCodeBus
import com.torrelin.map.bean.LineJoinType
import com.torrelin.map.bean.LineStyle
import com.torrelin.map.bean.LoadNoFlyZoneBus
import com.torrelin.map.bean.PointStyle
import com.torrelin.protocol.data.bean.PoiBean
import com.torrelin.protocol.data.bean.WaypointBean
import com.torrelin.resource.R
import unnamed.FeatureFlags
import unnamed.AnchorType
import unnamed.BitmapUtils
import unnamed.ConnectStatus
import unnamed.FlightRevGps
import unnamed.FlightRevWaypointProgress
import unnamed.FragmentToast
import unnamed.GeoCalculator
import unnamed.GpsListener
import unnamed.LayerType
import unnamed.MapAnchor
import unnamed.MapDelegate
import unnamed.MapEventListener
import unnamed.MapFragmentBinding
import unnamed.MapMode
import unnamed.MapStyle
import unnamed.MapboxMapController
import unnamed.RegionCode
import unnamed.ResourceHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class MapFragment : BaseFragment<MapFragmentBinding>(), MapEventListener, GpsListener {

    lateinit var callbackHolder: MapboxMapController
    var takeoffType: Int = 0
    var fenceColor: FlyFenceColor? = null
    var blinkTick: Int = 0
    var mapLoaded = false
    var layerManager: Job? = null
    lateinit var blinkHandler: Handler

    private fun onNoFlyZoneReloaded(bus: LoadNoFlyZoneBus) {
        LogUtil.infoWithTag("MapFragment", "飞行页面强制更新飞行安全数据后，刷新本地禁飞区显示")
        refreshNoFlyZones(true)
    }

    fun deselectPoi() {
        val selectedIndex = mapViewModel.getSelectedPoiIndex()
        // 恢复上一个POI为常规样式
        if (selectedIndex >= 0) {
            updatePoi(false, selectedIndex)
        }
        mapViewModel.setSelectedPoiMarker(null)
    }

    fun deselectWaypoint() {
        val selectedIndex = mapViewModel.getSelectedWaypointIndex()
        // 恢复上一个航点为常规样式
        if (selectedIndex >= 0) {
            updateWaypoint(waypointViewModel.getWaypointRotate(selectedIndex), false, selectedIndex)
        }
        mapViewModel.setSelectedWaypointMarker(null)
    }

    fun updatePointsStyle() {
        // Waypoint markers can be dragged only while no mission is running.
        val mapHidden = !(fenceViewModel.getMissionRunning().value == true)
        val heading = flightViewModel.getHeadingFromFlyInfo().value ?: 0
        val style = PointStyle(rotate = -heading.toFloat(), draggable = mapHidden)
        for (marker in mapViewModel.getWaypointMarkers()) {
            MapDelegate.getInstance().addPoint(marker, style)
        }
    }


    fun drawRouteLine(latLng: CommonLatLng?) {
        // The live route line is hidden while a waypoint route exists, a mission runs, or waypoint
        // state is not HIDE.
        if (waypointViewModel.getWaypointList().isNotEmpty() || fenceViewModel.getMissionRunning().value == true || flightViewModel.getWaypointState().value != WaypointState.HIDE) {
            clearPointLine()
            return
        }
        val flightPath = fenceViewModel.getFlightPath().value
        // At least two points are needed to draw a line. The first call draws the whole path;
        // later calls only append latLng, and a null latLng leaves the line unchanged.
        if (flightPath != null && flightPath.size > 1) {
            if (mapViewModel.getRouteLine() == null) {
                mapViewModel.setRouteLine(
                    MapDelegate.getInstance().drawLine(
                        LineStyle(
                            path = flightPath,
                            lineWidth = ResourceHelper.dpToPx(requireContext(), 4f),
                            layerName = LayerType.ROUTE_LINE.getLayerId(),
                            bitmap = if (flightViewModel.getMapStyle().value == MapStyle.NIGHT ||
                                flightViewModel.getMapStyle().value == MapStyle.SATELLITE
                            ) {
                                if (useGaodeMap()) R.mipmap.icon_flightpath_textrue_gd2 else R.mipmap.icon_flightpath_textrue_mapbox2
                            } else {
                                if (useGaodeMap()) R.mipmap.icon_flightpath_textrue_gd1 else R.mipmap.icon_flightpath_textrue_mapbox1
                            },
                            lineType = LineJoinType.ROUND
                        )
                    )
                )
            } else {
                latLng?.let { MapDelegate.getInstance().addLinePoint(mapViewModel.getRouteLine()!!, it) }
            }
        } else {
            clearPointLine()
        }
    }

    fun handleFenceState() {
        val currentState = fenceViewModel.getConnectState().value
        currentState?.also {
            when (it.getStatus()) {
                ConnectStatus.NOTH -> {
                    // Any pending blink message is removed first, so an older blink loop never
                    // outlives a state change. This also happens when the null checks below return
                    // without drawing.
                    blinkHandler.removeMessages(1)
                    clearFenceCircle()
                }

                ConnectStatus.NORMAL -> {
                    blinkHandler.removeMessages(1)
                    val center = fenceViewModel.getFenceCenter().value ?: return
                    val radius = fenceViewModel.getFryFenceDataRadius().value ?: return
                    // All fence states keep the same last component, 102, and change only the
                    // first three.
                    fenceColor = FlyFenceColor(33, 213, 37, 102)
                    updateCircleStyle(
                        CircleStyle(
                            center,
                            radius.toDouble(),
                            12f,
                            fenceColor!!.withColor()
                        )
                    )
                }

                ConnectStatus.TOUCH -> {
                    blinkHandler.removeMessages(1)
                    val center = fenceViewModel.getFenceCenter().value ?: return
                    val radius = fenceViewModel.getFryFenceDataRadius().value ?: return
                    fenceColor = FlyFenceColor(255, 119, 30, 102)
                    val style = CircleStyle(center, radius.toDouble(), 12f, fenceColor!!.withColor())
                    updateCircleStyle(style)
                    // Blinking only runs while airspace is locked. The tick restarts at 0, and the
                    // drawn style travels in msg.obj to the first tick 500 ms later.
                    if (!FeatureFlags.isUnlocked()) {
                        blinkTick = 0
                        val msg = blinkHandler.obtainMessage()
                        msg.what = 1
                        msg.obj = style
                        blinkHandler.sendMessageDelayed(msg, 500)
                    }
                }

                ConnectStatus.KEEP -> {
                    blinkHandler.removeMessages(1)
                    val center = fenceViewModel.getFenceCenter().value ?: return
                    val radius = fenceViewModel.getFryFenceDataRadius().value ?: return
                    fenceColor = FlyFenceColor(255, 3, 18, 102)
                    val style = CircleStyle(center, radius.toDouble(), 12f, fenceColor!!.withColor())
                    updateCircleStyle(style)
                    if (!FeatureFlags.isUnlocked()) {
                        blinkTick = 0
                        val msg = blinkHandler.obtainMessage()
                        msg.what = 1
                        msg.obj = style
                        blinkHandler.sendMessageDelayed(msg, 500)
                    }
                }
            }
        }
    }

    fun drawPullWireLine() {
        // The line is drawn only in DEFINE and DEFINE_FULL modes. It runs from the fence center to
        // the map center and throws if either is null.
        if (flightViewModel.getMapMode() != MapMode.DEFINE && flightViewModel.getMapMode() != MapMode.DEFINE_FULL) {
            return
        }

        val lineData = mutableListOf<CommonLatLng>()
        lineData.add(fenceViewModel.getFenceCenter().value!!)
        lineData.add(MapDelegate.getInstance().getCenterGeo()!!)
        val lineStyle = LineStyle(
            path = lineData,
            lineWidth = 5f,
            color = ContextCompat.getColor(requireContext(), R.color.color_007AFF),
            layerName = LayerType.PULL_WIRE_LINE.getLayerId()
        )
        // The first call creates the line; later calls restyle the same line object.
        if (mapViewModel.getPullWireLine() == null) {
            mapViewModel.setPullWireLine(MapDelegate.getInstance().drawLine(lineStyle))
        } else {
            MapDelegate.getInstance().updateLineStyle(mapViewModel.getPullWireLine()!!, lineStyle)
        }
    }

    fun drawHomeLine() {
        // Nothing happens if either location is null. If either is invalid, or no home point is
        // set, the dashed preview is cleared instead.
        fenceViewModel.getCurrentRoleGps().value?.location()?.also { gps1 ->
            fenceViewModel.getFenceCenter().value?.also { gps2 ->
                if (!gps1.isValid() || !gps2.isValid()) {
                    clearLinePreview()
                } else if (fenceViewModel.getFenceHomePointStatus().value?.isHomePointSet() == true) {
                    val lineData = mutableListOf<CommonLatLng>()
                    lineData.add(gps1)
                    lineData.add(gps2)
                    setLineStyle(
                        LineStyle(
                            path = lineData,
                            isDashedLine = true,
                            lineWidth = 6f,
                            color = ContextCompat.getColor(
                                requireActivity(),
                                R.color.color_CC3166FF
                            ),
                            layerName = LayerType.PULL_WIRE_LINE.getLayerId(),
                            lineType = LineJoinType.ROUND
                        )
                    )
                } else {
                    clearLinePreview()
                }
            }
        }
    }

    fun reloadNoFlyZones(reset: Boolean) {
        // Nothing loads until the map is ready and zones exist; the call is just logged.
        if (mapViewModel.getNoFlyZones().isNotEmpty() && mapLoaded) {
            // Only the latest load runs: a pending load is cancelled before a new one starts on
            // the Default dispatcher.
            layerManager?.cancel()
            layerManager = lifecycleScope.launch(Dispatchers.Default) {
                loadNoFlyZones(reset)
            }
        } else {
            LogUtil.infoWithTag("MapFragment", "地图未加载完成或者数据为空")
        }
    }

    fun updatePoi(isSelect: Boolean, index: Int) {
        // Both the data list and the marker list must hold index. Otherwise the call is ignored,
        // so a marker list that lags behind does not throw.
        if (index >= 0 && index < waypointViewModel.getPoiList().size && index < mapViewModel.getPoiMarkers().size) {
            LogUtil.infoWithTag("MapFragment", "updatePoi index=$index")
            val target = waypointViewModel.getPoiList()[index]
            val view = createPoiMarker(target.getHeight(), target.getRealAlt(), index, isSelect)
            updateMarker(
                mapViewModel.getPoiMarkers()[index],
                view
            )
        }
    }

    fun updateMarker(
        marker: Any?,
        view: View,
        draggable: Boolean = false,
        point: CommonLatLng? = null,
        isWaypoint: Boolean = false
    ) {

        val bitmap: Bitmap = BitmapUtils.viewToBitmap(view)
        val mapStyle = PointStyle(
            latLng = point,
            bitmap = bitmap,
            draggable = draggable
        )
        // Only waypoint markers counter-rotate by the heading, and only when rotation is on; a
        // heading of 90 gives -90f.
        if (isWaypoint && flightViewModel.getRotateEnabled().value == true) {
            val heading = flightViewModel.getHeadingFromFlyInfo().value ?: 0
            mapStyle.setRotate(-heading.toFloat())
        }
        // A null marker draws nothing, although the view was still turned into a bitmap.
        marker?.also { MapDelegate.getInstance().addPoint(it, mapStyle) }

    }

    override fun onZoomLevelChanged(level: Int) {
        // Zoom levels 0 to 5 set the flag; 6 and above clear it.
        flightViewModel.getZoomFlag().value = level < 6
    }

    fun onProgress(progress: FlightRevWaypointProgress) {
        if (fenceViewModel.getRouteId().value == null) {
            fenceViewModel.getRouteIdLive().value = progress.getRouteId()
        }
        val currentIndex = progress.getWpIndex()
        // The reported index runs two ahead of the list: wpIndex 4 gives waypointIndex 2, and the
        // aircraft is between waypoints[2] and waypoints[3].
        val waypointIndex = currentIndex - 2
        if (waypointIndex >= 0 && waypointIndex < waypointViewModel.getWaypointList().size) {
            val waypoints = waypointViewModel.getRouteWaypoints()
            fenceViewModel.getCurrentRoleGps().value?.location()?.let { position ->
                if (currentIndex - 1 < waypoints.size) {
                    val prevWaypoint = waypoints[waypointIndex] as WaypointBean
                    val nextWaypoint = waypoints[currentIndex - 1] as WaypointBean
                    val prevPoint = CommonLatLng(prevWaypoint.getLat(), prevWaypoint.getLng())
                    val nextPoint = CommonLatLng(nextWaypoint.getLat(), nextWaypoint.getLng())
                    waypointViewModel.getFliedPath()
                        .add(GeoCalculator.intermediatePoint(position, prevPoint, nextPoint))
                    drawFliedWaypointLine()
                }
            }
            // Each index is marked flown once; repeated reports for the same leg stop here.
            if (waypointViewModel.getFliedIndexes().contains(waypointIndex)) {
                return
            }
            // An empty set on a non-first report means a reconnect. Waypoints 0..waypointIndex are
            // marked flown at once, and their positions go in front of the points already in the
            // flown path.
            if (waypointViewModel.getFliedIndexes().isEmpty()) {
                // 重连时补全之前已飞过的航点
                LogUtil.infoWithTag("MapFragment", "重连时的index=$waypointIndex")
                val flownPoints = mutableListOf<CommonLatLng>()
                if (waypointIndex >= 0) {
                    for (i in 0..waypointIndex) {
                        waypointViewModel.getFliedIndexes().add(i)
                        setPointFlied(i, true)
                        flownPoints.add(
                            CommonLatLng(
                                (waypoints[i] as WaypointBean).getLat(),
                                (waypoints[i] as WaypointBean).getLng()
                            )
                        )
                    }
                }
                waypointViewModel.getFliedPath().addAll(0, flownPoints)
            } else {
                waypointViewModel.getFliedIndexes().add(waypointIndex)
                setPointFlied(waypointIndex, true)
            }
        }

    }


    fun placeTakeoffPoint(point: CommonLatLng, type: Int) {
        takeoffType = type
        val iconRes = R.mipmap.icon_map_takeoff_gray
        val pointStyle = PointStyle(
            latLng = point,
            bitmap = BitmapFactory.decodeResource(
                requireContext().resources,
                iconRes
            ),
            anchor = MapAnchor(AnchorType.BOTTOM, floatArrayOf(0.5f, 1.0f)),
            layerName = LayerType.TAKEOFF_POINT.getLayerId()
        )
        if (mapViewModel.getTakeoffMarker() == null) {
            mapViewModel.setTakeoffMarker(
                MapDelegate.getInstance()
                    .drawPoint(pointStyle)
            )
        } else {
            MapDelegate.getInstance()
                .addPoint(mapViewModel.getTakeoffMarker()!!, pointStyle)
        }
    }

    override fun onCountryCodeChanged(countryCodeBus: CountryCodeBus) {
        // Default and non-default country codes are stored apart. State is only resynced when the
        // matching value actually changes.
        if (countryCodeBus.getDefault()) {
            if (countryCodeBus.getCountryCode() != aircraftViewModel.getCountryCode().value) {
                aircraftViewModel.getCountryCode().value = countryCodeBus.getCountryCode()
                val region = RegionCode.fromCode(countryCodeBus.getCountryCode())
                aircraftViewModel.getRegionCode().value = region
                syncState(true)
            }
        } else if (countryCodeBus.getCountryCode() != aircraftViewModel.getCountryCodeValue()) {
            aircraftViewModel.setCountryCodeValue(countryCodeBus.getCountryCode())
            syncState(false)
        }
    }

    fun updateWaypoint(rotate: Float, isSelect: Boolean, index: Int, point: CommonLatLng? = null) {
        // Same double bounds check as updatePoi; an out-of-range index does nothing.
        if (index >= 0 && index < waypointViewModel.getWaypointList().size && index < mapViewModel.getWaypointMarkers().size) {
            LogUtil.infoWithTag("MapFragment", "updateWaypoint index=$index")
            val target = waypointViewModel.getWaypointList()[index] as WaypointBean
            val view = createWaypointMarker(rotate, target.getHeight(), target.getRealAlt(), index, isSelect)
            updateMarker(mapViewModel.getWaypointMarkers()[index], view, true, point, true)
        }
    }


    override fun onCompassChanged(direction: Float) {
        // postValue lets the compass deliver from a non-main thread.
        flightViewModel.getHeadingFromFlyInfo().postValue(direction.toInt())
    }

    fun addPoi(point: CommonLatLng, isMap: Boolean, revGps: FlightRevGps?) {
        // At 200 points the new POI is refused and only a toast is shown.
        if (waypointViewModel.getPoiList().size >= 200) {
            with(FragmentToast) {
                this@MapFragment.showToast(R.string.Toast_The_maximum_number_of_points_of_interest_is_200)
            }
            return
        }
        // The altitude hint is shown only when adding the first POI.
        if (waypointViewModel.getPoiList().isEmpty()) {
            with(FragmentToast) {
                this@MapFragment.showToast(R.string.Toast_The_POI_Altitude_is_the_height_of_the_target_object_that_the_drone_will_face_during_the_waypoint_mission_execution)
            }
        }
        LogUtil.infoWithTag("MapFragment", "addPoi isMap=$isMap")
        waypointViewModel.resetSelection()
        // Adding a POI from plan mode 0 switches to mode 1 before the waypoint selection is
        // cleared.
        when (waypointViewModel.getPlanMode().value) {
            1 -> deselectPoi()
            0 -> {
                waypointViewModel.switchPlanMode(1)
                deselectWaypoint()
            }
        }
        val isMapType = waypointViewModel.getPlanMode().value == 1
        val poiBean = PoiBean(
            point.getLat(),
            point.getLng(),
            null,
            revGps?.getAltitude() ?: 50f
        )
        waypointViewModel.addPoi(poiBean, isMap, isMapType)
        showPoi(
            poiBean,
            waypointViewModel.getPoiList().size - 1,
            isMapType
        )

    }

    fun updateWaypointRotation(
        index: Int,
        list: List<WaypointBean>,
        num: Int,
        isSelect: Boolean
    ) {
        // A non-last waypoint faces the next one. The last waypoint reuses the final leg's
        // direction, from list[index - 1] toward it. With a single waypoint neither branch runs
        // and no marker is rotated.
        if (index >= 0 && index < list.lastIndex) {
            val current = list[index]
            val next = list[index + 1]
            updateWaypoint(
                current.getRotateAngle(
                    CommonLatLng(
                        next.getLat(),
                        next.getLng()
                    )
                ), isSelect, num
            )
        } else if (index == list.lastIndex && index > 0) {
            val current = list[index - 1]
            val last = list.last()
            updateWaypoint(
                current.getRotateAngle(
                    CommonLatLng(
                        last.getLat(),
                        last.getLng()
                    )
                ), isSelect, num
            )
        }
    }


    override fun onLocationChanged(lat: Double, lng: Double, acc: Float) {
        flightViewModel.getLatLng().postValue(CommonLatLng(lat, lng))
    }

    fun addWaypoint(point: CommonLatLng, isMap: Boolean, revGps: FlightRevGps?) {
        if (waypointViewModel.getWaypointList().size >= 200) {
            with(FragmentToast) {
                this@MapFragment.showToast(R.string.Waypoint_Toast_The_maximum_number_of_waypoints_is_200)
            }
            return
        }
        LogUtil.infoWithTag("MapFragment", "addWaypoint isMap=$isMap")
        waypointViewModel.setWaypointMode(0)
        waypointViewModel.resetSelection()
        val defaultAltitude = waypointViewModel.getDefaultAltitude().value ?: 5f
        val bean = WaypointBean(
            point.getLat(),
            point.getLng(),
            null,
            revGps?.getAltitude() ?: 50f,
            defaultAltitude
        )

        if (!isMap) {
            bean.setMapPointData(
                (aircraftViewModel.getAccelValue().value ?: 100) / 100f,
                zoneViewModel.getZoneIndex().value ?: 0,
                fenceViewModel.getFlightMode(),
                waypointViewModel.getDefaultAltitude().value ?: 5f
            )
        }
        waypointViewModel.addWaypoint(bean, isMap)
        val waypoints = waypointViewModel.getRouteWaypoints()
        val lastIndex = waypointViewModel.getCurrentIndex()

        // Adding a waypoint from POI mode 1 switches back to mode 0 before the POI selection is
        // cleared.
        when (waypointViewModel.getPlanMode().value) {
            1 -> {
                waypointViewModel.switchPlanMode(0)
                deselectPoi()
            }

            0 -> {
                deselectWaypoint()
            }
        }

        // Selected styling only applies in plan mode 2 when the current index is the one before
        // the new waypoint.
        val isMapType =
            waypointViewModel.getPlanMode().value == 2 && lastIndex == (waypoints.size - 2)
        // Once the route is ready, the waypoint before the new one is redrawn to face it.
        if (waypointViewModel.isRouteReady()) {
            updateWaypointRotation(waypoints.size - 2, waypoints, waypoints.size - 2, isMapType)
        } else {
            updateWaypointRotation(1, waypoints, waypoints.size - 2, isMapType)
        }
        if (waypointViewModel.getPlanMode().value == 0) {
            waypointViewModel.setCurrentWaypoint(bean)
        }
        // The new last index goes to the map index or the list index, depending on where the point
        // was added.
        if (isMap) {
            waypointViewModel.getMapIndex().value = (waypoints.lastIndex)
        } else {
            waypointViewModel.getListIndex().value = (waypoints.lastIndex)
        }
        showWaypoint(
            bean,
            (waypointViewModel.getWaypointList().lastIndex),
            waypointViewModel.getPlanMode().value == 0
        )
        refreshRouteOverlay()
    }
}
