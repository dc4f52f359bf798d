package com.torrelin.atom.fragments.kernel

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.lorrovia.common.base.BaseFragment
import com.zenlenix.bean.CommonLatLng
import com.zenlenix.log.LogUtil
import com.torrelin.atom.bean.FlightPointConfig
import com.torrelin.atom.bean.FlyFenceColor
import com.torrelin.atom.model.waypoint.WaypointDatabase
import com.torrelin.atom.viewmodels.kernel.WaypointViewModel
import com.torrelin.map.bean.LineStyle
import com.torrelin.map.bean.PointStyle
import com.torrelin.protocol.data.bean.PoiBean
import com.torrelin.protocol.data.bean.WaypointBean
import com.torrelin.resource.R
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AnchorType
import unnamed.BitmapUtils
import unnamed.CameraViewModel
import unnamed.FeatureFlags
import unnamed.FlightRevWaypointTask
import unnamed.FlightViewModel
import unnamed.FragmentToast
import unnamed.GpsListener
import unnamed.KernelViewModel
import unnamed.MapAnchor
import unnamed.MapCallbacks
import unnamed.MapDelegate
import unnamed.MapFragmentBinding
import unnamed.MapMode
import unnamed.MapboxMapController
import unnamed.MarkerLayer
import unnamed.ResourceHelper
import unnamed.VideoViewModel

class MapFragment : BaseFragment<MapFragmentBinding>(), GpsListener, MapCallbacks {

    private val flightViewModel: KernelViewModel by activityViewModels()
    val droneViewModel: VideoViewModel by activityViewModels()
    val aircraftViewModel: CameraViewModel by activityViewModels()
    private val fenceViewModel: FlightViewModel by activityViewModels()
    private val waypointViewModel: WaypointViewModel by activityViewModels()

    lateinit var droneNormalBmp: Bitmap

    var callbackHolder: MapboxMapController? = null

    var selectedIndex = 0
    var fenceColor: FlyFenceColor? = null
    var fenceReady = false

    /**
     * Acts only on results with isStart set. On success it marks progress complete, flags the
     * flight to the start point and bumps the task's refly count before old flight traces are
     * cleared.
     */
    fun onWaypointStartResult(result: FlightRevWaypointTask) {
        if (result.isStart) {
            if (result.isSuccess) {
                waypointViewModel.flightProgress.value = 100
                waypointViewModel.setFlyingToStart(true)
                FragmentToast.showToastResource(this, R.string.Toast_Flying_to_the_starting_point)
                WaypointDatabase.updateReflyNum(result.taskId)
                // Clearing runs off the main thread. Any throwable is logged and swallowed, so a
                // failed clear never cancels lifecycleScope or reaches the UI.
                lifecycleScope.launch(Dispatchers.Default) {
                    try {
                        waypointViewModel.clearFliedPoints()
                        waypointViewModel.clearFliedRecords()
                    } catch (throwable: Throwable) {
                        LogUtil.errorWithTag("MapFragment", "msg=" + throwable.message)
                    }
                }
            } else {
                FragmentToast.showToastResource(this, R.string.Toast_Waypoint_Failed_to_start_Please_try_again)
            }
        }
    }

    companion object

    override fun onCreateViewBinding(inflater: LayoutInflater, container: ViewGroup?): MapFragmentBinding =
        MapFragmentBinding.inflate(inflater, container, false)

    override fun resetInterface() {
    }

    /**
     * Stops silently when the task files cannot be loaded, so nothing is switched to the main
     * thread for a task without data.
     */
    suspend fun uploadWaypointTask(path: String, globalPath: String, taskId: Long) {
        if (!waypointViewModel.loadTaskFiles(path, globalPath)) {
            return
        }
        withContext(Dispatchers.Main, LoadDataCoroutine(this@MapFragment, taskId))
    }

    fun drawFliedWaypointLine() {
        LogUtil.infoWithTag("MapFragment", "drawFliedWaypointLine")
        val line = LineStyle(points = waypointViewModel.fliedPoints,
                            width = ResourceHelper.dp2px(requireContext(), 5.0f),
                            lineColor = ContextCompat.getColor(requireContext(), R.color.color_776478),
                            styleId = MarkerLayer.FLIED_WAYPOINT_LINE.zIndex,
                            iconUri = if (!useGaodeMap()) R.mipmap.icon_line_arrow_gray else R.mipmap.icon_line_arrow_gray_gd
                        )
        // The flied line is drawn once and its handle stored. Later calls restyle that same line
        // instead of stacking new ones.
        if (mapViewModel.anchorPoint == null) {
            mapViewModel.anchorPoint = MapDelegate.instance.drawLine(line)
        } else {
            MapDelegate.instance.updateLineStyle(mapViewModel.anchorPoint!!, line)
        }
    }

    fun deleteStaleTaskShots() {
        val photoDir = File(waypointViewModel.taskImgDir)
        val target = WaypointDatabase.find(waypointViewModel.currentTaskId)
        if (photoDir.exists()) {
            // listFiles() returns null when the path is not a readable directory, in which case
            // nothing is deleted.
            photoDir.listFiles()?.let { photoDir ->
                photoDir.forEach {
                    // Only files named with the "task_" prefix are removed, except the current
                    // task's image. If the current task is not found, every "task_" file is
                    // deleted.
                    if (it.name.startsWith("task_") && it.name != target?.taskImg) {
                        it.delete()
                        LogUtil.infoWithTag("MapFragment", "deleteTaskShot file:${it.absolutePath}")
                    }
                }
            }
        }
    }

    fun refreshNoFlyZones(reload: Boolean) {
       FragmentToast.launchIo(this, RefreshNoFlyZonesCoroutine(reload,this) )
    }

    fun updateFlyableState() {
        // Without aircraft info the flyable flag is forced off.
        val droneInfo = fenceViewModel.aircraftInfoData.value ?: run {
            mapViewModel.visibleFlow.value = false
            return
        }
        // An unknown altitude counts as 0 for the range check.
        val altitude: Number = flightViewModel.altitudeValue.value ?: 0f
        val center = FeatureFlags.phoneLocation.toCommonLatLng()
        // Drone location, a pending point and a valid phone location are all required. If any is
        // missing the state is not flyable.
        if (droneInfo.hasValidLocation() && mapViewModel.pendingPoint != null && center.isValid()) {
            val location = droneInfo.location ?: return
            mapViewModel.visibleFlow.value = MapDelegate.instance.isInRange(center, location, altitude.toInt())
        } else {
            mapViewModel.visibleFlow.value = false
        }
    }

    /**
     * Levels 0 to 3 each have their own colour. Level 2 uses the height-limit colour only when
     * height is above 0. Null and unknown levels fall back to the no-fly colour.
     */
    fun getFenceFillColor(level: Int?, height: Float): Int = when (level) {
        0 -> ResourceHelper.getColor(requireContext(), R.color.color_29FF771E)
        1 -> ResourceHelper.getColor(requireContext(), R.color.color_290068D9)
        2 -> {
            if (height > 0f) {
                ResourceHelper.getColor(requireContext(), R.color.height_limit_fill_color)
            } else {
                ResourceHelper.getColor(requireContext(), R.color.no_fly_fill_color)
            }
        }
        3 -> ResourceHelper.getColor(requireContext(), R.color.color_29FF0312)
        else -> ResourceHelper.getColor(requireContext(), R.color.no_fly_fill_color)
    }

    /**
     * Mirrors getFenceFillColor level for level, so fill and stroke of a fence always come from
     * the same branch.
     */
    fun getFenceStrokeColor(level: Int?, height: Float): Int = when (level) {
        0 -> ResourceHelper.getColor(requireContext(), R.color.color_E6FF771E)
        1 -> ResourceHelper.getColor(requireContext(), R.color.color_E60068D9)
        2 -> {
            if (height > 0f) {
                ResourceHelper.getColor(requireContext(), R.color.height_limit_stroke_color)
            } else {
                ResourceHelper.getColor(requireContext(), R.color.no_fly_stroke_color)
            }
        }
        3 -> ResourceHelper.getColor(requireContext(), R.color.color_E6FF0312)
        else -> ResourceHelper.getColor(requireContext(), R.color.no_fly_stroke_color)
    }

    fun onPoiDragged(index: Int, latLng: CommonLatLng) {
        LogUtil.infoWithTag("MapFragment", "dragPoi index=$index")
        MapDelegate.instance.addPoint(mapViewModel.poiMarkers[index],
                PointStyle(coords = latLng, isDraggable = true)
            )
        // In lite mode only the marker moves; linked waypoints and the stored POI keep their old
        // position.
        if (!FeatureFlags.isLiteMode()) {
            val poi = waypointViewModel.poiList[index]
            waypointViewModel.waypointList.forEachIndexed { i, waypoint ->
                if (waypoint.isLinkedPoi(poi.lat, poi.lng)) {
                    waypoint.linkPoi(latLng.lat, latLng.lng, poi.height)
                    // While waypointState is 4, no waypoint is drawn as selected.
                    val isSelected = waypointViewModel.selectedWaypointIndex == i && waypointViewModel.waypointState.value != 4
                    selectAndRotateDefaults(waypointViewModel.getWaypointRotate(i), isSelected, i)
                }
            }
            waypointViewModel.poiList[index].updateLocation(latLng)
        }
    }

    fun onPoiMoved(index: Int, latLng: CommonLatLng) {
        // Out-of-range indexes are ignored instead of throwing.
        if (index !in waypointViewModel.poiList.indices) return
        val poi = waypointViewModel.poiList[index]
        waypointViewModel.waypointList.forEachIndexed { i, waypoint ->
            if (waypoint.isLinkedPoi(poi.lat, poi.lng)) {
                waypoint.linkPoi(latLng.lat, latLng.lng, poi.height)
                val isSelected = waypointViewModel.selectedWaypointIndex == i && waypointViewModel.waypointState.value != 4
                selectAndRotateDefaults(waypointViewModel.getWaypointRotate(i), isSelected, i)
            }
        }
        waypointViewModel.poiList[index].updateLocation(latLng)
    }

    fun onWaypointDragged(index: Int, latLng: CommonLatLng) {
        LogUtil.infoWithTag("MapFragment", "dragPoint index=$index")
        // The index is checked against the marker list, since the marker at this index is redrawn
        // next.
        if  (index !in mapViewModel.pointMarkers.indices) return
        waypointViewModel.waypointList[index].updateLocation(latLng)
        if (!FeatureFlags.isLiteMode()) {
            val isSelected = waypointViewModel.waypointState.value != 4
            updateWaypointMarker(waypointViewModel.getWaypointRotate(index), isSelected, index, latLng)
            // The neighbours on both sides are redrawn unselected with their rotation recomputed
            // after this point moved. The first and last points have only one neighbour.
            if (index - 1 >= 0) {
                selectAndRotateDefaults(waypointViewModel.getWaypointRotate(index - 1), false, index - 1)
            }
            if (index + 1 < waypointViewModel.waypointList.size) {
                selectAndRotateDefaults(waypointViewModel.getWaypointRotate(index + 1), false, index + 1)
            }
        }
        // The route is redrawn after all models are updated. draggedIndex is published last, so
        // observers see the final positions.
        redrawRoute()
        waypointViewModel.draggedIndex.value = index
    }

    /**
     * Same steps as onWaypointDragged, but without the bounds check or the lite-mode skip.
     */
    fun updateWaypointPosition(index: Int, latLng: CommonLatLng) {
        waypointViewModel.waypointList[index].updateLocation(latLng)
        val isSelected = waypointViewModel.waypointState.value != 4
        updateWaypointMarker(waypointViewModel.getWaypointRotate(index), isSelected, index, latLng)
        if (index - 1 >= 0) {
            selectAndRotateDefaults(waypointViewModel.getWaypointRotate(index - 1), false, index - 1)
        }
        if (index + 1 < waypointViewModel.waypointList.size) {
            selectAndRotateDefaults(waypointViewModel.getWaypointRotate(index + 1), false, index + 1)
        }
        redrawRoute()
        waypointViewModel.draggedIndex.value = index
    }

    override fun updateDronePosition(
            flightPointConfig: FlightPointConfig?,
            iconBmp: Bitmap?
    ) {
        // Nothing is drawn until the fence is ready.
        if (!fenceReady) return
        // The first non-null config creates the marker with droneNormalBmp, which must be
        // initialised by then. Later calls only move, re-icon and rotate that marker, and a null
        // config passes null values.
        if (mapViewModel.draggedPoint == null) {
            if (flightPointConfig != null) {
                mapViewModel.draggedPoint = MapDelegate.instance.drawPoint(
                        PointStyle(
                                coords = flightPointConfig.latLng,
                                iconBmp = droneNormalBmp,
                                anchor = MapAnchor(AnchorType.CENTER, floatArrayOf(0.5f, 0.5f)),
                                rotate = flightPointConfig.direction.toFloat(),
                                zIndex = MarkerLayer.FLY_POINT.zIndex,
                                isFlat = false
                            )
                    )
            }
        } else {
            mapViewModel.draggedPoint?.let {
                MapDelegate.instance.addPoint(
                        it, PointStyle(
                                coords = flightPointConfig?.latLng,
                                iconBmp = iconBmp,
                                rotate = flightPointConfig?.direction?.toFloat()
                            )
                    )
            }
        }
    }

    fun moveCameraToDrone() {
        fenceViewModel.droneLocation.value?.let { pos ->
            mapViewModel.draggedPoint ?: return
            if (flightViewModel.flightMode.value?.first == MapMode.VIDEO) {
                MapDelegate.instance.center?.let {
                    // Lite mode uses a looser threshold (15 versus 1) before recentring at zoom
                    // 17.
                    if (MapDelegate.instance.calculateBearing(pos, it) > if (FeatureFlags.isLiteMode()) 15 else 1) {
                        MapDelegate.instance.moveCamera(pos, 17f, false)
                    }
                }
            }
        }
    }

    fun refreshPoiList() {
        LogUtil.infoWithTag("MapFragment", "refreshPoi")
        waypointViewModel.poiList.forEachIndexed { index, _ ->
            refreshPoiSelection(waypointViewModel.selectedPoiIndex == index, index)
        }
    }

    fun drawPoi(bean: PoiBean, index: Int, isSelect: Boolean, draggable: Boolean) {
        LogUtil.infoWithTag("MapFragment", "drawPoi index=$index")
        val customView = createPoiView(bean.height, bean.realAlt, index, isSelect)
        val anchor = MapAnchor(AnchorType.CENTER, floatArrayOf(0.5f, 0.5f))
        val point = PointStyle(coords = CommonLatLng(bean.lat, bean.lng),
                iconBmp = BitmapUtils.captureView(customView),
                anchor = anchor,
                isDraggable = draggable,
                zIndex = MarkerLayer.INTEREST_POINT.zIndex
            )
        // The selection is stored even when drawPoint returns null. Only non-null markers are
        // added to the list.
        val poiMarker = MapDelegate.instance.drawPoint(point)
        if (isSelect) {
            mapViewModel.selectedPoi = poiMarker
        }
        if (poiMarker != null) {
            mapViewModel.poiMarkers.add(poiMarker)
        }
    }

    fun drawWaypoint(bean: WaypointBean, index: Int, isSelect: Boolean, draggable: Boolean) {
        LogUtil.infoWithTag("MapFragment", "drawWaypoint index=$index")
        val customView = createViewWithDefaults(waypointViewModel.getWaypointRotate(index), bean.height, bean.realAlt, index, isSelect)
        val anchor = MapAnchor(AnchorType.CENTER, floatArrayOf(0.5f, 0.5f))
        val point = PointStyle(coords = CommonLatLng(bean.lat, bean.lng),
                iconBmp = BitmapUtils.captureView(customView),
                anchor = anchor,
                isDraggable = draggable,
                zIndex = MarkerLayer.ROUTE_POINT.zIndex
            )
        // When pageState is true, the marker is rotated by the negated altitudeValue, or by 0 when
        // that is unset.
        if (flightViewModel.pageState.value == true) {
            point.rotate = -(flightViewModel.altitudeValue.value ?: 0).toFloat()
        }
        val pointMarker = MapDelegate.instance.drawPoint(point)
        if (isSelect) {
            mapViewModel.selectedPoint = pointMarker
        }
        if (pointMarker != null) {
            mapViewModel.pointMarkers.add(pointMarker)
        }
    }

    fun refreshWaypoints(refreshPath: Boolean) {
        LogUtil.infoWithTag("MapFragment", "refreshWaypoint refreshPath=$refreshPath")
        waypointViewModel.waypointList.forEachIndexed { index, _ ->
            val selected = waypointViewModel.selectedWaypointIndex == index
            selectAndRotateDefaults(waypointViewModel.getWaypointRotate(index), selected, index)
            // The route is redrawn inside the loop, so once per waypoint. With 5 waypoints it is
            // redrawn 5 times.
            if (refreshPath) {
                redrawRoute()
            }
        }
    }

    /**
     * Always false, so the standard arrow icon is used for flied lines.
     */
    fun useGaodeMap(): Boolean = false
}
