/*
 * Runs the flight map inside a fragment and keeps its drawings in step with shared activity-scoped
 * view models. It draws the drone, remote-controller, home and takeoff markers, the flown track,
 * the fence circle, the no-fly zones and the editable waypoint and POI route. Observers set up in
 * initObserver and observeViewModels turn LiveData changes into MapDelegate calls. The listeners
 * set in initListener turn map taps, marker touches and drags into edits on WaypointViewModel,
 * which are then redrawn. Most overlay handles are kept on mapViewModel: a draw step creates the
 * handle when the stored one is null and restyles it otherwise, and a clear step removes it and
 * sets the field back to null. Waypoint and POI markers sit in lists whose positions must match
 * the indices of WaypointViewModel's lists, because selection, dragging and renumbering look
 * markers up by position.
 */
package com.torrelin.atom.fragments.kernel

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.createViewModelLazy
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.lorrovia.common.base.BaseFragment
import com.torrelin.atom.bean.FlightPointConfig
import com.torrelin.atom.bean.FlyFenceColor
import com.torrelin.atom.bean.WaypointState
import com.torrelin.atom.model.waypoint.WaypointDatabase
import com.torrelin.atom.model.waypoint.WaypointTaskItem
import com.torrelin.atom.viewmodels.kernel.WaypointViewModel
import com.torrelin.map.bean.CircleStyle
import com.torrelin.map.bean.CountryCodeBus
import com.torrelin.map.bean.LineJoinType
import com.torrelin.map.bean.LineStyle
import com.torrelin.map.bean.LoadNoFlyZoneBus
import com.torrelin.map.bean.PointStyle
import com.torrelin.map.bean.PolygonStyle
import com.torrelin.map.bean.RunwayStyle
import com.torrelin.protocol.data.bean.PoiBean
import com.torrelin.protocol.data.bean.WaypointBean
import com.torrelin.resource.R
import com.zenlenix.bean.CommonLatLng
import com.zenlenix.log.LocalFileManager
import com.zenlenix.log.LogUtil
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AnchorType
import unnamed.BitmapUtils
import unnamed.CameraViewModel
import unnamed.ConnectState
import unnamed.ConnectStatus
import unnamed.DensityUtil
import unnamed.FeatureFlags
import unnamed.FileUtil
import unnamed.FlightRevGps
import unnamed.FlightRevWaypointProgress
import unnamed.FlightRevWaypointTask
import unnamed.FlightViewModel
import unnamed.FragmentToast
import unnamed.GeoUtils
import unnamed.GimbalViewModel
import unnamed.LocationCallback
import unnamed.KernelViewModel
import unnamed.LatLngCallback
import unnamed.MapLayer
import unnamed.LocationService2
import unnamed.MapActions
import unnamed.MapAnchor
import unnamed.MapCallbacks
import unnamed.MapDelegate
import unnamed.MapEventListener
import unnamed.MapFragmentBinding
import unnamed.MapListener
import unnamed.MapMode
import unnamed.MapStyle
import unnamed.MapboxMapController
import unnamed.NoFlyZoneViewModel
import unnamed.ParamHolder
import unnamed.PoiBinding
import unnamed.PoiSelectedBinding
import unnamed.RegionCode
import unnamed.ResourceHelper
import unnamed.VideoViewModel
import unnamed.ZoneShape
import unnamed.WaypointNormalBinding
import unnamed.WaypointSelectBinding

/**
 * The overridden callbacks from these interfaces are the location updates (onLocationChanged,
 * onLocationStopped), the map events (zoom, heading, country code) and the draw and clear actions
 * for home points, lines and circles.
 */
class MapFragment : BaseFragment<MapFragmentBinding>(), LocationCallback, MapEventListener, MapCallbacks, MapActions,
    MapListener {

    /**
     * Created in initData as a MapboxMapController and handed to MapDelegate. Every
     * MapDelegate.getInstance() call in this class then works through it.
     */
    internal var callbackHolder: MapboxMapController? = null
    var selectedIndex = 0
    /**
     * Holds the FlyFenceColor last chosen by handleFenceState. blinkHandler changes the alpha of
     * this same object between 102 and 0, so a new fence state replaces the colour that the blink
     * goes on toggling.
     */
    private var fenceColor: FlyFenceColor? = null
    /**
     * A counter shared by blinkHandler and originLineBlinkHandler; both increment it, and its
     * parity picks the visible or hidden phase. handleFenceState resets it to 0 when a fence blink
     * starts.
     */
    private var blinkTick = 0
    /**
     * Read by the what-2 poll in blinkHandler: while it is true the poll repeats every second, and
     * once it is false syncState(false) runs a single time.
     */
    internal var fenceLoading = false

    /**
     * Holds the bitmap from the last map snapshot. onSnapshotTaken sets it and clearOverlays drops
     * it.
     */
    private var cachedBitmap: Bitmap? = null
    /**
     * endIcon and selectIcon are the paired versions of the remote-controller and drone icons; the
     * rcPaired observer switches to them. initData decodes all of these bitmaps from resources.
     */
    private var endIcon: Bitmap? = null
    private var droneNormalBitmap: Bitmap? = null
    private var selectIcon: Bitmap? = null
    private var screenshotBitmap: Bitmap? = null
    private var takeoffIcon: Bitmap? = null

    private var pointIcon: Bitmap? = null
    private var fenceIcon: Bitmap? = null

    /**
     * The style last pushed to MapDelegate. applyMapStyle compares against it to skip repeats, and
     * originLineBlinkHandler reads it to choose the line width: 7dp for NORMAL, 10dp otherwise.
     */
    private var mapStyle: MapStyle = MapStyle.NORMAL

    /**
     * These accessors and zoneViewModel only return the activity-scoped view models declared
     * below, so both spellings reach the same instances.
     */
    private fun getAircraftViewModelInternal(): CameraViewModel = aircraftViewModel

    private fun getFlightViewModelInternal(): KernelViewModel = flightViewModel

    private fun getMapViewModelInternal(): NoFlyZoneViewModel = mapViewModel

    private val zoneViewModel: GimbalViewModel
        get() = flightViewModel2

    private fun getWaypointViewModelInternal(): WaypointViewModel = waypointViewModel

    private fun getFenceViewModelInternal(): FlightViewModel = fenceViewModel

    private fun applyMapStyle(style: MapStyle) {
        // Only a real change reaches MapDelegate, so a LiveData that re-emits the same style does
        // not restyle the map again.
        if (mapStyle != style) {
            mapStyle = style
            MapDelegate.getInstance().setMapStyle(mapStyle)
        }
    }

    /**
     * If the remote-controller marker (pendingPoint) exists, it is turned by the given angle. The
     * lastTapped point is scaled by the same angle only when markerRotateEnabled is true; that
     * value is held in the local fenceLoadingFlag and counts as false when unset.
     */
    private fun applyAngleToMarker(angle: Float) {
        val fenceLoadingFlag = getFenceViewModelInternal().markerRotateEnabled().value ?: false
        if (getMapViewModelInternal().pendingPoint != null) {
            updateAircraftMarker(directToNorth = angle)
        }
        // Both conditions are needed: with rotation off or nothing tapped, only the
        // remote-controller marker was updated above.
        if (!fenceLoadingFlag || getMapViewModelInternal().lastTapped == null) return
        MapDelegate.getInstance().setPointScale(getMapViewModelInternal().lastTapped!!, angle)
    }

    /**
     * The one job that loads no-fly zones. reloadNoFlyZones cancels it before starting a new one,
     * so two loads never draw at the same time; onDestroy and captureScreenshot also cancel it.
     */
    internal var layerManager: Job? = null

    /**
     * activityViewModels gives the instances owned by the host activity, so these fields share
     * state with the activity's other fragments. Handles kept on mapViewModel live longer than
     * this fragment's view.
     */
    internal val mapViewModel: NoFlyZoneViewModel by activityViewModels()
    internal val flightViewModel: KernelViewModel by activityViewModels()
    private val droneViewModel: VideoViewModel by activityViewModels()
    private val aircraftViewModel: CameraViewModel by activityViewModels()
    private val fenceViewModel: FlightViewModel by activityViewModels()
    private val flightViewModel2: GimbalViewModel by activityViewModels()
    internal val waypointViewModel: WaypointViewModel by activityViewModels()
    /**
     * Registered with observeForever in observeViewModels, so it has no lifecycle owner. onDestroy
     * must remove it, or it would keep calling onProgress on a destroyed fragment. Null progress
     * values are ignored.
     */
    private val linkObserver = Observer<FlightRevWaypointProgress?> { it ->
        it?.let { onProgress(it) }
    }

    // what 1 makes the fence circle blink, what 2 polls the no-fly zone loading state
    private val blinkHandler = object : Handler(Looper.getMainLooper()) {
        // Runs on the main looper, so every MapDelegate call from these messages happens on the UI
        // thread.
        override fun handleMessage(message: Message) {
            when (message.what) {
                1 -> {
                    // Each what-1 tick advances the shared counter before the colour is chosen.
                    // The first tick after a fresh start goes from 0 to 1 and so shows the hidden
                    // phase.
                    blinkTick++
                    val obj = message.obj
                    // The circle is redrawn only while a targetPoint handle exists and the message
                    // carries a CircleStyle. The message is sent again below either way.
                    if (getMapViewModelInternal().targetPoint != null && obj != null && obj is CircleStyle) {
                        val color = fenceColor
                        if (color != null) {
                            // Even ticks restore alpha 102 and odd ticks set it to 0. For example,
                            // tick 1 hides the stroke, tick 2 shows it and tick 3 hides it again,
                            // which gives a 1 s blink period at 500 ms per tick.
                            color.alpha = if (blinkTick % 2 == 0) 102 else 0
                            // The same CircleStyle instance is mutated on every tick; only its
                            // strokeColor changes, while centre and radius stay as
                            // handleFenceState set them.
                            obj.strokeColor = color.withColor()
                            MapDelegate.getInstance().addCircle(
                                getMapViewModelInternal().targetPoint!!,
                                getMapViewModelInternal().originPoint,
                                obj
                            )
                        }
                    }
                    // The counter starts again at 0 once it passes 1000, so it stays small however
                    // long the blink runs.
                    if (blinkTick > 1000) blinkTick = 0
                    // The same style object is sent again every 500 ms. The loop ends only when
                    // something calls removeMessages(1), as handleFenceState and
                    // stopBlinkAndCloseBalloon do, or when onDestroy clears all messages.
                    obtainMessage().also { msg ->
                        msg.what = 1
                        msg.obj = obj
                        sendMessageDelayed(msg, 500)
                    }
                }

                2 -> {
                    LogUtil.infoWithTag("MapFragment", "禁飞区加载状态:$fenceLoading")
                    // Drops any duplicate poll already queued, so at most one what-2 message is
                    // pending at a time.
                    removeMessages(2)
                    if (fenceLoading) {
                        obtainMessage().also {
                            it.what = 2
                            sendMessageDelayed(it, 1000)
                        }
                    } else {
                        // Loading has finished, so the state sync runs once and the poll stops
                        // rescheduling itself.
                        syncState(false)
                    }
                }
            }
        }
    }

    companion object {
        private const val TAG = "MapFragment"
    }

    /**
     * placeTakeoffPoint stores this value and refreshTakeoffPoint reuses it, so a redraw repeats
     * the last type given.
     */
    var takeoffType: Int = 0
    /**
     * Registered in initListener for LoadNoFlyZoneBus events. It forces a reload (true) so the
     * freshly updated flight-safety data replaces the zones already drawn.
     */
    private fun onNoFlyZoneReloaded(bus: LoadNoFlyZoneBus) {
        LogUtil.infoWithTag("MapFragment", "飞行页面强制更新飞行安全数据后，刷新本地禁飞区显示")
        refreshNoFlyZones(true)
    }

    fun deselectPoi() {
        // A negative index means no POI is selected, so nothing is redrawn; the selected marker
        // handle is cleared in either case.
        val selectedIndex = mapViewModel.selectedPoiIndex
        // 恢复上一个POI为常规样式
        if (selectedIndex >= 0) {
            updatePoi(false, selectedIndex)
        }
        mapViewModel.selectedPoiMarker = null
    }

    fun deselectWaypoint() {
        // The yaw angle is fetched again so that the restored normal-style marker keeps pointing
        // along its route leg.
        val selectedIndex = mapViewModel.selectedWaypointIndex
        // 恢复上一个航点为常规样式
        if (selectedIndex >= 0) {
            updateWaypoint(waypointViewModel.yawAngle(selectedIndex), false, selectedIndex)
        }
        mapViewModel.selectedWaypointMarker = null
    }

    fun updatePointsStyle() {
        // Markers are draggable only while no waypoint mission is running; a null running flag
        // counts as not running. The local named mapHidden holds that draggable flag.
        val mapHidden = !(fenceViewModel.getWaypointRunning().value == true)
        val heading = flightViewModel.getHeadingFromFlyInfo().value ?: 0
        // The rotation is the negative heading, so markers turn against the map. For example,
        // heading 30 gives rotate -30, and an unset heading gives 0.
        val style = PointStyle(rotate = -heading.toFloat(), draggable = mapHidden)
        for (marker in mapViewModel.waypointMarkers) {
            MapDelegate.getInstance().addPoint(marker, style)
        }
    }

    fun drawRouteLine(latLng: CommonLatLng?) {
        // The flown track is shown only outside waypoint work. Any waypoints in the list, a
        // running mission or a waypoint panel that is not HIDE removes it.
        if (waypointViewModel.getWaypointList().isNotEmpty() || fenceViewModel.getWaypointRunning().value == true || flightViewModel.waypointStateLive.value != WaypointState.HIDE) {
            clearPointLine()
            return
        }
        val flightPath = fenceViewModel.getFlightPath().value
        // A line needs at least two points. The first time, the whole flight path is drawn; later
        // calls only append the newest position to the existing line.
        if (flightPath != null && flightPath.size > 1) {
            if (mapViewModel.routeLine == null) {
                // The texture follows the map style: NIGHT and SATELLITE use the "2" textures and
                // other styles use the "1" textures. useGaodeMap() picks between the _gd and
                // _mapbox files.
                mapViewModel.routeLine = (
                    MapDelegate.getInstance().drawLine(
                        LineStyle(
                            path = flightPath,
                            lineWidth = ResourceHelper.dpToPx(requireContext(), 4f),
                            layerName = MapLayer.ROUTE_LINE.getLayerId(),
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
                // A null latLng leaves the existing line unchanged.
                latLng?.let { MapDelegate.getInstance().addLinePoint(mapViewModel.routeLine!!, it) }
            }
        } else {
            clearPointLine()
        }
    }

    fun handleFenceState() {
        // Every branch first removes pending what-1 messages, so at most one blink loop runs. A
        // null status leaves the map as it is.
        val currentState = fenceViewModel.connectStatus.value
        currentState?.also {
            when (it.status) {
                ConnectStatus.NOTH -> {
                    // NOTH stops the blink and removes the fence circle together with its outline.
                    blinkHandler.removeMessages(1)
                    clearFenceCircle()
                }

                ConnectStatus.NORMAL -> {
                    blinkHandler.removeMessages(1)
                    // If the centre or radius is missing, the method returns after stopping the
                    // blink, and the circle keeps its last drawing.
                    val center = fenceViewModel.getFenceCenter().value ?: return
                    val radius = fenceViewModel.getFryFenceDataRadius().value ?: return
                    // NORMAL draws a steady circle with this colour and a 12f stroke width; no
                    // blink is started.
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
                    // TOUCH blinks only while FeatureFlags.isUnlocked() is false; when unlocked,
                    // the orange circle stays steady.
                    if (!FeatureFlags.isUnlocked()) {
                        blinkTick = 0
                        val msg = blinkHandler.obtainMessage()
                        msg.what = 1
                        // The style is sent as the message object so that blinkHandler can redraw
                        // the same circle with only its stroke alpha changed.
                        msg.obj = style
                        blinkHandler.sendMessageDelayed(msg, 500)
                    }
                }

                ConnectStatus.KEEP -> {
                    blinkHandler.removeMessages(1)
                    val center = fenceViewModel.getFenceCenter().value ?: return
                    val radius = fenceViewModel.getFryFenceDataRadius().value ?: return
                    // KEEP works like TOUCH with its own colour: a steady circle, plus a 500 ms
                    // blink unless FeatureFlags is unlocked.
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

    /**
     * Draws the line from the fence centre to the current camera centre, only in DEFINE or
     * DEFINE_FULL mode. The camera move listener calls it on every move, and the route events call
     * it too.
     */
    fun drawPullWireLine() {
        if (flightViewModel.currentMode != MapMode.DEFINE && flightViewModel.currentMode != MapMode.DEFINE_FULL) {
            return
        }

        val lineData = mutableListOf<CommonLatLng>()
        // Both values must be non-null while a define mode is active, or the !! throws.
        lineData.add(fenceViewModel.getFenceCenter().value!!)
        lineData.add(MapDelegate.getInstance().getCenter()!!)
        val lineStyle = LineStyle(
            path = lineData,
            lineWidth = 5f,
            color = ContextCompat.getColor(requireContext(), R.color.color_007AFF),
            layerName = MapLayer.PULL_WIRE_LINE.getLayerId()
        )
        // The line is created once and later restyled with new end points, so one handle follows
        // the camera.
        if (mapViewModel.pullWireLine == null) {
            mapViewModel.pullWireLine = MapDelegate.getInstance().drawLine(lineStyle)
        } else {
            MapDelegate.getInstance().updateLineStyle(mapViewModel.pullWireLine!!, lineStyle)
        }
    }

    /**
     * Draws a dashed line from the aircraft to the fence centre, only when both positions are
     * valid and a home point is set. When either value is still null, nothing is drawn or cleared.
     */
    fun drawHomeLine() {
        fenceViewModel.aircraftInfo.value?.location?.also { gps1 ->
            fenceViewModel.getFenceCenter().value?.also { gps2 ->
                if (!gps1.isValid() || !gps2.isValid()) {
                    // An invalid position on either end removes any earlier line instead of
                    // drawing to a bad coordinate.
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
                            layerName = MapLayer.PULL_WIRE_LINE.getLayerId(),
                            lineType = LineJoinType.ROUND
                        )
                    )
                } else {
                    clearLinePreview()
                }
            }
        }
    }

    /** Draws the no-fly zones again once their data has been (re)processed. */
    fun refreshTrack() = reloadNoFlyZones(false)

    /**
     * Starts the background job that draws the stored zones. It needs a map that has finished
     * loading and at least one zone in mapViewModel.noFlyZones; otherwise it only logs. The reset
     * flag is passed through to loadNoFlyZones.
     */
    fun reloadNoFlyZones(reset: Boolean) {
        if (mapViewModel.noFlyZones.isNotEmpty() && isMapReady) {
            layerManager?.cancel()
            // The drawing work runs on Dispatchers.Default inside lifecycleScope, so it is
            // cancelled with the fragment and kept off the main thread.
            layerManager = lifecycleScope.launch(Dispatchers.Default) {
                loadNoFlyZones(this@MapFragment, reset)
            }
        } else {
            LogUtil.infoWithTag("MapFragment", "地图未加载完成或者数据为空")
        }
    }

    fun updatePoi(isSelect: Boolean, index: Int) {
        // The index must be valid in both the POI data and the marker list; an index beyond either
        // is ignored rather than throwing.
        if (index >= 0 && index < waypointViewModel.poiList.size && index < mapViewModel.poiMarkers.size) {
            LogUtil.infoWithTag("MapFragment", "updatePoi index=$index")
            val target = waypointViewModel.poiList[index]
            // The marker image is rebuilt from POI data each time. The index passed in becomes the
            // number shown, plus one.
            val view = createWaypointMarkerView(target.height, target.realAlt, index, isSelect)
            updateMarker(
                mapViewModel.poiMarkers[index],
                view
            )
        }
    }

    /**
     * Restyles an existing marker from an inflated view. A null marker does nothing, apart from
     * the bitmap being built. draggable, point and replaceAnchor go straight into the new
     * PointStyle.
     */
    fun updateMarker(
        marker: Any?,
        view: View,
        draggable: Boolean = false,
        point: CommonLatLng? = null,
        isWaypoint: Boolean = false,
        replaceAnchor: Boolean = false
    ) {

        // BitmapUtils.captureView turns the view into a Bitmap. The marker then shows that image
        // and not a live view, so every text change means calling this method again.
        val bitmap: Bitmap = BitmapUtils.INSTANCE.captureView(view, 0, 0)
        val mapStyle = PointStyle(
            latLng = point,
            bitmap = bitmap,
            // A rebuilt waypoint view is centred on its point, as drawWaypoint places it.
            anchor = if (replaceAnchor) MapAnchor(AnchorType.CENTER, floatArrayOf(0.5f, 0.5f)) else null,
            draggable = draggable
        )
        // Only waypoint markers follow the heading, and only while rotation is enabled. For
        // example, heading 90 gives rotate -90.
        if (isWaypoint && flightViewModel.getRotateEnabled().value == true) {
            val heading = flightViewModel.getHeadingFromFlyInfo().value ?: 0
            mapStyle.rotate = -heading.toFloat()
        }
        marker?.also { MapDelegate.getInstance().addPoint(it, mapStyle) }

    }

    override fun onZoomLevelChanged(level: Int) {
        // The flag is true at zoom levels 0 to 5 and false from 6 up. For example, level 5 gives
        // true and level 6 gives false.
        flightViewModel.getZoomFlag().value = level < 6
    }

    /**
     * Handles a mission progress report. wpIndex minus 2 is the last waypoint reached, and wpIndex
     * minus 1 is the one being flown to. For example, wpIndex 4 means waypoint 2 is done; the
     * drone is projected onto segment 2 to 3, and that point is added to the flown path.
     */
    fun onProgress(progress: FlightRevWaypointProgress) {
        if (fenceViewModel.getRouteId().value == null) {
            // The first report adopts the route id when none has been stored yet.
            fenceViewModel.getRouteIdLive().value = progress.getRouteId()
        }
        val currentIndex = progress.getWpIndex()
        val waypointIndex = currentIndex - 2
        if (waypointIndex >= 0 && waypointIndex < waypointViewModel.getWaypointList().size) {
            val waypoints = waypointViewModel.getWaypointList()
            fenceViewModel.aircraftInfo.value?.location?.let { position ->
                if (currentIndex - 1 < waypoints.size) {
                    val prevWaypoint = waypoints[waypointIndex] as WaypointBean
                    val nextWaypoint = waypoints[currentIndex - 1] as WaypointBean
                    val prevPoint = CommonLatLng(prevWaypoint.lat, prevWaypoint.lng)
                    val nextPoint = CommonLatLng(nextWaypoint.lat, nextWaypoint.lng)
                    // nearestPointOnSegment keeps the flown line on the planned leg even when the
                    // GPS position drifts off it.
                    waypointViewModel.getFliedPath()
                        .add(GeoUtils.INSTANCE.nearestPointOnSegment(position, prevPoint, nextPoint))
                    drawFliedWaypointLine()
                }
            }
            // An index already marked as flown has been restyled before, so repeated reports for
            // the same waypoint only extend the path.
            if (waypointViewModel.getFliedIndexes().contains(waypointIndex)) {
                return
            }
            // An empty set means this is the first report, for example after a reconnect. Every
            // waypoint up to the current one is marked at once. For example, waypointIndex 2 marks
            // 0, 1 and 2 and inserts their three coordinates.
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
                                (waypoints[i] as WaypointBean).lat,
                                (waypoints[i] as WaypointBean).lng
                            )
                        )
                    }
                }
                // The flown points are inserted at position 0, ahead of the projected point added
                // above, so the path stays in flight order.
                waypointViewModel.getFliedPath().addAll(0, flownPoints)
            } else {
                // In normal progress only the newly reached waypoint is marked and restyled.
                waypointViewModel.getFliedIndexes().add(waypointIndex)
                setPointFlied(waypointIndex, true)
            }
        }

    }

    /**
     * Shows the takeoff icon anchored at its bottom centre, so the tip of the icon sits on the
     * point. The first call creates the marker and later calls move it.
     */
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
            layerName = MapLayer.TAKEOFF_POINT.getLayerId()
        )
        if (mapViewModel.takeoffMarker == null) {
            mapViewModel.takeoffMarker = (
                MapDelegate.getInstance()
                    .drawPoint(pointStyle)
            )
        } else {
            MapDelegate.getInstance()
                .addPoint(mapViewModel.takeoffMarker!!, pointStyle)
        }
    }

    override fun onCountryCodeChanged(countryCodeBus: CountryCodeBus) {
        // A default code updates both the country and region LiveData and syncs with true; a
        // non-default code updates only the stored value and syncs with false. A code equal to the
        // current one does nothing.
        if (countryCodeBus.getDefault()) {
            if (countryCodeBus.getCountryCode() != aircraftViewModel.getCountryCode().value) {
                aircraftViewModel.getCountryCode().value = countryCodeBus.getCountryCode()
                // RegionCode.fromCode derives the region from the new country code, so region and
                // country always change together.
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
        // The index must exist in both the waypoint data and the marker list; otherwise the call
        // is ignored.
        if (index >= 0 && index < waypointViewModel.getWaypointList().size && index < mapViewModel.waypointMarkers.size) {
            LogUtil.infoWithTag("MapFragment", "updateWaypoint index=$index")
            val target = waypointViewModel.getWaypointList()[index] as WaypointBean
            val view = createMarkerView(rotate, target.height, target.realAlt, index, isSelect)
            // Waypoint markers are always redrawn as draggable and as waypoints, so they pick up
            // the heading rotation in updateMarker.
            updateMarker(mapViewModel.waypointMarkers[index], view, true, point, true)
        }
    }

    override fun onHeadingChanged(direction: Float) {
        // postValue can be called from any thread, which matters because the heading source calls
        // back outside the fragment. toInt truncates, so 359.7 becomes 359.
        flightViewModel.getHeadingFromFlyInfo().postValue(direction.toInt())
    }

    fun addPoi(point: CommonLatLng, isMap: Boolean, revGps: FlightRevGps?) {
        // A list already holding 200 POIs rejects the new one with a toast.
        if (waypointViewModel.poiList.size >= 200) {
            with(FragmentToast) {
                this@MapFragment.showToast(R.string.Toast_The_maximum_number_of_points_of_interest_is_200)
            }
            return
        }
        // The explanatory toast appears only for the first POI of a route.
        if (waypointViewModel.poiList.isEmpty()) {
            with(FragmentToast) {
                this@MapFragment.showToast(R.string.Toast_The_POI_Altitude_is_the_height_of_the_target_object_that_the_drone_will_face_during_the_waypoint_mission_execution)
            }
        }
        LogUtil.infoWithTag("MapFragment", "addPoi isMap=$isMap")
        waypointViewModel.resetSelection()
        // In POI mode (1) only the previous POI is deselected. In waypoint mode (0) the editor
        // switches to POI mode and deselects the waypoint. Other modes keep both selections.
        when (waypointViewModel.getEditMode().value) {
            1 -> deselectPoi()
            0 -> {
                waypointViewModel.switchMode(1)
                deselectWaypoint()
            }
        }
        // Read after the switch above, so the new POI is shown selected only when the editor ends
        // up in mode 1.
        val isMapType = waypointViewModel.getEditMode().value == 1
        val poiBean = PoiBean(
            point.lat,
            point.lng,
            null,
            revGps?.getAltitude()?.toFloat() ?: 50f
        )
        waypointViewModel.addPoi(poiBean, isMap, isMapType)
        // The new marker is drawn at the last index, matching the POI that addPoi has just
        // appended.
        drawPoi(
            poiBean,
            waypointViewModel.poiList.size - 1,
            isMapType,
            true
        )

    }

    /**
     * Redraws marker num with the heading from waypoint index toward the next one. The last index
     * instead uses the previous-to-last direction, so the final marker points along the final leg.
     * A one-element list or an out-of-range index draws nothing.
     */
    fun updateWaypointRotation(
        index: Int,
        list: List<WaypointBean>,
        num: Int,
        isSelect: Boolean
    ) {
        // For example, in a 3-item list index 0 turns toward item 1; index 2 takes the direction
        // from item 1 to item 2.
        if (index >= 0 && index < list.lastIndex) {
            val current = list[index]
            val next = list[index + 1]
            updateWaypoint(
                current.getRotateAngle(
                    CommonLatLng(
                        next.lat,
                        next.lng
                    )
                ), isSelect, num
            )
        } else if (index == list.lastIndex && index > 0) {
            val current = list[index - 1]
            val last = list.last()
            updateWaypoint(
                current.getRotateAngle(
                    CommonLatLng(
                        last.lat,
                        last.lng
                    )
                ), isSelect, num
            )
        }
    }

    override fun onLocationChanged(lat: Double, lng: Double, acc: Float) {
        // postValue is used because location callbacks may arrive off the main thread; only the
        // latest posted value is delivered.
        flightViewModel.getLatLng().postValue(CommonLatLng(lat, lng))
    }

    /**
     * Adds a waypoint either from a map tap (isMap true, revGps null) or from the aircraft's
     * position (isMap false). It then redraws the neighbouring arrow, the new marker and the route
     * line.
     */
    fun addWaypoint(point: CommonLatLng, isMap: Boolean, revGps: FlightRevGps?) {
        // A list already holding 200 waypoints rejects the new one with a toast.
        if (waypointViewModel.getWaypointList().size >= 200) {
            with(FragmentToast) {
                this@MapFragment.showToast(R.string.Waypoint_Toast_The_maximum_number_of_waypoints_is_200)
            }
            return
        }
        LogUtil.infoWithTag("MapFragment", "addWaypoint isMap=$isMap")
        waypointViewModel.changeWaypointMode(0)
        waypointViewModel.resetSelection()
        // The global altitude defaults to 5 and the GPS altitude to 50 when their sources are
        // null.
        val defaultAltitude = waypointViewModel.getGlobalAltitude().value?.toFloat() ?: 5f
        val bean = WaypointBean(
            point.lat,
            point.lng,
            null,
            revGps?.getAltitude()?.toFloat() ?: 50f,
            defaultAltitude
        )

        // Points taken from the aircraft also record camera and gimbal state. For example,
        // zoomRatioLive 150 is stored as 1.5, and a missing ratio as 1.0.
        if (!isMap) {
            bean.setMapPointData(
                (aircraftViewModel.zoomRatioLive.value ?: 100) / 100f,
                zoneViewModel.controlPitch.value ?: 0,
                fenceViewModel.getHeading(),
                waypointViewModel.getGlobalAltitude().value?.toFloat() ?: 5f
            )
        }
        waypointViewModel.addWaypoint(bean, isMap)
        val waypoints = waypointViewModel.getWaypointList()
        // Read right after the add and before the selection changes below, so isMapType can
        // compare it with the new list size.
        val lastIndex = waypointViewModel.selectedWaypointIndex()

        when (waypointViewModel.getEditMode().value) {
            1 -> {
                waypointViewModel.switchMode(0)
                deselectPoi()
            }

            0 -> {
                deselectWaypoint()
            }
        }

        val isMapType =
            waypointViewModel.getEditMode().value == 2 && lastIndex == (waypoints.size - 2)
        // In forward order the former last waypoint now has a successor, so its arrow is
        // recomputed toward the new point. In reverse order the list is recomputed from index 1.
        if (waypointViewModel.isForwardOrder()) {
            updateWaypointRotation(waypoints.size - 2, waypoints, waypoints.size - 2, isMapType)
        } else {
            updateWaypointRotation(1, waypoints, waypoints.size - 2, isMapType)
        }
        // In plain waypoint mode the new point becomes the selected one, which the
        // selectedWaypoint observer then draws.
        if (waypointViewModel.getEditMode().value == 0) {
            waypointViewModel.setSelectedWaypoint(bean)
        }
        // Map taps and aircraft additions advance separate index LiveData.
        if (isMap) {
            waypointViewModel.getMapIndex().value = (waypoints.lastIndex)
        } else {
            waypointViewModel.getListIndex().value = (waypoints.lastIndex)
        }
        // The marker is appended to pointMarkers at the last index; it is selected only in mode 0
        // and is always draggable.
        drawWaypoint(
            bean,
            (waypointViewModel.getWaypointList().lastIndex),
            waypointViewModel.getEditMode().value == 0,
            true
        )
        drawWaypointLine()
    }
    lateinit var droneNormalBmp: Bitmap

    fun onWaypointStartResult(result: FlightRevWaypointTask) {
        // Only start results are handled. A successful start sets progress to 100, flags the
        // flight to the start point and increments the task's re-fly count.
        if (result.isStart) {
            if (result.isSuccess) {
                waypointViewModel.progressLive.value = 100
                waypointViewModel.setFlyingToStart(true)
                FragmentToast.showToastResource(this, R.string.Toast_Flying_to_the_starting_point)
                WaypointDatabase.updateReflyNum(result.taskId)
                // Clearing the flown points and records runs on Dispatchers.Default; any throwable
                // is only logged, so a failure there does not affect the mission start.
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

    /**
     * attachToParent is false because the fragment's container attaches the returned root.
     */
    override fun onCreateViewBinding(inflater: LayoutInflater, container: ViewGroup?): MapFragmentBinding =
        MapFragmentBinding.inflate(inflater, container, false)

    fun resetInterface() {
    }

    /**
     * Returns without drawing when loadTask fails. Otherwise it switches to the main thread,
     * because loadData draws on the map.
     */
    suspend fun uploadWaypointTask(path: String, globalPath: String, taskId: Long) {
        if (!waypointViewModel.loadTask(path, globalPath)) {
            return
        }
        withContext(Dispatchers.Main) { loadData(this@MapFragment, taskId) }
    }

    /**
     * Draws the grey arrow line through the flown points. Its handle is kept in
     * mapViewModel.anchorPoint, which removeFlownWaypoints removes again.
     */
    fun drawFliedWaypointLine() {
        LogUtil.infoWithTag("MapFragment", "drawFliedWaypointLine")
        val line = LineStyle(points = waypointViewModel.fliedPoints,
                            width = ResourceHelper.dp2px(requireContext(), 5.0f),
                            lineColor = ContextCompat.getColor(requireContext(), R.color.color_776478),
                            styleId = MapLayer.FLIED_WAYPOINT_LINE.zIndex,
                            iconUri = if (!useGaodeMap()) R.mipmap.icon_line_arrow_gray else R.mipmap.icon_line_arrow_gray_gd
                        )
        // The line is created once and then only restyled as points are added, so onProgress can
        // call this on every report.
        if (mapViewModel.anchorPoint == null) {
            mapViewModel.anchorPoint = MapDelegate.getInstance().drawLine(line)
        } else {
            MapDelegate.getInstance().updateLineStyle(mapViewModel.anchorPoint!!, line)
        }
    }

    fun deleteStaleTaskShots() {
        // Deletes the task_ screenshots in the task folder except the one the stored task record
        // names.
        val photoDir = File(waypointViewModel.taskDirPath())
        val target = WaypointDatabase.find(waypointViewModel.taskId)
        if (photoDir.exists()) {
            photoDir.listFiles()?.let { photoDir ->
                photoDir.forEach {
                    // When no record exists, target?.taskImg is null, no name equals it, and so
                    // every task_ file is deleted.
                    if (it.name.startsWith("task_") && it.name != target?.taskImg) {
                        it.delete()
                        LogUtil.infoWithTag("MapFragment", "deleteTaskShot file:${it.absolutePath}")
                    }
                }
            }
        }
    }

    fun refreshNoFlyZones(reload: Boolean) {
       // The inner call passes two arguments, so it resolves to the refreshNoFlyZones(fragment,
       // reload) function and not back to this one-argument method. launchIo runs it off the main
       // thread.
       FragmentToast.launchIo(this) { refreshNoFlyZones(this@MapFragment, reload) }
    }

    fun updateFlyableState() {
        // visibleFlow is false whenever the drone info is missing.
        val droneInfo = fenceViewModel.aircraftInfoData.value ?: run {
            mapViewModel.visibleFlow.value = false
            return
        }
        val altitude: Number = flightViewModel.altitudeValue.value ?: 0f
        val center = FeatureFlags.phoneLocation.toCommonLatLng()
        // All three must hold: a valid drone location, a drawn remote-controller marker and a
        // valid phone position. The range check gets the altitude truncated to an Int, with 0 when
        // unset.
        if (droneInfo.hasValidLocation() && mapViewModel.pendingPoint != null && center.isValid()) {
            val location = droneInfo.location ?: return
            mapViewModel.visibleFlow.value = MapDelegate.getInstance().isInRange(center, location, altitude.toInt())
        } else {
            mapViewModel.visibleFlow.value = false
        }
    }

    /**
     * Maps a zone level to its fill colour. Level 2 uses the height-limit colour when height is
     * above 0 and the no-fly colour otherwise. For example, level 2 with height 120 gives
     * height_limit_fill_color; null or unknown levels give no_fly_fill_color.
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
     * Uses the same level mapping as getFenceFillColor, with stroke colours. For example, level 3
     * gives color_E6FF0312 and level 2 at height 0 gives no_fly_stroke_color.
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

    /**
     * Runs on every drag step for a POI: the marker moves at once. Outside lite mode, the
     * waypoints linked to it are re-aimed live.
     */
    fun onPoiDragged(index: Int, latLng: CommonLatLng) {
        LogUtil.infoWithTag("MapFragment", "dragPoi index=$index")
        MapDelegate.getInstance().addPoint(mapViewModel.poiMarkers[index],
                PointStyle(coords = latLng, isDraggable = true)
            )
        if (!FeatureFlags.isLiteMode()) {
            // Links are matched against the POI's old coordinates, so updateLocation must stay
            // after the loop; moved first, no waypoint would match.
            val poi = waypointViewModel.poiList[index]
            waypointViewModel.waypointList.forEachIndexed { i, waypoint ->
                if (waypoint.isLinkedPoi(poi.lat, poi.lng)) {
                    waypoint.linkPoi(latLng.lat, latLng.lng, poi.height)
                    // The waypoint is drawn selected only when it is the selected one and the
                    // editor is not in mode 4.
                    val isSelected = waypointViewModel.selectedWaypointIndex() == i && waypointViewModel.mode.value != 4
                    updateWaypoint(waypointViewModel.yawAngle(i), isSelected, i)
                }
            }
            waypointViewModel.poiList[index].updateLocation(latLng)
        }
    }

    /**
     * Handles a POI drag end. It relinks waypoints in every mode, including lite mode, but does
     * not move the marker, which the drag has already placed.
     */
    fun onPoiMoved(index: Int, latLng: CommonLatLng) {
        // An index from a stale marker that no longer has POI data is ignored.
        if (index !in waypointViewModel.poiList.indices) return
        val poi = waypointViewModel.poiList[index]
        waypointViewModel.waypointList.forEachIndexed { i, waypoint ->
            if (waypoint.isLinkedPoi(poi.lat, poi.lng)) {
                waypoint.linkPoi(latLng.lat, latLng.lng, poi.height)
                val isSelected = waypointViewModel.selectedWaypointIndex() == i && waypointViewModel.mode.value != 4
                updateWaypoint(waypointViewModel.yawAngle(i), isSelected, i)
            }
        }
        waypointViewModel.poiList[index].updateLocation(latLng)
    }

    /**
     * Handles each drag step of a waypoint. The data always moves, while marker redraws are
     * skipped in lite mode. The dragged marker and its two neighbours are redrawn because their
     * yaw angles depend on this point.
     */
    fun onWaypointDragged(index: Int, latLng: CommonLatLng) {
        LogUtil.infoWithTag("MapFragment", "dragPoint index=$index")
        // The index must exist in pointMarkers; the drag listener takes it from that list, so a
        // removed marker yields -1 and is ignored here.
        if  (index !in mapViewModel.pointMarkers.indices) return
        waypointViewModel.waypointList[index].updateLocation(latLng)
        if (!FeatureFlags.isLiteMode()) {
            // The dragged waypoint is drawn selected unless the editor is in mode 4.
            val isSelected = waypointViewModel.mode.value != 4
            updateWaypoint(waypointViewModel.yawAngle(index), isSelected, index, latLng)
            if (index - 1 >= 0) {
                updateWaypoint(waypointViewModel.yawAngle(index - 1), false, index - 1)
            }
            if (index + 1 < waypointViewModel.waypointList.size) {
                updateWaypoint(waypointViewModel.yawAngle(index + 1), false, index + 1)
            }
        }
        // The route line is always redrawn, even in lite mode, so it follows the drag.
        drawWaypointLine()
        waypointViewModel.movedIndex.value = index
    }

    /**
     * Handles a waypoint drag end. There is no bounds check, because the drag-end listener only
     * passes indices found in pointMarkers. Unlike onWaypointDragged, the neighbours are redrawn
     * even in lite mode.
     */
    fun updateWaypointPosition(index: Int, latLng: CommonLatLng) {
        waypointViewModel.waypointList[index].updateLocation(latLng)
        val isSelected = waypointViewModel.mode.value != 4
        updateWaypoint(waypointViewModel.yawAngle(index), isSelected, index, latLng)
        if (index - 1 >= 0) {
            updateWaypoint(waypointViewModel.yawAngle(index - 1), false, index - 1)
        }
        if (index + 1 < waypointViewModel.waypointList.size) {
            updateWaypoint(waypointViewModel.yawAngle(index + 1), false, index + 1)
        }
        drawWaypointLine()
        waypointViewModel.movedIndex.value = index
    }

    override fun updateDronePosition(
            flightPointConfig: FlightPointConfig?,
            iconBmp: Bitmap?
    ) {
        if (!isMapReady) return
        // The first non-null config creates the marker with droneNormalBitmap, decoded in
        // initData. Later calls only move, re-icon and rotate that marker, and a null
        // config passes null values.
        if (mapViewModel.draggedPoint == null) {
            if (flightPointConfig != null) {
                mapViewModel.draggedPoint = MapDelegate.getInstance().drawPoint(
                        PointStyle(
                                coords = flightPointConfig.latLng,
                                iconBmp = droneNormalBitmap,
                                anchor = MapAnchor(AnchorType.CENTER, floatArrayOf(0.5f, 0.5f)),
                                rotate = flightPointConfig.direction.toFloat(),
                                zIndex = MapLayer.FLY_POINT.zIndex,
                                isFlat = false
                            )
                    )
            }
        } else {
            // A null config gives a null position and rotation. In this way the rcPaired observer
            // swaps only the icon.
            mapViewModel.draggedPoint?.let {
                MapDelegate.getInstance().addPoint(
                        it, PointStyle(
                                coords = flightPointConfig?.latLng,
                                iconBmp = iconBmp,
                                rotate = flightPointConfig?.direction?.toFloat()
                            )
                    )
            }
        }
    }

    /**
     * Recentres the camera on the drone only in VIDEO mode and only when a drone marker exists.
     * The distance threshold is 15 in lite mode and 1 otherwise, so small moves in lite mode leave
     * the camera still.
     */
    fun moveCameraToDrone() {
        fenceViewModel.droneLocation().value?.latLng?.let { pos ->
            mapViewModel.draggedPoint ?: return
            if (flightViewModel.flightMode.value?.first == MapMode.VIDEO) {
                MapDelegate.getInstance().center?.let {
                    if (MapDelegate.getInstance().calculateDistance(pos, it) > if (FeatureFlags.isLiteMode()) 15 else 1) {
                        // Zoom 17 matches the zoom used when the remote-controller marker is first
                        // drawn.
                        MapDelegate.getInstance().moveCamera(pos, 17f, false)
                    }
                }
            }
        }
    }

    fun refreshPoiList() {
        LogUtil.infoWithTag("MapFragment", "refreshPoi")
        // Each POI is redrawn, with the currently selected one in its selected style.
        waypointViewModel.poiList.forEachIndexed { index, _ ->
            updatePoi(waypointViewModel.poiIndexOfSelected() == index, index)
        }
    }

    /**
     * Appends the marker to poiMarkers, so calls must follow POI index order for marker positions
     * to match the data. A null marker is not added.
     */
    fun drawPoi(bean: PoiBean, index: Int, isSelect: Boolean, draggable: Boolean) {
        LogUtil.infoWithTag("MapFragment", "drawPoi index=$index")
        val customView = createWaypointMarkerView(bean.height, bean.realAlt, index, isSelect)
        val anchor = MapAnchor(AnchorType.CENTER, floatArrayOf(0.5f, 0.5f))
        val point = PointStyle(coords = CommonLatLng(bean.lat, bean.lng),
                iconBmp = BitmapUtils.INSTANCE.captureView(customView, 0, 0),
                anchor = anchor,
                isDraggable = draggable,
                zIndex = MapLayer.INTEREST_POINT.zIndex
            )
        val poiMarker = MapDelegate.getInstance().drawPoint(point)
        if (isSelect) {
            // The selected handle is set before the null check, so it can become null when drawing
            // fails.
            mapViewModel.selectedPoi = poiMarker
        }
        if (poiMarker != null) {
            mapViewModel.poiMarkers.add(poiMarker)
        }
    }

    /**
     * Like drawPoi, but for waypoints: markers are appended to pointMarkers in call order and
     * carry the yaw angle of their route leg.
     */
    fun drawWaypoint(bean: WaypointBean, index: Int, isSelect: Boolean, draggable: Boolean) {
        LogUtil.infoWithTag("MapFragment", "drawWaypoint index=$index")
        val customView = createMarkerView(waypointViewModel.yawAngle(index), bean.height, bean.realAlt, index, isSelect)
        val anchor = MapAnchor(AnchorType.CENTER, floatArrayOf(0.5f, 0.5f))
        val point = PointStyle(coords = CommonLatLng(bean.lat, bean.lng),
                iconBmp = BitmapUtils.INSTANCE.captureView(customView, 0, 0),
                anchor = anchor,
                isDraggable = draggable,
                zIndex = MapLayer.ROUTE_POINT.zIndex
            )
        // While pageState is true, the marker is rotated by the negated altitudeValue, with 0 when
        // unset.
        if (flightViewModel.pageState.value == true) {
            point.rotate = -(flightViewModel.altitudeValue.value ?: 0).toFloat()
        }
        val pointMarker = MapDelegate.getInstance().drawPoint(point)
        if (isSelect) {
            mapViewModel.selectedPoint = pointMarker
        }
        if (pointMarker != null) {
            mapViewModel.pointMarkers.add(pointMarker)
        }
    }

    fun refreshWaypoints(refreshPath: Boolean) {
        LogUtil.infoWithTag("MapFragment", "refreshWaypoint refreshPath=$refreshPath")
        // Every waypoint is restyled, the selected one as selected. With refreshPath set, the
        // route line is redrawn inside the loop, once per waypoint.
        waypointViewModel.waypointList.forEachIndexed { index, _ ->
            val selected = waypointViewModel.selectedWaypointIndex() == index
            updateWaypoint(waypointViewModel.yawAngle(index), selected, index)
            if (refreshPath) {
                drawWaypointLine()
            }
        }
    }

    /**
     * Always false, so every useGaodeMap() branch in this class picks the non-_gd resource.
     */
    fun useGaodeMap(): Boolean = false
    /**
     * Set to true only in the map callback installed by initData. Until then, updateDronePosition,
     * updateRemoterPoint and reloadNoFlyZones do nothing.
     */
    private var isMapReady = false
    /**
     * Must be decoded in initData before updateRemoterPoint draws the first remote-controller
     * marker, or the lateinit access throws.
     */
    private lateinit var rcNormalBmp: Bitmap
    /**
     * Blinks the line from the last telemetry point to the current target every 500 ms. Even ticks
     * draw it blue and odd ticks white. It stops only when clearTargetAndOrigin or
     * stopBlinkAndCloseBalloon removes its what-1 messages.
     */
    private val originLineBlinkHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == 1) {
                // This shares blinkTick with blinkHandler, so when both are running their
                // increments interleave.
                blinkTick++
                clearDestinationPoint()
                // The line is redrawn from droneViewModel.lastTel to FeatureFlags.currentTarget;
                // both must be non-null while blinking, or the !! throws.
                if (blinkTick % 2 == 0) {
                    mapStyle.let { style ->
                        getMapViewModelInternal().originPoint?.let { line ->
                            MapDelegate.getInstance().updateLineStyle(
                                line, LineStyle(
                                    listOf(
                                        droneViewModel.lastTel!!.toCommonLatLng(), FeatureFlags.currentTarget!!.toCommonLatLng()
                                    ), false, if (style == MapStyle.NORMAL) DensityUtil.dp2px(requireContext(), 7f) else DensityUtil.dp2px(requireContext(), 10f), ContextCompat.getColor(requireContext(),
                                        R.color.color_5274FF),
                                    MapLayer.LINE.zIndex, R.mipmap.icon_line_arrow_blue
                                )
                            )
                        }
                        // The next tick is scheduled even when no originPoint line exists, so the
                        // loop keeps running until its messages are removed.
                        sendEmptyMessageDelayed(1, 500)
                    }
                } else {
                    mapStyle.let { style ->
                        getMapViewModelInternal().originPoint?.let { line ->
                            MapDelegate.getInstance().updateLineStyle(
                                line, LineStyle(
                                    listOf(
                                        droneViewModel.lastTel!!.toCommonLatLng(), FeatureFlags.currentTarget!!.toCommonLatLng()
                                    ), false, if (style == MapStyle.NORMAL) DensityUtil.dp2px(requireContext(), 7f) else DensityUtil.dp2px(requireContext(), 10f), 0xFFFFFFFF.toInt(),
                                    MapLayer.LINE.zIndex, R.mipmap.icon_line_arrow_blue
                                )
                            )
                        }
                        sendEmptyMessageDelayed(1, 500)
                    }
                }
            }
        }
    }
    override fun clearDraggedPoint() {
        // draggedPoint holds the drone marker that updateDronePosition draws; clearing it lets the
        // next non-null config draw it anew.
        getMapViewModelInternal().draggedPoint?.let {
            MapDelegate.getInstance().removePoint(it)
            getMapViewModelInternal().draggedPoint = null
        }
    }

    override fun clearRouteEnd() {
        getMapViewModelInternal().routeEnd?.let {
            MapDelegate.getInstance().removePoint(it)
            getMapViewModelInternal().routeEnd = null
        }
    }

    /**
     * Returns the route to its editable state after a mission. Waypoints get their normal icons
     * back, the first waypoint is selected, the flown line is removed, and waypoints and POIs can
     * be dragged again.
     */
    fun removeFlownWaypoints() {
        LogUtil.infoWithTag(TAG, "removeFliedWaypoint")
        if (waypointViewModel.pois.isNotEmpty()) {
            getMapViewModelInternal().setPoiDraggable(true)
        }
        if (waypointViewModel.waypoints.isNotEmpty()) {
            for (index in 0 until waypointViewModel.waypoints.size) {
                // A false flag restores the normal icon and makes each marker draggable again.
                setPointFlied(index, false)
            }
            // Selecting the first waypoint through the view model also lets the selectedWaypoint
            // observer redraw it.
            waypointViewModel.setSelectedWaypoint(
                waypointViewModel.waypoints[0]
            )
            selectPoint(0)
            getMapViewModelInternal().anchorPoint?.let {
                MapDelegate.getInstance().removeLine(
                    it
                )
                getMapViewModelInternal().anchorPoint = null
            }
            getMapViewModelInternal().setPointDraggable(true)
        }
        // The flown records are cleared even when there are no waypoints.
        waypointViewModel.getFliedIndexes().clear()
        waypointViewModel.getFliedPath().clear()
    }

    override fun clearRouteStart() {
        getMapViewModelInternal().routeStart?.let {
            MapDelegate.getInstance().removePoint(it)
            getMapViewModelInternal().routeStart = null
        }
    }

    fun drawWaypointLine() {
        LogUtil.infoWithTag(TAG, "drawWaypointLine")
        val list = ArrayList<CommonLatLng>()
        // For a reverse-order route each point goes to the front, so the line runs backwards. For
        // example, waypoints A, B and C give C, B, A.
        for (bean in waypointViewModel.waypoints) {
            // 按航线方向决定追加到末尾还是插入到开头
            if (waypointViewModel.isForwardOrder()) {
                list.add(CommonLatLng(bean.lat, bean.lng))
                continue
            }
            list.add(0, CommonLatLng(bean.lat, bean.lng))
        }
        val arrowRes = if (useGaodeMap()) R.mipmap.icon_line_arrow_green_gd else R.mipmap.icon_line_arrow
        val style = LineStyle(
            list,
            width = DensityUtil.dp2px(requireContext(), 5f),
            color = ContextCompat.getColor(requireContext(), R.color.color_00BB04),
            zIndex = MapLayer.WAYPOINT_LINE.zIndex,
            arrowRes = arrowRes
        )
        // The line is created once; later calls restyle the existing handle with the full new
        // point list.
        if (getMapViewModelInternal().waypointLine == null) {
            getMapViewModelInternal().waypointLine = MapDelegate.getInstance().drawLine(style)
            return
        }
        MapDelegate.getInstance().updateLineStyle(getMapViewModelInternal().waypointLine!!, style)
    }

    override fun clearPendingZone() {
        getMapViewModelInternal().pendingZone?.let {
            MapDelegate.getInstance().removeLine(it)
            getMapViewModelInternal().pendingZone = null
        }
    }

    override fun clearLastTapped() {
        getMapViewModelInternal().lastTapped?.let {
            MapDelegate.getInstance().removePoint(it)
            getMapViewModelInternal().lastTapped = null
        }
    }

    /**
     * Clears both selections, locks waypoint and POI markers against dragging, and empties the
     * flown records.
     */
    fun resetWaypointSelection() {
        waypointViewModel.setSelectedWaypoint(null)
        waypointViewModel.setSelectedPoi(null)
        getMapViewModelInternal().setPointDraggable(false)
        getMapViewModelInternal().setPoiDraggable(false)
        waypointViewModel.getFliedIndexes().clear()
        waypointViewModel.getFliedPath().clear()
    }

    /**
     * Removes the target circle and the origin line, then stops originLineBlinkHandler so it
     * cannot redraw a line that is gone.
     */
    override fun clearTargetAndOrigin() {
        getMapViewModelInternal().targetPoint?.let {
            MapDelegate.getInstance().removeCircle(it)
            getMapViewModelInternal().targetPoint = null
        }
        getMapViewModelInternal().originPoint?.let {
            MapDelegate.getInstance().removeLine(it)
            getMapViewModelInternal().originPoint = null
        }
        originLineBlinkHandler.removeMessages(1)
    }

    // 更新遥控器位置点，首次绘制时将相机移到该点
    override fun updateRemoterPoint(point: CommonLatLng?, directToNorth: Float?, iconBmp: Bitmap?) {
        // Updates that arrive before the map has loaded are dropped. The load callback redraws
        // from the remote location in FeatureFlags instead.
        if (isMapReady) {
            // The first non-null point draws the marker with rcNormalBmp and getZoomLive, which
            // initData seeds from LocationService2's heading. A null point with no marker does
            // nothing.
            if (getMapViewModelInternal().pendingPoint == null) {
                if (point != null) {
                    getMapViewModelInternal().pendingPoint = (
                        MapDelegate.getInstance().drawPoint(
                            PointStyle(
                                point,
                                rcNormalBmp,
                                MapAnchor(AnchorType.CENTER, floatArrayOf(0.5f, 0.5f)),
                                getFlightViewModelInternal().getZoomLive().value?.toFloat(),
                                zIndex = MapLayer.RC_POINT.zIndex
                            )
                        )
                    )
                    // Only the first drawing moves the camera, to zoom 17; later updates leave the
                    // camera where the user put it.
                    MapDelegate.getInstance().moveCamera(point, 17f)
                    return
                }
            } else {
                getMapViewModelInternal().pendingPoint?.let {
                    // Later calls restyle the existing marker; nulls for point, icon or rotation
                    // are passed through unchanged.
                    MapDelegate.getInstance().addPoint(it, PointStyle(point, iconBmp, rotate = directToNorth))
                }
            }
        }
    }

    override fun clearDestinationPoint() {
        getMapViewModelInternal().destinationPoint?.let {
            MapDelegate.getInstance().removeLine(it)
            getMapViewModelInternal().destinationPoint = null
        }
    }

    /**
     * Builds the POI marker view: the selected or normal layout, the index plus one, and the
     * height text. A null alt hides the altitude line.
     */
    fun createWaypointMarkerView(height: Float, alt: Int?, index: Int, isSelect: Boolean): View {
        if (isSelect) {
            val binding = PoiSelectedBinding.inflate(LayoutInflater.from(requireContext()))
            // Heights of 10 and above go through formatAltitude as an Int, and lower heights
            // through formatDistance(height, 1). For example, 12.7 shows as formatAltitude(12),
            // and 9.5 uses formatDistance.
            if (height >= 10f) {
                binding.heightBottomText.text = fenceViewModel.formatAltitude(height.toInt())
            } else {
                binding.heightBottomText.text = fenceViewModel.formatDistance(height, 1)
            }
            binding.indexText.text = (index + 1).toString()
            alt?.let {
                binding.heightBottomAltText.text = fenceViewModel.formatAltitude(it)
            } ?: run {
                binding.heightBottomAltText.visibility = View.GONE
            }
            return binding.root
        }
        val binding = PoiBinding.inflate(LayoutInflater.from(requireContext()))
        if (height >= 10f) {
            binding.heightBottomText.text = fenceViewModel.formatAltitude(height.toInt())
        } else {
            binding.heightBottomText.text = fenceViewModel.formatDistance(height, 1)
        }
        binding.indexText.text = (index + 1).toString()
        alt?.let {
            binding.heightBottomAltText.text = fenceViewModel.formatAltitude(it)
        } ?: run {
            binding.heightBottomAltText.visibility = View.GONE
        }
        return binding.root
    }

    override fun clearPendingPointOnExit() {
        // Removes the remote-controller marker. initData calls this so that a marker handle left
        // on the shared view model is not reused.
        getMapViewModelInternal().pendingPoint?.let {
            MapDelegate.getInstance().removePoint(it)
            getMapViewModelInternal().pendingPoint = null
        }
    }

    /**
     * Installs the map listeners. Camera moves check the define point and redraw the pull-wire
     * line; taps add waypoints or POIs; marker touches and drags select and move them; and a bus
     * event reloads no-fly zones.
     */
    override fun initListener() {
        // Once a pan or pinch ends, the zones in view are checked and drawn again
        MapDelegate.getInstance().addCameraIdleListener { _, _ -> scheduleUpdate() }
        // 地图拖拽和缩放事件
        MapDelegate.getInstance().addCameraMoveListener { _, point ->
            if (getFlightViewModelInternal().currentMode == MapMode.DEFINE || getFlightViewModelInternal().currentMode == MapMode.DEFINE_FULL) {
                // 定点绘制：禁飞区、边界和目标区域检测
                if (getMapViewModelInternal().isPointInNoFlyZone(point)) {
                    // A point inside a no-fly zone sets state 2 before any boundary check.
                    getFlightViewModelInternal().getPointState().value = 2
                } else {
                    // Without a draggingPoint polygon, the point state is left unchanged.
                    getMapViewModelInternal().draggingPoint?.let { dragPoint ->
                        val insideBoundary =
                            MapDelegate.getInstance().isPointInPolygon(
                                point,
                                dragPoint
                            )

                        // A missing targetPoint counts as inside. So the result is 1 when the
                        // point is inside the boundary polygon and any target polygon, and 0
                        // otherwise.
                        val insideTarget =
                            getMapViewModelInternal().targetPoint?.let { targetPoint ->
                                MapDelegate.getInstance().isPointInPolygon(
                                    point,
                                    targetPoint
                                )
                            } ?: true

                        getFlightViewModelInternal().getPointState().value =
                            if (insideBoundary && insideTarget) 1 else 0
                    }
                }
            }
            // The pull-wire line is redrawn on every camera move; it returns at once outside the
            // define modes.
            drawPullWireLine()
            // The visible flag is cleared when the drone state is unknown or reports not in
            // flight; while it is in flight the flag is left as it is.
            ParamHolder.getDroneState()?.isInFlight()?.let { flying ->
                if (!flying) {
                    setVisibleFlag(false)
                }
            } ?: run {
                setVisibleFlag(false)
            }
        }

        // 地图状态回调，写入 ViewModel
        MapDelegate.getInstance().setMapLoadedCallback {
            // Whatever the map reports is copied into circleFlow for other observers.
            getMapViewModelInternal().circleFlow.value = it
        }
        // 地图单击事件：按当前模式添加航点或兴趣点
        MapDelegate.getInstance().setMapEventListener(object : LatLngCallback {
            /**
             * 地图点击事件回调的落点
             * @param point 落点
             */
            override fun onLatLngReceived(point: CommonLatLng) {
                LogUtil.infoWithTag(
                    TAG,
                    "onMapClicked waypointState=${getFlightViewModelInternal().waypointStateLive.value},mode=${waypointViewModel.modeLive.value}"
                )
                // Taps are ignored while the waypoint panel is HIDE. Modes 0 and 2 add a waypoint
                // and modes 1 and 3 add a POI; any other mode, such as 4, ignores the tap.
                if (getFlightViewModelInternal().waypointStateLive.value != WaypointState.HIDE) {
                    when (waypointViewModel.modeLive.value) {
                        0, 2 -> {
                            addWaypoint(point, true, null)
                        }

                        1, 3 -> {
                            addPoi(point, true, null)
                        }

                    }
                }
            }
        })
        // 标记点击事件，选中对应的航点或兴趣点
        MapDelegate.getInstance().setMapTouchListener {
            // Marker touches select only while the panel is shown and the editor is not in mode 4.
            // Waypoint markers are searched first, then POI markers.
            if (getFlightViewModelInternal().waypointStateLive.value != WaypointState.HIDE) {
                if (waypointViewModel.modeLive.value != 4) {

                    var index = getMapViewModelInternal().pointMarkers.indexOf(it)
                    if (index >= 0) {
                        if (index != waypointViewModel.selectedWaypointIndex()) {
                            // Modes 0 and 2 keep their waypoint mode, and any other mode switches
                            // to 0 before selecting. Tapping the already selected waypoint changes
                            // nothing.
                            if (waypointViewModel.modeLive.value == 0 || waypointViewModel.modeLive.value == 2) {
                            } else {
                                waypointViewModel.switchMode(0)
                            }
                            waypointViewModel.setSelectedWaypoint(
                                waypointViewModel.waypoints[index]
                            )
                        }
                    } else {
                        index = getMapViewModelInternal().poiMarkers.indexOf(it)
                        if (index >= 0) {
                            if (index != waypointViewModel.poiIndexOfSelected()) {
                                // Modes 1 and 3 keep their POI mode, and any other mode switches
                                // to 1; the selectedPoi observer then redraws the markers.
                                if (waypointViewModel.modeLive.value == 1 || waypointViewModel.modeLive.value == 3) {
                                } else {
                                    waypointViewModel.switchMode(1)
                                }
                                waypointViewModel.setSelectedPoi(
                                    waypointViewModel.pois[index]
                                )
                            }
                        }
                    }
                }
            }
        }
        // Toggles between DEFINE and DEFINE_FULL through onDefineClick.
        mBind.btnDefine.setOnClickListener { onDefineClick(it) }
        // 标记拖拽开始，选中对应的航点或兴趣点
        MapDelegate.getInstance().setMarkerDragStartListener { point, _ ->
            if (fenceViewModel.getDragLockedLive().value != true) {
                // Drag start selects markers by the same rules as a touch. It is gated by the drag
                // lock instead of the panel state, so a drag also selects the marker it moves.
                if (waypointViewModel.modeLive.value != 4) {

                    var index = getMapViewModelInternal().pointMarkers.indexOf(point)
                    if (index >= 0) {
                        if (index != waypointViewModel.selectedWaypointIndex()) {
                            if (waypointViewModel.modeLive.value == 0 || waypointViewModel.modeLive.value == 2) {
                            } else {
                                waypointViewModel.switchMode(0)
                            }
                            waypointViewModel.setSelectedWaypoint(
                                waypointViewModel.waypoints[index]
                            )
                        }
                    } else {
                        index = getMapViewModelInternal().poiMarkers.indexOf(point)
                        if (index >= 0) {
                            if (index != waypointViewModel.poiIndexOfSelected()) {
                                if (waypointViewModel.modeLive.value == 1 || waypointViewModel.modeLive.value == 3) {
                                } else {
                                    waypointViewModel.switchMode(1)
                                }
                                waypointViewModel.setSelectedPoi(
                                    waypointViewModel.pois[index]
                                )
                            }
                        }
                    }
                }
            }
        }
        // 标记拖拽中
        MapDelegate.getInstance().setMarkerDragListener { point, p ->
            val index = getMapViewModelInternal().pointMarkers.indexOf(point)
            // A waypoint marker wins, and the POI list is searched only when the marker is not a
            // waypoint.
            if (index >= 0) {
                onWaypointDragged(index, p)
                return@setMarkerDragListener
            }
            val poiIndex = getMapViewModelInternal().poiMarkers.indexOf(point)
            if (poiIndex >= 0) {
                onPoiDragged(poiIndex, p)
            }
        }
        // 标记拖拽结束
        MapDelegate.getInstance().setMarkerDragEndListener { point, p ->
            val index = getMapViewModelInternal().pointMarkers.indexOf(point)
            // Drag end commits the position through updateWaypointPosition or onPoiMoved, which
            // also redraw the dependent markers and lines.
            if (index >= 0) {
                updateWaypointPosition(index, p)
                return@setMarkerDragEndListener
            }
            val poiIndex = getMapViewModelInternal().poiMarkers.indexOf(point)
            if (poiIndex >= 0) {
                onPoiMoved(poiIndex, p)
            }
        }
        // Reloads the drawn zones whenever a LoadNoFlyZoneBus event arrives.
        registerSimpleRxBus(LoadNoFlyZoneBus::class.java) { onNoFlyZoneReloaded(it) }
    }

    /**
     * Prepares the map. Icon bitmaps are decoded and marker handles left on the shared view model
     * are removed. The heading then seeds getZoomLive, the map controller is installed, the state
     * is synced, and the callback that marks the map ready is set.
     */
    override fun initData() {
        droneNormalBitmap =
            BitmapFactory.decodeResource(resources, R.mipmap.icon_drone_enable_normal)
        selectIcon = BitmapFactory.decodeResource(resources, R.mipmap.icon_drone_enable_pair)
        screenshotBitmap = BitmapFactory.decodeResource(resources, R.mipmap.icon_waypoint_nor)
        takeoffIcon = BitmapFactory.decodeResource(resources, R.mipmap.icon_waypoint_select)
        pointIcon = BitmapFactory.decodeResource(resources, R.mipmap.icon_poi_nor)
        rcNormalBmp = BitmapFactory.decodeResource(resources, R.mipmap.icon_remoter_point_normal)
        endIcon = BitmapFactory.decodeResource(resources, R.mipmap.icon_remoter_point_pair)
        fenceIcon = BitmapFactory.decodeResource(resources, R.mipmap.icon_poi_select)
        // The shared view model may still hold handles from an earlier map, so the
        // remote-controller and drone markers are cleared before anything is drawn.
        clearPendingPointOnExit()
        resetInterface()
        clearDraggedPoint()
        getFlightViewModelInternal().getZoomLive().value =
            LocationService2.getInstance().getHeading().toInt()
        callbackHolder = MapboxMapController(requireContext())
        // The controller must be set before setUiSettings and before any other MapDelegate call
        // here, because they all go through it.
        MapDelegate.getInstance().setMapDelegate(callbackHolder!!)
        MapDelegate.getInstance().setUiSettings()
        syncState(true)
        // 地图加载完成：更新遥控器点朝向，尚未绘制时按遥控器位置绘制
        MapDelegate.getInstance().setMapClickListener {
            // From here on, position updates and zone loads are drawn. An existing
            // remote-controller marker gets setPointScale with getZoomLive (0 when unset);
            // otherwise it is drawn from the remote location when that location is valid.
            isMapReady = true
            getMapViewModelInternal().pendingPoint?.let { point ->
                MapDelegate.getInstance().setPointScale(
                    point,
                    getFlightViewModelInternal().getZoomLive().value?.toFloat() ?: 0f
                )
            } ?: run {
                if (FeatureFlags.getRemoteLocation().isValid()) {
                    updateRemoterPoint(FeatureFlags.getRemoteLocation().toCommonLatLng())
                }
            }
            // Zones stored before the map was ready are drawn now, because reloadNoFlyZones
            // skipped them while isMapReady was false.
            refreshTrack()
        }
        // 更新中心圆
        getMapViewModelInternal().updateCenterCircle()
    }
    private lateinit var markerBitmap: Bitmap

    private var flyFenceColor: FlyFenceColor? = null
    private var previousIndex: Int = 0
    /**
     * Connects the map to flight, home, zone, layout and location LiveData, then hands the
     * waypoint and save observers to observeViewModels.
     */
    override fun initObserver() {
        if(FeatureFlags.isAvailable()){
            // Registered only if FeatureFlags is available when the observers are set up; a
            // later change in availability does not add this observer.
            droneViewModel.airspaceUpdate.observe(this) { }
        }

        flightViewModel.connectState.observe(this) {
            // Any state other than FLIGHT_CONNECT, including null, removes the flown track.
            if (it?.first != ConnectState.FLIGHT_CONNECT) onFlightDisconnected()
        }
        // The camera is moved to the stored cameraPosition before the new style is applied, so the
        // restyled map opens at that spot.
        flightViewModel.getMapStyle().observe(this){kw ->
            kw?.let { style ->
                fenceViewModel.cameraPosition.value?.let { moveToLatLng(it) }
                applyMapStyle(style)
            }
        }
        // Draws each arriving zone once. circleZoneMap and polygonZoneMap, keyed by the zone bean,
        // skip duplicates and hold the shape handles; the overlay maps hold the outline handles.
        mapViewModel.noFlyZoneLiveData.observe(this) { bean ->
            val sub = bean.noFlyZoneSubModel
            when (sub.shape) {
                ZoneShape.CIRCLE.value -> {
                    if (mapViewModel.circleZoneMap.containsKey(bean)) {
                        return@observe
                    }
                    // Circles get a 3f stroke, with colours from the zone's level and height. They
                    // are drawn hidden when noFlyZoneHidden is true, so a later toggle can show
                    // them.
                    val pair = MapDelegate.getInstance().drawCircle(
                        CircleStyle(
                            CommonLatLng(sub.lat, sub.lng),
                            sub.radius,
                            3f,
                            getFenceStrokeColor(sub.level,sub.height.toFloat()),
                            getFenceFillColor(sub.level,sub.height.toFloat()),
                            isVisible = mapViewModel.noFlyZoneHidden.value != true
                        )
                    )
                    // drawCircle returns its handles under "circle" and "line"; a missing key
                    // leaves that map without an entry.
                    pair?.get("circle")?.let {
                        mapViewModel.circleZoneMap[bean] = it
                    }
                    pair?.get("line")?.let {
                        mapViewModel.circleOverlayMap[bean] = it
                    }
                }

                ZoneShape.POLYGON.value, ZoneShape.POLYGON2.value -> {
                    if (mapViewModel.polygonZoneMap.containsKey(bean)) {
                        return@observe
                    }
                    // A polygon zone without points is skipped and not recorded, so a later
                    // emission of the same bean will try again.
                    val points = sub.polygon_points ?: return@observe

                    MapDelegate.getInstance().drawPolygon(
                        PolygonStyle(
                            points,
                            getFenceStrokeColor(sub.level,sub.height.toFloat()),
                            getFenceFillColor(sub.level,sub.height.toFloat()),
                            3f,
                            isVisible = mapViewModel.noFlyZoneHidden.value != true
                        )
                    )?.let { pair ->
                        pair["polygon"]?.let {
                            mapViewModel.polygonZoneMap[bean] = it
                        }
                        pair["line"]?.let {
                            mapViewModel.polygonOverlayMap[bean] = it
                        }
                    }
                }
            }
        }

        mapViewModel.noFlyZoneHidden.observe(this) {
            // Hiding the zones is the inverse of the visible flag passed on.
            mapViewModel.setNoFlyZoneVisible(!it)
        }
        mapViewModel.zoneStateLiveData.observe(this) {
            // Removal is chosen by shape; shapes other than circle and the two polygon kinds are
            // ignored.
            when (it.noFlyZoneSubModel.shape) {
                ZoneShape.CIRCLE.value->
                    mapViewModel.removeCircleZone(it)

                ZoneShape.POLYGON.value,ZoneShape.POLYGON2.value->
                    mapViewModel.removePolygonZone(it)
            }
        }
        aircraftViewModel.flightTypeChanged.observe(this) {
            // A change of flight type removes every zone and reloads with reset, because the zones
            // shown depend on that type.
            LogUtil.e("MapFragment", "loadNoFlyZone isFlightTypeChange")
            mapViewModel.removeAllZones(true)
            reloadNoFlyZones(true)
        }
        flightViewModel.flightMode.observe(this) {
            // Every mode change first resets the container to full size with a transparent
            // background; each branch below changes only what differs.
            mBind.rlMapContainer.layoutParams =
                (mBind.rlMapContainer.layoutParams as RelativeLayout.LayoutParams).apply {
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    height = ViewGroup.LayoutParams.MATCH_PARENT
                }
            mBind.rootLayout.setBackgroundColor(Color.TRANSPARENT)
            when (it.first) {
                // The small-map modes round the corners by 17 and centre on the drone's GPS at
                // zoom 17. With no drone position they fall back to the phone location, draw the
                // remote-controller marker there and store it as the user location.
                MapMode.VIDEO, MapMode.MIN_MAP -> {
                    mBind.rootLayout.setRoundRadius(17)
                    mBind.rlMapContainer.setRoundRadius(17)
                    // Without a drone position, center on the phone location instead
                    if(!(
                        fenceViewModel.droneGps.value?.latLng?.let{ latlng ->
                                MapDelegate.getInstance().moveCamera(latlng, 17f, true)
                                // Returning true marks that the drone position was used, so the
                                // phone fallback below is skipped.
                                true
                            } ?: false)
                        ){
                        val latLng =
                            FeatureFlags.location.toCommonLatLng()
                        MapDelegate.getInstance().moveCamera(latLng, 17f, true)
                        updateRemoterPoint(latLng)
                        droneViewModel.userLocation.value = latLng
                    }
                    setVisibleFlag(true)
                }

                MapMode.DEFINE -> {
                    mBind.rootLayout.setRoundRadius(17)
                    mBind.rlMapContainer.setRoundRadius(17)
                    // DEFINE narrows the container to the screen width and shades the root behind
                    // it.
                    mBind.rlMapContainer.layoutParams =
                        (mBind.rlMapContainer.layoutParams as RelativeLayout.LayoutParams).apply {
                            width = ResourceHelper.getScreenWidth(this@MapFragment.requireContext())
                        }
                    mBind.rootLayout.setBackgroundColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.colorFiftyPercent
                        )
                    )
                }

                MapMode.DEFINE_FULL -> {
                    // The full define mode and all other modes use setRoundRadius with no
                    // argument.
                    mBind.rootLayout.setRoundRadius()
                    mBind.rlMapContainer.setRoundRadius()
                }

                else -> {
                    mBind.rootLayout.setRoundRadius()
                    mBind.rlMapContainer.setRoundRadius()
                }
            }
        }
        droneViewModel.locateHomeEvent.observe(this) {
            // Acts only on a valid home point. With drone GPS available it draws the runway from
            // the phone location to the drone and moves the camera to the home point; the home
            // icon is blue when confirmed and gray otherwise.
            fenceViewModel.homePoint.value?.let { home ->
                if (home.hasValidHome()) {
                    fenceViewModel.droneGps.value?.latLng?.let{ latlng ->
                        mapViewModel.runwayPolygon =
                            MapDelegate.getInstance().drawRunway(
                                RunwayStyle(
                                    FeatureFlags.location.toCommonLatLng(),
                                    latlng,
                                    strokeColor = ResourceHelper.getColorRes(
                                        this.requireContext(),
                                        R.color.color_runway_stroke
                                    ),
                                    fillColor = ResourceHelper.getColorRes(
                                        this.requireContext(),
                                        R.color.color_runway_fill
                                    ),
                                    type = MapLayer.RUNWAY_POLYGON.code
                                )
                            )
                        MapDelegate.getInstance().moveCamera(home.homeLatLng, null, true)
                    }
                    if (fenceViewModel.homeConfirmed.value == true) {
                        setBlueHomePoint(home.homeLatLng)
                    } else {
                        setGrayHomePoint(home.homeLatLng)
                    }
                }
            }
        }
        droneViewModel.closeRunwayEvent.observe(this) {
            // Closing the runway returns the map to VIDEO mode and removes the runway polygon and
            // line before the home icon is restored.
            flightViewModel.updateMode(MapMode.VIDEO)
            mapViewModel.runwayPolygon?.let { polygon ->
                MapDelegate.getInstance().removePolygon(polygon)
                mapViewModel.runwayPolygon = null
            }
            mapViewModel.runwayLine?.let { line ->
                MapDelegate.getInstance().removeLine(line)
                mapViewModel.runwayLine = null
            }
            fenceViewModel.homePoint.value?.let { home ->
                if (fenceViewModel.homeConfirmed.value == true) {
                    setBlueHomePoint(home.homeLatLng)
                } else {
                    // An unconfirmed home point is redrawn only when it is valid; a confirmed one
                    // is always drawn blue.
                    if (home.hasValidHome()) {
                        setHomePoint(home.homeLatLng)
                    }
                }
            }
        }
        droneViewModel.routeRefreshEvent.observe(this) {
            drawPullWireLine()
        }
        droneViewModel.routeUpdateEvent.observe(this) {
            drawPullWireLine()
        }
        droneViewModel.routeResetEvent.observe(this) {
            drawPullWireLine()
        }
        fenceViewModel.droneGps.observe(this) { gps ->
            if (gps == null) return@observe
            gps.latLng?.let { mGps ->
                if (droneViewModel.relativeHeightEnabled.value == true) {
                    // With relative height on, the stored flight height is subtracted from the GPS
                    // altitude. For example, altitude 120 with flightHeight 20 stores 100, and an
                    // unset flightHeight subtracts 0.
                    mapViewModel.flightPoint.value =
                        FlightPointConfig(
                            mGps,
                            (gps.altitude - (droneViewModel.flightHeight.value ?: 0).toFloat()).toInt()
                        )
                } else {
                    mapViewModel.flightPoint.value = FlightPointConfig(mGps, gps.altitude)
                }
                // Each fix also extends the flown track, which drawRouteLine draws only outside
                // waypoint work.
                drawRouteLine(mGps)
            }
        }
        droneViewModel.flightHeight.observe(this) {
            // With relative height on, the height goes to setZoom and the route altitude is set to
            // 0; otherwise the route altitude becomes the height itself. Both paths redraw the
            // waypoints through updateRouteAltitude.
            if (droneViewModel.relativeHeightEnabled.value == true) {
                MapDelegate.getInstance().setZoom(it.toFloat(), true)
                updateRouteAltitude(0f)
                refreshTakeoffPoint()
            } else {
                updateRouteAltitude(it.toFloat())
            }
            // The editor selection is reset after every height change.
            resetSelection()
        }
        droneViewModel.userLocation.observe(this) {
            updateRemoterPoint(it)
            resetSelection()
        }
        mapViewModel.flightPoint.observe(this) {
            // Each new drone config moves the marker; a null icon keeps the current one.
            updateDronePosition(it, null)
        }
        fenceViewModel.remoteLocation.observe(this) {
            refreshSettings()
            resetSelection()
        }
        fenceViewModel.flightState.observe(this) {
            // Acts only when the drone is in none of waypoint, orbit or follow flight while a
            // route overlay is still drawn. The track, home line and fence circle go at once.
            if (it != null && !it.isInWaypoint && !it.isInOrbit && !it.isInFollow &&
                mapViewModel.routeOverlay != null) {
                onFlightDisconnected()
                clearWaypointLines()
                hideFenceLayer()
                // Further clean-up runs 1 s later on lifecycleScope, which is cancelled if the
                // fragment is destroyed first.
                lifecycleScope.launch {
                    delay(1000)
                    if(!it.isInWaypoint||!it.isInOrbit||!it.isInFollow){
                        clearRouteAndHideLayers()
                        hideWaypointPath()
                        stopBlinkAndCloseBalloon()
                        clearBlinkOverlays()
                    }
                }
            }
        }
        fenceViewModel.homePoint.observe(this) {
            // A confirmed home point is shown blue with the takeoff marker. An unconfirmed one
            // with distinct home and takeoff points shows the normal home icon and takeoff marker.
            // Otherwise only the home icon stays, and the home line, takeoff marker and pull-wire
            // line are removed.
            fenceViewModel.homePoint.value?.let { home ->
                if(fenceViewModel.homeConfirmed.value == true){
                    setBlueHomePoint(home.homeLatLng)
                    placeTakeoffPoint(home.takeoffLatLng, 1)
                }else if (home.hasDistinctPoints()) {
                    setHomePoint(home.homeLatLng)
                    placeTakeoffPoint(home.takeoffLatLng, 1)
                } else {
                    setHomePoint(home.homeLatLng)
                    clearWaypointLines()
                    hideWaypointMarkers()
                    hideWaypointPath()
                }
            }
            // refreshHome and refreshSettings run on every emission, including a null one.
            refreshHome()
            refreshSettings()
        }
        fenceViewModel.homePoint.observe(this) {
            // This second observer repeats the branches above, but only for a home point that
            // reports itself valid.
            if (it?.hasValidHome() == true) {
                if (fenceViewModel.homeConfirmed.value == true) {
                    setBlueHomePoint(it.homeLatLng)
                    placeTakeoffPoint(it.takeoffLatLng, 1)
                } else if(it.hasDistinctPoints()){
                    setHomePoint(it.homeLatLng)
                    placeTakeoffPoint(it.takeoffLatLng, 1)
                }else {
                    setHomePoint(it.homeLatLng)
                    clearWaypointLines()
                    hideWaypointMarkers()
                    hideWaypointPath()
                }
            }
        }
        fenceViewModel.homeConfirmed.observe(this) {
            fenceViewModel.homePoint.value?.let { home ->
                if (it == false) {
                    if (home.hasValidHome()) {
                        setHomePoint(home.homeLatLng)
                    } else {
                        resetWaypointDisplay()
                    }
                } else {
                    setBlueHomePoint(home.homeLatLng)
                    placeTakeoffPoint(home.takeoffLatLng, 1)
                }
            }
        }
        droneViewModel.relativeHeightEnabled.observe(this) {
            // An unset flight height counts as 0.
            val routeHeight = (droneViewModel.flightHeight
                .value ?: 0).toFloat()
            if (it) {
                MapDelegate.getInstance().setZoom(routeHeight, true)
                // The remote-controller marker is restyled only when rcMarker exists;
                // routeAltitude becomes 0 when relative height is on and the flight height when it
                // is off.
                if (mapViewModel.rcMarker != null) {
                    placePoint(alt = 0f)
                }
                refreshTakeoffPoint()
            } else {
                MapDelegate.getInstance().setZoom(0f, true)
                if (mapViewModel.rcMarker != null) {
                    placePoint(alt = routeHeight)
                }
                // Waypoint markers are reset to rotation 0; they stay draggable unless
                // waypointLocked is true.
                val allowDrag = fenceViewModel.waypointLocked.value != true
                val style = PointStyle(rotation = 0f, isDraggable = allowDrag)
                mapViewModel.waypointMarkers.forEach { point ->
                    MapDelegate.getInstance().addPoint(point, style)
                }
            }
        }
        droneViewModel.locationEnabled.observe(this) {
            // Switching location off resets the stored phone location. With a confirmed home
            // point, the track, blue home icon and takeoff marker are removed and the plain home
            // icon is drawn.
            if (!it) {
                FeatureFlags.location.reset()
                if (fenceViewModel.homeConfirmed.value ?: false) {
                    clearRouteAndPoints()
                    fenceViewModel.homePoint.value?.let {
                        setHomePoint(it.homeLatLng)
                    }
                }
            }
        }
        fenceViewModel.droneInfo.observe(this) {
            refreshHome()
        }
        fenceViewModel.droneStatus().observe(this) {
            refreshHome()
        }
        mapViewModel.rcPaired.observe(this) {
            // Pairing swaps both icons to their paired versions and back; the positions are passed
            // as null so the markers stay where they are.
            updateRemoterPoint(null, iconBmp = if (it) endIcon else rcNormalBmp)
            updateDronePosition(null, if (it) selectIcon else droneNormalBitmap)
        }
        // Each sync change is handed to delayedUpdate on the main thread, but only while
        // FeatureFlags is available.
        droneViewModel.syncEnabled.observe(this){ enabled ->
            if (FeatureFlags.isAvailable()) {
                // Runs only while FeatureFlags is available; otherwise the sync change is
                // ignored.
                FragmentToast.launchMain(this) {
                   delayedUpdate(this@MapFragment, enabled)
                }
            }
        }
        observeViewModels()
    }
    private val gimbalViewModel: GimbalViewModel by activityViewModels()
    /**
     * The map view's own state is saved along with the fragment's.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        MapDelegate.getInstance().onSaveInstanceState(outState)
    }

    /**
     * Returns droneViewModel, the VideoViewModel that captureScreenshot asks for a frame.
     */
    fun getMapViewModel(): VideoViewModel {
        return droneViewModel
    }

    /**
     * Puts the map view into the container and forwards onCreate with the saved state. It also
     * registers for location updates, which onDestroy removes.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBind.rlMapContainer.setRoundRadius(17)
        mBind.rlMapContainer.addView(MapDelegate.getInstance().getMapView() as View)
        MapDelegate.getInstance().onCreate(savedInstanceState)

        LocationService2.getInstance().addOnLocationChangedListener(this)
    }

    /**
     * onResume, onLowMemory and onPause are forwarded to the map view so it follows the fragment's
     * lifecycle.
     */
    override fun onResume() {
        super.onResume()
        MapDelegate.getInstance().onResume()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        MapDelegate.getInstance().onLowMemory()
    }

    override fun onPause() {
        super.onPause()
        MapDelegate.getInstance().onPause()
    }

    /**
     * Cancels the zone job and destroys the map, then clears the shared handles. It also stops the
     * location listener, drops blinkHandler messages and removes the observers registered without
     * a lifecycle owner.
     */
    override fun onDestroy() {
        super.onDestroy()
        layerManager?.cancel()
        layerManager = null
        MapDelegate.getInstance().onDestroy()
        getMapViewModelInternal().clearAll()
        LocationService2.getInstance().removeOnLocationChangedListener(this)
        blinkHandler.removeCallbacksAndMessages(null)
        getFenceViewModelInternal().getLinkState().removeObserver(linkStateObserver)
        getFenceViewModelInternal().getWaypointProgress().removeObserver(linkObserver)
    }

    /**
     * 航点创建marker
     */
    private fun createMarkerView(
        rotate: Float, height: Float, alt: Int?, index: Int, selected: Boolean, isFlied: Boolean = false
    ): View {
        // Builds the waypoint marker view. The arrow is rotated by rotate + 180, the index is
        // shown plus one, and the height texts follow the same 10-unit rule as the POI view.
        if (selected) {
            val waypointSelectBinding = WaypointSelectBinding.inflate(LayoutInflater.from(requireContext()))
            // Angles between -90 and 90 hide the top labels and keep the bottom ones; others hide
            // the bottom. For example, rotate 45 hides the top and 120 hides the bottom.
            if (rotate > -90 && rotate < 90) {
                waypointSelectBinding.llTop.visibility = View.INVISIBLE
            } else {
                waypointSelectBinding.llBottom.visibility = View.INVISIBLE
            }
            alt?.let {
                waypointSelectBinding.tvHeightTopAlt.text =
                    getFenceViewModelInternal().formatAltitude(it)
                waypointSelectBinding.tvHeightBottomAlt.text =
                    getFenceViewModelInternal().formatAltitude(it)
            } ?: run {
                waypointSelectBinding.tvHeightTopAlt.visibility = View.GONE
                waypointSelectBinding.tvHeightBottomAlt.visibility = View.GONE
            }
            if (height >= 10) {
                waypointSelectBinding.tvHeightTop.text =
                    getFenceViewModelInternal().formatAltitude(height.toInt())
                waypointSelectBinding.tvHeightBottom.text =
                    getFenceViewModelInternal().formatAltitude(height.toInt())
            } else {
                waypointSelectBinding.tvHeightTop.text =
                    getFenceViewModelInternal().formatDistance(height, 1)
                waypointSelectBinding.tvHeightBottom.text = getFenceViewModelInternal().formatDistance(height, 1)
            }
            waypointSelectBinding.ivPoint.rotation = rotate + 180
            waypointSelectBinding.tvIndex.text = (index + 1).toString()
            return waypointSelectBinding.root
        } else {
            val waypointNormalBinding = WaypointNormalBinding.inflate(LayoutInflater.from(requireContext()))
            if (rotate > -90 && rotate < 90) {
                waypointNormalBinding.llTop.visibility = View.INVISIBLE
            } else {
                waypointNormalBinding.llBottom.visibility = View.INVISIBLE
            }
            // Only the normal layout has a flown icon; a selected marker always shows its selected
            // icon.
            if (isFlied){
                waypointNormalBinding.ivPoint.setImageResource(R.mipmap.icon_waypoint_flied)
            }
            alt?.let {
                waypointNormalBinding.tvHeightTopAlt.text = getFenceViewModelInternal().formatAltitude(it)
                waypointNormalBinding.tvHeightBottomAlt.text = getFenceViewModelInternal().formatAltitude(it)
            } ?: run {
                waypointNormalBinding.tvHeightTopAlt.visibility = View.GONE
                waypointNormalBinding.tvHeightBottomAlt.visibility = View.GONE
            }
            if (height >= 10) {
                waypointNormalBinding.tvHeightTop.text =
                    getFenceViewModelInternal().formatAltitude(height.toInt())
                waypointNormalBinding.tvHeightBottom.text =
                    getFenceViewModelInternal().formatAltitude(height.toInt())
            } else {
                waypointNormalBinding.tvHeightTop.text =
                    getFenceViewModelInternal().formatDistance(height, 1)
                waypointNormalBinding.tvHeightBottom.text =
                    getFenceViewModelInternal().formatDistance(height, 1)
            }
            waypointNormalBinding.ivPoint.rotation = rotate + 180
            waypointNormalBinding.tvIndex.text = (index + 1).toString()
            return waypointNormalBinding.root
        }
    }

    /**
     * Any change in link state resets the link state held on mapViewModel.
     */
    private val linkStateObserver = Observer<Any> {
        mapViewModel.resetLinkState()
    }

    /**
     * 移除航点 并重绘受影响的航点view
     */
    infix fun removeWaypoint(it: Int) {
        // Removes marker it and redraws the markers whose number or arrow changes. The waypoint
        // data must already have the item removed, since the redraw reads waypoints at the new
        // indices.
        if (it in 0..getMapViewModelInternal().waypointMarkers.lastIndex) {
            LogUtil.infoWithTag("MapFragment", "removeWayPoint index=$it")
            MapDelegate.getInstance().removePoint(getMapViewModelInternal().waypointMarkers[it])
            getMapViewModelInternal().waypointMarkers.removeAt(it)
            if (!getMapViewModelInternal().waypointMarkers.isEmpty()) {
                // When the last marker was removed, only the new last marker is redrawn, as
                // selected.
                if (it == getMapViewModelInternal().waypointMarkers.size) {
                    val index = getWaypointViewModelInternal().waypoints.lastIndex
                    val data = getWaypointViewModelInternal().waypoints.last()
                    val view: View = createMarkerView(
                        getWaypointViewModelInternal().yawAngle(index), data.height, data.realAlt, index, true
                    )
                    updateMarker(
                        getMapViewModelInternal().waypointMarkers[index], view, isWaypoint = true
                    )
                } else {
                    // Otherwise markers from it-1 to the end are renumbered, and the last one is
                    // drawn selected. For example, removing index 2 of 5 redraws indices 1 to 3
                    // and selects 3.
                    for (i in (it - 1).coerceAtLeast(0)..getMapViewModelInternal().waypointMarkers.lastIndex) {
                        val data = getWaypointViewModelInternal().waypoints[i]
                        val view: View = createMarkerView(
                            getWaypointViewModelInternal().yawAngle(i),
                            data.height,
                            data.realAlt,
                            i,
                            i == getMapViewModelInternal().waypointMarkers.lastIndex
                        )
                        updateMarker(
                            getMapViewModelInternal().waypointMarkers[i], view, isWaypoint = true
                        )
                    }
                }
                // The selected handle always moves to the last remaining marker.
                getMapViewModelInternal().selectedPoint = getMapViewModelInternal().waypointMarkers.last()
            }
            drawWaypointLine()
        }
    }

    /**
     * 选中某个兴趣点
     */
    infix fun selectPoi(it: Int) {
        // Deselects the previous POI before selecting, so only one marker shows the selected
        // style.
        if (it in 0..< getMapViewModelInternal().poiMarkers.size) {
            LogUtil.infoWithTag("MapFragment", "selectPoi index=$it")
            deselectPoi()
            getMapViewModelInternal().selectedPoi = getMapViewModelInternal().poiMarkers[it]
            updatePoi(true, it)
        }
    }

    /**
     * 选中某个航点
     */
    infix fun selectPoint(it: Int) {
        // Deselects the previous waypoint, then redraws index it as selected with its yaw angle.
        if (it in 0..< getMapViewModelInternal().waypointMarkers.size) {
            LogUtil.infoWithTag("MapFragment", "selectPoint index=$it")
            deselectWaypoint()
            getMapViewModelInternal().selectedPoint = getMapViewModelInternal().waypointMarkers[it]
            updateWaypoint(
                getWaypointViewModelInternal().yawAngle(it), true, it
            )
        }
    }

    /**
     * 清除选中
     */
    override fun clearSelection() {
        // Removes the selection marker and clears its handle.
        getMapViewModelInternal().selectionMarker?.apply {
            MapDelegate.getInstance().removePoint(this)
            getMapViewModelInternal().selectionMarker = null
        }
    }

    /**
     * Restores the route for task c on the IO dispatcher. A cached id above 0 that differs from c
     * reloads the waypoints. A matching id copies the cached temp JSON over global.json and
     * reloads, but only when it differs from the current route. An id of 0 or less uses
     * reloadWaypointsAlt.
     */
    infix fun restoreRoute(c: Long) {
        lifecycleScope.launch(Dispatchers.IO) {
            val cacheId = getWaypointViewModelInternal().taskId
            LogUtil.infoWithTag("MapFragment","还原航线id=$c,cacheId=${getWaypointViewModelInternal().taskId}")
            if (cacheId > 0) {
                val cachedWayPath =
                    LocalFileManager.getInstance().waypointDir + File.separator + "temp" + File.separator + "${cacheId}.json"
                if (c != cacheId) {
                    lifecycleScope.launch(Dispatchers.IO) { reloadWaypoints(this@MapFragment) }
                    mapViewModel.clearWaypoints()
                } else {
                    val content = FileUtil.readFileText(cachedWayPath)
                    // Comparing with buildJson skips the copy and reload when the cached file
                    // already matches the route in memory.
                    if (content != getWaypointViewModelInternal().buildJson()) {
                        copyFileAsync(
                            cachedWayPath,
                            LocalFileManager.getInstance().waypointDir + File.separator + "temp" + File.separator + "global.json",
                            c
                        )
                    } else {
                        LogUtil.infoWithTag("MapFragment", "航线数据没有变化")
                    }
                }
            } else {
                lifecycleScope.launch(Dispatchers.IO) { reloadWaypointsAlt(this@MapFragment) }
                mapViewModel.clearWaypoints()
            }
        }
    }

    /**
     * Saves bitmap d as task_<millis>.jpg in the task folder, with 20 as saveBitmap's third
     * argument. It then hands the bare file name to exportContinuation on the main thread.
     */
    fun saveBitmap(d: Bitmap?, e: (String) -> Unit) {
        val name = "task_${System.currentTimeMillis()}.jpg"
        val c = getWaypointViewModelInternal().taskDirPath() + File.separator + name
        lifecycleScope.launch(Dispatchers.IO) {
            clearOverlays()
            // 保存文件
            LogUtil.infoWithTag("MapFragment", "saveBitmap ${FileUtil.saveBitmap(c, d, 20)}")
            withContext(Dispatchers.Main) { exportContinuation(e, name) }
        }
    }

    infix fun captureScreenshot(b: (Bitmap?) -> Unit) {
        // While video is visible, the frame comes from droneViewModel and a running zone job is
        // cancelled first; otherwise a map snapshot is taken through setMapReadyCallback.
        if (aircraftViewModel.isVideoVisible()) {
            getMapViewModel().captureFrame { bitmap ->
                clearOverlays()

                val job = layerManager
                if (job != null && !job.isCompleted) {
                    job.cancel()
                    layerManager = null
                }

                b(bitmap)
            }
        } else {
            MapDelegate.getInstance().setMapReadyCallback {
                onSnapshotTaken(it, b)
            }
        }

    }

    /**
     * Writes the route record, the route JSON and global.json on the IO dispatcher, with c stored
     * as the image name. An existing record keeps its file name, task name and re-fly count; a new
     * one gets <millis>.json and the current task's name.
     */
    infix fun saveWaypointTask(c: String) {
        lifecycleScope.launch(Dispatchers.IO) {
            LogUtil.infoWithTag("MapFragment","saveWaypointTask taskId="+getWaypointViewModelInternal().taskId)
            var name = System.currentTimeMillis().toString() + ".json"
            var taskName = ""
            val item = WaypointDatabase.find(getWaypointViewModelInternal().taskId)
            var reFlyNum = 0
            if (item != null) {
                name = item.path
                taskName = item.name
                reFlyNum = item.reFlyNum
            } else {
                val task = getWaypointViewModelInternal().currentTask.value
                if (task != null) {
                    taskName = task.name
                }
            }
            var saveItem = WaypointTaskItem(
                getWaypointViewModelInternal().taskId,
                System.currentTimeMillis(),
                taskName,
                c,
                getWaypointViewModelInternal().getTotalDistance().toInt(),
                getWaypointViewModelInternal().waypoints.size,
                getWaypointViewModelInternal().totalTime(),
                reFlyNum,
                name
            )
            //save item in db
            WaypointDatabase.updateOrSave(saveItem)
            //save content in file
            getWaypointViewModelInternal().saveWaypointJson(getWaypointViewModelInternal().taskDirPath() + File.separator + name)
            getWaypointViewModelInternal().saveGlobalData(getWaypointViewModelInternal().taskDirPath() + File.separator + "global.json")
            withContext(Dispatchers.Main) { ExitCheckContinuation() }
        }
    }

    fun syncState(z2: Boolean) {
        // checkPermission runs through launchIo with this fragment and the flag passed in.
        FragmentToast.launchIo(this) { checkPermission(this@MapFragment, z2) }
    }

    /**
     * Debounces camera idle events: each one restarts the 1 s timer, so the what-2 poll of
     * fenceLoading runs once after the camera settles.
     */
    private fun scheduleUpdate() {
        blinkHandler.removeMessages(2)
        val m = blinkHandler.obtainMessage()
        m.what = 2
        blinkHandler.sendMessageDelayed(m, 1000)
    }

    override fun onLocationStopped() {}

    private val cameraViewModel by activityViewModels<CameraViewModel>()
    /**
     * Wires the waypoint editor, save flows, connection, progress and camera LiveData to the map
     * drawing.
     */
    fun observeViewModels() {

        waypointViewModel.selectedWaypoint.observe(this) {
            // A null selection restores the normal style, and a non-null one selects the marker at
            // the selected index.
            if (it == null) {
                deselectWaypoint()
            } else {
                selectPoint(waypointViewModel.selectedWaypointIndex())
            }
        }
        waypointViewModel.selectedPoi.observe(this) {
            if (it == null) {
                deselectPoi()
            } else {
                selectPoi(waypointViewModel.poiIndexOfSelected())
            }
        }
        waypointViewModel.pathPoint.observe(this) {
            updateRoutePath(it)
        }
        // Removes a POI marker, renumbers the markers after it and refreshes the waypoints linked to it
        waypointViewModel.headerLive.observe(this) { data ->
            data ?: return@observe
            // data.first is the index of the removed POI and data.second lists the waypoints
            // linked to it. The POI list must already have the item removed, because later markers
            // are renumbered from its new entries.
            var index = data.first
            if (index in 0..mapViewModel.poiMarkers.lastIndex) {
                LogUtil.i("MapFragment", "removePoi index=$index")
                MapDelegate.getInstance().removePoint(mapViewModel.poiMarkers[index])
                mapViewModel.poiMarkers.removeAt(index)
                if (mapViewModel.poiMarkers.isNotEmpty()) {
                    val count = mapViewModel.poiMarkers.size
                    // Markers from the removed index on are renumbered, and the last one is shown
                    // selected.
                    while (index < count) {
                        val poi = waypointViewModel.poiList[index]
                        val view = createWaypointMarkerView(
                            poi.height,
                            poi.realAlt,
                            index,
                            index == mapViewModel.poiMarkers.lastIndex,
                        )
                        updateMarker(mapViewModel.poiMarkers[index], view)
                        ++index
                    }
                    // worldCords gets a copy of the marker list after the removal.
                    mapViewModel.worldCords = mapViewModel.poiMarkers.toList()
                }
                // Linked waypoints are redrawn so that their aim reflects the removal.
                data.second?.forEach { waypointIndex ->
                    val selected = waypointViewModel.selectedWaypointIndex() == waypointIndex
                    updateWaypoint(waypointViewModel.yawAngle(waypointIndex), selected, waypointIndex)
                }
            }
        }
        waypointViewModel.addWaypointEvent().observe(this) {
            it ?: return@observe
            // Waypoints added from the aircraft carry its GPS data, so addWaypoint also records
            // the camera state.
            addWaypoint(CommonLatLng(it.latitude, it.longitude), false, it)
        }
        waypointViewModel.addPoiEvent().observe(this) {
            it ?: return@observe
            addPoi(CommonLatLng(it.latitude, it.longitude), false, it)
        }
        waypointViewModel.updateWaypointHeight.observe(this) {
            // The selected marker is redrawn with the new height from the event; with no selected
            // marker the event is ignored.
            val marker = mapViewModel.selectedWaypointMarker?:return@observe
            val index = waypointViewModel.selectedWaypointIndex()
            val waypoint = waypointViewModel.selectedWaypoint.value
            updateMarker(
                marker,
                createMarkerView(
                    waypointViewModel.yawAngle(index),
                    it.toFloat(),
                    waypoint?.realAlt,
                    index,
                    true
                ),
                isWaypoint = true
            )
        }
        waypointViewModel.updateWaypointAngle.observe(this) {
            val marker = mapViewModel.selectedWaypointMarker?:return@observe
            val index = waypointViewModel.selectedWaypointIndex()
            val waypoint = waypointViewModel.selectedWaypoint.value
            updateMarker(
                marker,
                createMarkerView(
                    waypointViewModel.yawAngle(index),
                    waypoint?.height ?: 50.0f,
                    waypoint?.realAlt,
                    index,
                    true
                ),
                isWaypoint = true
            )
        }
        waypointViewModel.updatePoiAngle.observe(this) {
            // Only the marker held in mapViewModel.poiMarker is redrawn, as selected, with height
            // 50 when no POI is selected.
            val marker = mapViewModel.poiMarker?:return@observe
            val poi = waypointViewModel.selectedPoi.value
            updateMarker(
                marker,
                createWaypointMarkerView(
                    poi?.height ?: 50.0f,
                    poi?.realAlt,
                    waypointViewModel.poiIndexOfSelected(),
                    true
                )
            )
        }
        waypointViewModel.isLinkAllWaypoint.observe(this) {
            it ?: return@observe
            LogUtil.i("MapFragment", "isLinkAllWaypoint $it")
            // Every waypoint marker is redrawn after a relink; the marker list must be at least as
            // long as the waypoint list.
            waypointViewModel.waypointList.forEachIndexed { index, waypoint ->
                val selected = waypointViewModel.selectedWaypointIndex() == index
                val view = createMarkerView(
                    waypointViewModel.yawAngle(index),
                    waypoint.height,
                    waypoint.realAlt,
                    index,
                    selected
                )
                updateMarker(mapViewModel.waypointMarkers[index], view, isWaypoint = true)
            }
        }
        waypointViewModel.waypointUpdate().observe(this) { index ->
            index ?: return@observe
            // Indices outside the waypoint list are ignored.
            if (index < 0 || index >= waypointViewModel.waypointList.size) {
                return@observe
            }
            val selected = waypointViewModel.selectedWaypointIndex() == index
            updateWaypoint(
                waypointViewModel.yawAngle(index),
                selected,
                index
            )
        }
        waypointViewModel.fakeTouch.observe(this) { data ->
            if (data.first) {
                // A true first value rebuilds the POI markers through reloadPoiMarker.
                mapViewModel.reloadPoiMarker()
            }
        }
        waypointViewModel.saveRouteDirect.observe(this) {
            // A saved task is saved again with its existing image name, without a new capture. A
            // new route asks for a name through showSaveDialog first.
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
                showSaveDialog(SaveAndExitCallback())
            }
        }
        waypointViewModel.saveRouteInvoke.observe(this) {
            val item = WaypointDatabase.find(waypointViewModel.fileNameKey)
            if (item != null) {
                // For a saved task the image name is kept and the loading view is shown; a new
                // route asks for a name first.
                waypointViewModel.taskImage = item.taskImg
                flightViewModel.waypointLoadingVisible.value = true
            } else {
                showSaveDialog(SaveFileCallback())
            }
        }
        waypointViewModel.flightState.observe(this) { appInfo ->
            if (appInfo.first != appInfo.second) {
                showLoadingDialog()
            }
        }
        waypointViewModel.filePath.observe(this) {
            it ?: return@observe
            dismissLoadingDialog()
        }
        // New data files reload the no-fly zones through updateFenceData.
        waypointViewModel.addDataFile.observe(this) {
            updateFenceData()
        }
        waypointViewModel.accessFence.observe(this) {
            it ?: return@observe
            dismissLoadingDialog()
        }
        droneViewModel.fenceChanged.observe(this) {
            dismissLoadingDialog()
            updateFenceData()
        }
        // missionViewModel is flightViewModel, so this reacts to the same waypoint state as the
        // tap and touch listeners.
        missionViewModel.waypointStateLive.observe(this) {
            droneViewModel.cameraPlace.value?.let {
                moveToLatLng(it)
            }
        }
        droneViewModel.trackCleared.observe(this) {
            clearPointLine()
            // The timestamp is set to -1 so that the timestamp observer, which acts only on values
            // above 0, ignores it.
            droneViewModel.timestamp.value = -1L
        }
        droneViewModel.isConnected.observe(this) {
            // A reconnect redraws the home icon and a disconnect removes the track; both move the
            // camera to cameraPlace when it is set.
            if (it) {
                onDroneConnected()
            } else {
                clearPointLine()
                droneViewModel.timestamp.value = -1L
            }
            droneViewModel.cameraPlace.value?.let {
                moveToLatLng(it)
            }
        }
        // observeForever keeps progress flowing without a lifecycle owner; onDestroy removes
        // linkObserver.
        fenceViewModel.getWaypointProgress().observeForever(linkObserver)
        fenceViewModel.waypointTaskData.observe(this) {
            // The task id is filled in before the start result is handled, because
            // onWaypointStartResult looks the task up by id.
            waypointViewModel.fillTaskId()
            onWaypointStartResult(it ?: return@observe)
        }
        droneViewModel.timestamp.observe(this) {
            if (it > 0) {
                refreshWaypointTimestamp(it)
            }
        }
        waypointViewModel.reloadAllWaypoints.observe(this) {
            // "1" marks a started mission: markers are drawn neither selected nor draggable.
            // Otherwise the last waypoint is selected and every marker can be dragged. The markers
            // are redrawn in index order so positions match the data.
            val isStart = it == "1"
            mapViewModel.reloadPoiMarker()
            waypointViewModel.poiList.forEachIndexed { index, poi ->
                drawPoi(poi, index, false, !isStart)
            }
            waypointViewModel.waypointList.forEachIndexed { index, wp ->
                drawWaypoint(wp, index, index == waypointViewModel.waypointList.lastIndex && !isStart, !isStart)
            }
            drawWaypointLine()
            waypointViewModel.realPath.clear()
            waypointViewModel.totalPath.clear()
            LogUtil.i("MapFragment", "航线绘制完成")
        }
        droneViewModel.cameraPlace.observe(this) {
            if (it != null) {
                // A non-null place also updates the stored location; moveToLatLng ignores null.
                droneViewModel.updateLocation(it)
            }
            moveToLatLng(it)
        }
    }
    /********************************** ViewModels END***************************************/

    override fun setBlueHomePoint(point: CommonLatLng) {
        // The other two home icons are removed first, so only one home marker shows.
        clearHomePoint()
        clearGrayHomePoint()
        val mapAnchor = MapAnchor(AnchorType.CENTER, floatArrayOf(0.5f, 0.5f))
        // Rotation is 0 while systemBlow is true and the UAV yaw otherwise; an existing marker is
        // only moved, so its icon and rotation stay as first drawn.
        val rotate = if (getFlightViewModelInternal().systemBlow().value == true) 0f else getFlightViewModelInternal().uavYaw().value

        val pointStyle = PointStyle(point, BitmapFactory.decodeResource(
                requireContext().resources, R.mipmap.icon_home_point_blue), mapAnchor, rotate?.toFloat(),
                type = MapLayer.HOME_POINT.code())

        if (getMapViewModelInternal().uavPoint() == null) {
            getMapViewModelInternal().uavPoint(MapDelegate.getInstance().drawPoint(pointStyle))
        } else {
            MapDelegate.getInstance().addPoint(getMapViewModelInternal().uavPoint()!!,
                    PointStyle(position = point)
            )
        }
    }

    override fun setGrayHomePoint(point: CommonLatLng) {
        // The gray icon is anchored at its bottom centre, like the normal home icon, while the
        // blue one is centred.
        clearHomePoint()
        clearBlueHomePoint()
        val mapAnchor = MapAnchor(AnchorType.BOTTOM, floatArrayOf(0.5f, 1f))

        val pointStyle = PointStyle(point, BitmapFactory.decodeResource(
                requireContext().resources, R.mipmap.icon_map_home_disable), mapAnchor,
                type = MapLayer.GRAY_HOME_POINT.code())

        if (getMapViewModelInternal().grayUavPoint() == null) {
            getMapViewModelInternal().grayUavPoint(MapDelegate.getInstance().drawPoint(pointStyle))
        } else {
            MapDelegate.getInstance().addPoint(getMapViewModelInternal().grayUavPoint()!!, PointStyle(position = point))
        }
    }

    override fun setHomePoint(point: CommonLatLng) {
        // The normal home icon replaces the blue and gray ones; an existing marker is only moved.
        clearBlueHomePoint()
        clearGrayHomePoint()
        val mapAnchor = MapAnchor(AnchorType.BOTTOM, floatArrayOf(0.5f, 1f))

        val pointStyle = PointStyle(point, BitmapFactory.decodeResource(
                requireContext().resources, R.mipmap.icon_map_home), mapAnchor,
                type = MapLayer.HOME_POINT.code())

        if (getMapViewModelInternal().phonePoint() == null) {
            getMapViewModelInternal().phonePoint(MapDelegate.getInstance().drawPoint(pointStyle))
        } else {
            MapDelegate.getInstance().addPoint(getMapViewModelInternal().phonePoint()!!, PointStyle(position = point))
        }
    }

    override fun clearHomePoint() {
        getMapViewModelInternal().phonePoint()?.let {
            MapDelegate.getInstance().removePoint(it)
            getMapViewModelInternal().phonePoint(null)
        }
    }

    override fun clearGrayHomePoint() {
        getMapViewModelInternal().grayUavPoint()?.let {
            MapDelegate.getInstance().removePoint(it)
            getMapViewModelInternal().grayUavPoint(null)
        }
    }

    override fun clearBlueHomePoint() {
        getMapViewModelInternal().uavPoint()?.let {
            MapDelegate.getInstance().removePoint(it)
            getMapViewModelInternal().uavPoint(null)
        }
    }

    /**
     * Used by drawHomeLine for the dashed home line. The handle is created once and restyled
     * afterwards.
     */
    override fun setLineStyle(lineStyle: LineStyle) {
        if (getMapViewModelInternal().lineBean() == null) {
            getMapViewModelInternal().lineBean(MapDelegate.getInstance().drawLine(lineStyle))
        } else {
            MapDelegate.getInstance().updateLineStyle(getMapViewModelInternal().lineBean()!!, lineStyle)
        }
    }

    override fun updateCircleStyle(circleStyle: CircleStyle) {
        // The fence circle keeps two handles: the circle in biasBean and its outline in
        // lineBiasBean. Both are passed to addCircle when restyling.
        if (getMapViewModelInternal().biasBean() == null) {
            MapDelegate.getInstance().drawCircle(circleStyle)?.let {
                it["circle"]?.let {
                    getMapViewModelInternal().biasBean(it)
                }
                it["line"]?.let {
                    getMapViewModelInternal().lineBiasBean(it)
                }
            }
        } else {
            MapDelegate.getInstance().addCircle(getMapViewModelInternal().biasBean()!!, getMapViewModelInternal().lineBiasBean(), circleStyle)
        }
    }

    /**
     * Marks or restores one waypoint's flown icon. Flown markers lose dragging, and all of them
     * are re-anchored at the centre.
     */
    fun setPointFlied(index: Int, flied: Boolean) {
        var pos = index
        // Waypoints in reverse order: map the index from the other end of the list
        if (!getWaypointViewModelInternal().isForwardOrder()) {
            // Reverse-order routes count from the other end. For example, with 5 waypoints, index
            // 0 maps to position 4.
            pos = getWaypointViewModelInternal().waypoints().size - 1 - index
        }
        // A position outside the waypoint or marker list is ignored.
        if (pos < 0 || pos >= getWaypointViewModelInternal().waypoints().size || pos >= getMapViewModelInternal().wagMarkeres().size) return
        LogUtil.infoWithTag(TAG, "setPointFlied=$pos flied=$flied")
        val bean = getWaypointViewModelInternal().waypoints()[pos]
        val view = createMarkerView(
                getWaypointViewModelInternal().yawAngle(pos),
                bean.height, bean.realAlt, pos, false, flied)

        updateMarker(
                getMapViewModelInternal().wagMarkeres()[pos],
                view, !flied, replaceAnchor = true
        )
    }

    // Called within MapFragment: each takes one drawing off the map and forgets its handle.
    fun clearPointLine() {
        // Removes the flown-track line; the next drawRouteLine then draws it anew from the full
        // path.
        mapViewModel.routeLine?.let { MapDelegate.getInstance().removeLine(it) }
        mapViewModel.routeLine = null
    }

    fun clearLinePreview() {
        // Removes the dashed home line kept under lineBean.
        mapViewModel.lineBean()?.let { MapDelegate.getInstance().removeLine(it) }
        mapViewModel.lineBean(null)
    }

    fun clearFenceCircle() {
        // Removes both the circle and its outline, leaving the next updateCircleStyle to draw them
        // again.
        mapViewModel.biasBean()?.let { MapDelegate.getInstance().removeCircle(it) }
        mapViewModel.lineBiasBean()?.let { MapDelegate.getInstance().removeLine(it) }
        mapViewModel.biasBean(null)
        mapViewModel.lineBiasBean(null)
    }

    // Called within MapFragment (helper map4): the steps its observers, listeners and save callbacks name,
    // built from the drawings and handles above.
    private fun updateAircraftMarker(directToNorth: Float) {
        // Turns the remote-controller marker (pendingPoint) by the given angle; without that
        // marker nothing happens.
        mapViewModel.pendingPoint?.let { MapDelegate.getInstance().addPoint(it, PointStyle(directToNorth = directToNorth)) }
    }

    fun setVisibleFlag(visible: Boolean) { mapViewModel.visibleFlow.value = visible }

    /**
     * A null position leaves the camera where it is.
     */
    fun moveToLatLng(latLng: CommonLatLng?) { latLng?.let { MapDelegate.getInstance().moveCamera(it, null, true) } }

    /** The DEFINE panel widens to the full map and back. */
    fun onDefineClick(view: View) {
        // DEFINE switches to DEFINE_FULL; any other mode, including DEFINE_FULL, switches to
        // DEFINE.
        flightViewModel.updateMode(if (flightViewModel.currentMode == MapMode.DEFINE) MapMode.DEFINE_FULL else MapMode.DEFINE)
    }

    fun onFlightDisconnected() = clearPointLine()

    fun onDroneConnected() = refreshHome()

    fun resetSelection() = waypointViewModel.resetSelection()

    /** The flyable flag follows the drone, the pending point and the phone position. */
    fun refreshSettings() = updateFlyableState()

    /**
     * Set by updateRouteAltitude and placePoint before the waypoint and remote-controller redraws
     * they trigger.
     */
    private var routeAltitude = 0f

    fun updateRouteAltitude(alt: Float) {
        routeAltitude = alt
        refreshWaypoints(true)
    }

    fun placePoint(alt: Float) {
        routeAltitude = alt
        updateRemoterPoint(null)
    }

    fun refreshTakeoffPoint() {
        // The takeoff marker is redrawn only for a valid home point, using the last takeoffType.
        fenceViewModel.homePoint.value?.takeIf { it.hasValidHome() }?.let { placeTakeoffPoint(it.takeoffLatLng, takeoffType) }
    }

    fun refreshHome() {
        // A missing or invalid home point leaves the home icons unchanged.
        val home = fenceViewModel.homePoint.value ?: return
        if (!home.hasValidHome()) return
        // Confirmed homes are blue and others use the normal icon; the gray icon is set only by
        // locateHomeEvent.
        if (fenceViewModel.homeConfirmed.value == true) setBlueHomePoint(home.homeLatLng) else setHomePoint(home.homeLatLng)
    }

    fun clearWaypointLines() = clearLinePreview()

    fun hideFenceLayer() = clearFenceCircle()

    fun hideWaypointMarkers() {
        mapViewModel.takeoffMarker?.let { MapDelegate.getInstance().removePoint(it) }
        mapViewModel.takeoffMarker = null
    }

    fun hideWaypointPath() {
        mapViewModel.pullWireLine?.let { MapDelegate.getInstance().removeLine(it) }
        mapViewModel.pullWireLine = null
    }

    fun clearRouteAndHideLayers() {
        // Removes the route overlay; its null handle then stops the flightState observer from
        // running again.
        mapViewModel.routeOverlay?.let { MapDelegate.getInstance().removeLine(it) }
        mapViewModel.routeOverlay = null
    }

    fun stopBlinkAndCloseBalloon() {
        // Stops both blink loops by dropping their what-1 messages.
        blinkHandler.removeMessages(1)
        originLineBlinkHandler.removeMessages(1)
    }

    fun clearBlinkOverlays() = clearTargetAndOrigin()

    fun resetWaypointDisplay() {
        // Removes the home icon, the takeoff marker and the dashed home line together.
        clearHomePoint()
        hideWaypointMarkers()
        clearWaypointLines()
    }

    fun clearRouteAndPoints() {
        // Removes the flown track, the blue home icon and the takeoff marker.
        clearPointLine()
        clearBlueHomePoint()
        hideWaypointMarkers()
    }

    fun updateFenceData() = refreshNoFlyZones(true)

    /**
     * Null points are skipped; reloadAllWaypoints empties realPath again.
     */
    fun updateRoutePath(point: CommonLatLng?) { point?.let { waypointViewModel.realPath.add(it) } }

    fun refreshWaypointTimestamp(time: Long) = waypointViewModel.setTaskDate(time)

    /** The cached bitmap of the last capture is dropped before a new one is taken. */
    fun clearOverlays() {
        cachedBitmap = null
    }

    fun onSnapshotTaken(snapshot: Any?, result: (Bitmap?) -> Unit) {
        clearOverlays()
        // A snapshot that is not a Bitmap gives null to the result callback.
        cachedBitmap = snapshot as? Bitmap
        result(cachedBitmap)
    }

    /** Copies the cached route to [dst], then loads the temp task [id] and redraws it. */
    suspend fun copyFileAsync(src: String, dst: String, id: Long) {
        // Because of the && the task is loaded only after the copy succeeds, and it is drawn only
        // when the load succeeds too.
        if (FileUtil.writeFileText(dst, FileUtil.readFileText(src)) && waypointViewModel.loadDefaultTask(id)) {
            withContext(Dispatchers.Main) { loadData(this@MapFragment, id) }
        }
    }

    fun saveWithImage(image: String) = saveWaypointTask(image)

    fun saveFile(name: String) {
        // The route is saved under the given name first. Then the screenshot is captured and
        // saved, and its file name becomes the task image stored by saveWaypointTask.
        waypointViewModel.saveToFile(name)
        captureScreenshot { bitmap -> saveBitmap(bitmap) { image -> saveWaypointTask(image) } }
    }

    fun saveAndExit(name: String) {
        // The exit flag is set before saving starts, so the save chain runs with it already set.
        waypointViewModel.updateExitFlag(true)
        saveFile(name)
    }

    /** Asks for the route's name; an empty name is not passed on. */
    fun showSaveDialog(callback: (String) -> Unit) {
        // Uses a plain EditText; the name is trimmed, and Cancel or a blank name skips the
        // callback.
        val input = android.widget.EditText(requireContext()).apply { id = R.id.edit_text }
        android.app.AlertDialog.Builder(requireContext())
            .setView(input)
            .setPositiveButton(R.string.Button_Save) { _, _ ->
                input.text.toString().trim().takeIf { it.isNotEmpty() }?.let(callback)
            }
            .setNegativeButton(R.string.Button_Cancel, null)
            .show()
    }

    /**
     * An alias for flightViewModel; observeViewModels reads waypointStateLive through it.
     */
    private val missionViewModel get() = flightViewModel
}
