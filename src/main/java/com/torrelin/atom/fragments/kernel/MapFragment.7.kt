package com.torrelin.atom.fragments.kernel

import android.graphics.Bitmap
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.lorrovia.common.base.BaseFragment
import com.zenlenix.bean.CommonLatLng
import com.zenlenix.log.LogUtil
import com.torrelin.atom.model.waypoint.WaypointDatabase
import unnamed.AircraftViewModel
import unnamed.CameraViewModel
import unnamed.FlightViewModel
import unnamed.FragmentMapBinding
import unnamed.GpsListener
import unnamed.MapEventListener
import unnamed.MarkerManager

class MapFragment: BaseFragment<FragmentMapBinding>(), GpsListener, MapEventListener {

    companion object

    var selectedIndex = 0

    var fenceLoading = false

    var droneNormalBitmap: Bitmap? = null
    var selectIcon: Bitmap? = null
    var fenceIcon: Bitmap? = null

    private val cameraViewModel by activityViewModels<CameraViewModel>()
    private val aircraftViewModel by activityViewModels<AircraftViewModel>()
    private val flightViewModel by viewModels<FlightViewModel>()

    lateinit var linkObserver: Observer<Any?>

    fun observeViewModels() {

        waypointViewModel.selectedWaypoint.observe(this) {
            if (it == null) {
                clearWaypointSelection()
            } else {
                selectWaypointIndex(waypointViewModel.selectedWaypointIndex)
            }
        }
        waypointViewModel.selectedPoi.observe(this) {
            if (it == null) {
                clearPoiSelection()
            } else {
                selectPoiIndex(waypointViewModel.selectedPOIIndex)
            }
        }
        waypointViewModel.pathPoint.observe(this) {
            updateRoutePath(it)
        }
        // Removes a POI marker, renumbers the markers after it and refreshes the waypoints linked to it
        waypointViewModel.showPOIData.observe(this) { data ->
            var index = data.first
            // An out-of-range index ignores the whole event, including the refresh of the linked
            // waypoints below.
            if (index in 0..mapViewModel.poiMarkers.lastIndex) {
                LogUtil.i("MapFragment", "removePoi index=$index")
                MarkerManager.instance.remove(mapViewModel.poiMarkers[index])
                mapViewModel.poiMarkers.removeAt(index)
                // Removing a marker moves every later marker down one place, so each one from the
                // removed index to the end is redrawn with its new number. For example, with 4
                // markers and index 1 removed, indices 1 and 2 are redrawn and 2 is drawn as the
                // last one.
                if (mapViewModel.poiMarkers.isNotEmpty()) {
                    val count = mapViewModel.poiMarkers.size
                    while (index < count) {
                        // This reads poiList at the marker's index, so poiList must already be
                        // shortened to match poiMarkers.
                        val poi = waypointViewModel.poiList[index]
                        val view = createMarkerView(
                            poi.height,
                            poi.realAlt,
                            index,
                            index == mapViewModel.poiMarkers.lastIndex,
                        )
                        updateMarker(mapViewModel.poiMarkers[index], view)
                        ++index
                    }
                    mapViewModel.worldCords = mapViewModel.poiMarkers.toList()
                }
                // A null list means no waypoints refer to the removed POI. Each listed waypoint is
                // redrawn with the yaw the model now reports.
                data.second?.forEach { waypointIndex ->
                    val selected = waypointViewModel.selectedWaypointIndex == waypointIndex
                    selectAndRotateDefaults(waypointViewModel.getWaypointYaw(waypointIndex), selected, waypointIndex)
                }
            }
        }
        waypointViewModel.realPoint.observe(this) {
            placePointOnRoute(CommonLatLng(it.latitude, it.longitude), false, it)
        }
        waypointViewModel.fakePoint.observe(this) {
            placePointOnMap(CommonLatLng(it.latitude, it.longitude), false, it)
        }
        waypointViewModel.updateWaypointHeight.observe(this) {
            // With no selected waypoint marker, the height update is dropped.
            val marker = mapViewModel.selectedWaypointMarker?:return@observe
            val index = waypointViewModel.selectedWaypointIndex
            val waypoint = waypointViewModel.selectedWaypoint.value
            updateMarker(
                marker,
                createViewWithDefaults(
                    waypointViewModel.getWaypointYaw(index),
                    it.toFloat(),
                    waypoint?.realAlt,
                    index,
                    true
                ),
                linkAny = true
            )
        }
        waypointViewModel.updateWaypointAngle.observe(this) {
            val marker = mapViewModel.selectedWaypointMarker?:return@observe
            val index = waypointViewModel.selectedWaypointIndex
            val waypoint = waypointViewModel.selectedWaypoint.value
            updateMarker(
                marker,
                createViewWithDefaults(
                    waypointViewModel.getWaypointYaw(index),
                    waypoint?.height ?: 50.0f,
                    waypoint?.realAlt,
                    index,
                    true
                ),
                linkAny = true
            )
        }
        waypointViewModel.updatePoiAngle.observe(this) {
            val marker = mapViewModel.poiMarker?:return@observe
            val poi = waypointViewModel.selectedPoi.value
            updateMarker(
                marker,
                createMarkerView(
                    it.toFloat(),
                    poi?.realAlt,
                    waypointViewModel.selectedPOIIndex,
                    true
                )
            )
        }
        waypointViewModel.isLinkAllWaypoint.observe(this) {
            it ?: return@observe
            LogUtil.i("MapFragment", "isLinkAllWaypoint $it")
            waypointViewModel.waypointList.forEachIndexed { index, waypoint ->
                val selected = waypointViewModel.selectedWaypointIndex == index
                val view = createViewWithDefaults(
                    waypointViewModel.getWaypointYaw(index),
                    waypoint.height,
                    waypoint.realAlt,
                    index,
                    selected
                )
                // waypointMarkers is indexed by waypointList position, so both lists must have the
                // same length.
                updateMarker(mapViewModel.waypointMarkers[index], view, linkAny = true)
            }
        }
        waypointViewModel.updateWaypoint.observe(this) { index ->
            index ?: return@observe
            // Stale indices outside waypointList are ignored.
            if (index < 0 || index >= waypointViewModel.waypointList.size) {
                return@observe
            }
            val selected = waypointViewModel.selectedWaypointIndex == index
            selectAndRotateDefaults(
                waypointViewModel.getWaypointYaw(index),
                selected,
                index
            )
        }
        waypointViewModel.fakeTouch.observe(this) { data ->
            if (data.first) {
                mapViewModel.reloadPoiMarker()
            }
        }
        waypointViewModel.saveRouteDirect.observe(this) {
            // A route already stored under fileNameKey keeps its saved task image. Otherwise the
            // user is asked for a name, and the callback decides what happens after saving.
            val item = WaypointDatabase.find(waypointViewModel.fileNameKey)
            if (item != null) {
                saveWithImage(item.taskImg)
            } else {
                showSaveDialog(SaveFileNameCallback(this))
            }
        }
        waypointViewModel.saveRoute.observe(this) {
            val item = WaypointDatabase.find(waypointViewModel.fileNameKey)
            if (item != null) {
                saveWithImage(item.taskImg)
            } else {
                showSaveDialog(SaveAndExitCallback(this))
            }
        }
        waypointViewModel.saveRouteInvoke.observe(this) {
            val item = WaypointDatabase.find(waypointViewModel.fileNameKey)
            if (item != null) {
                waypointViewModel.setTaskImage(item.taskImg)
                flightViewModel.waypointLoadingVisible.value = true
            } else {
                showSaveDialog(SaveFileCallback(this))
            }
        }
        waypointViewModel.flightState.observe(this) { appInfo ->
            if (appInfo.first != appInfo.second) {
                showLoading(true)
            }
        }
        waypointViewModel.filePath.observe(this) {
            it ?: return@observe
            showLoading(false)
        }
        waypointViewModel.addDataFile.observe(this) {
            updateFenceData()
        }
        waypointViewModel.accessFence.observe(this) {
            it ?: return@observe
            showLoading(false)
        }
        droneViewModel.fenceChanged.observe(this) {
            showLoading(false)
            updateFenceData()
        }
        missionViewModel.waypointState.observe(this) {
            droneViewModel.cameraPlace.value?.let {
                moveToLatLng(it)
            }
        }
        droneViewModel.trackCleared.observe(this) {
            clearTrack()
            // -1 marks "no timestamp", and the timestamp observer skips values that are not
            // positive, so this reset never triggers a refresh.
            droneViewModel.timestamp.value = -1L
        }
        droneViewModel.isConnected.observe(this) {
            if (it) {
                onDroneConnected()
            } else {
                clearTrack()
                droneViewModel.timestamp.value = -1L
            }
            droneViewModel.cameraPlace.value?.let {
                moveToLatLng(it)
            }
        }
        // This observer is not tied to this fragment's lifecycle and stays registered until it is
        // removed. linkObserver must be assigned before this method runs.
        droneViewModel.userPosition.observeForever(linkObserver)
        droneViewModel.taskInfo.observe(this) {
            // fillTaskId runs even when taskInfo is null. Only a non-null result is passed on.
            waypointViewModel.fillTaskId()
            onWaypointStartResult(it ?: return@observe)
        }
        droneViewModel.timestamp.observe(this) {
            if (it > 0) {
                refreshWaypointTimestamp(it)
            }
        }
        waypointViewModel.reloadAllWaypoints.observe(this) {
            // "1" marks a started route. In that case the markers are drawn without the
            // last-waypoint flag and with the final flag false.
            val isStart = it == "1"
            mapViewModel.reloadPoiMarker()
            waypointViewModel.poiList.forEachIndexed { index, poi ->
                showPoi(poi, index, false, !isStart)
            }
            waypointViewModel.waypointList.forEachIndexed { index, wp ->
                showWaypoint(wp, index, index == waypointViewModel.waypointList.lastIndex && !isStart, !isStart)
            }
            updateRouteLine()
            // The partial paths are cleared only after the route line has been drawn from them.
            waypointViewModel.realPath.clear()
            waypointViewModel.totalPath.clear()
            LogUtil.i("MapFragment", "航线绘制完成")
        }
        droneViewModel.cameraPlace.observe(this) {
            if (it != null) {
                // Only a non-null place updates the drone location, but moveToLatLng is called in
                // both cases.
                droneViewModel.updateLocation(it)
            }
            moveToLatLng(it)
        }
    }
}
