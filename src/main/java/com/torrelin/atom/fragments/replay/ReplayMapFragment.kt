/*
 * Shows a flight on a map. It creates a map controller, registers it with the MapDelegate
 * singleton, and draws markers, route lines, a fence circle and no-fly zones from LiveData held in
 * two view models. Observers on the activity-scoped DroneStateViewModel turn incoming positions,
 * route lists and fence states into draw, update or remove calls. Each overlay handle is kept in a
 * field of the fragment-scoped NoFlyZoneViewModel, so later emissions update or remove that
 * overlay instead of drawing a second one. No-fly zones are parsed off the main thread, then each
 * sub-area is tested and posted to one of two LiveData streams, one that draws zones and one that
 * erases them. Map-dependent work waits for mapReady, which is set only in the map click callback,
 * and lifecycle callbacks are forwarded to the delegate.
 */
package com.torrelin.atom.fragments.replay

import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.lorrovia.common.base.BaseFragment
import com.zenlenix.bean.CommonLatLng
import com.zenlenix.log.LogUtil
import com.torrelin.atom.bean.Circle
import com.torrelin.atom.bean.FlyFenceColor
import com.torrelin.atom.bean.NoFlyZoneBean
import com.torrelin.map.bean.CircleStyle
import com.torrelin.map.bean.LineJoinType
import com.torrelin.map.bean.LineStyle
import com.torrelin.map.bean.PointStyle
import com.torrelin.map.bean.PolygonStyle
import com.torrelin.map.utils.MapUtil
import com.torrelin.map.utils.NoFlyZoneUtil
import com.torrelin.resource.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.FeatureFlags
import unnamed.AnchorType
import unnamed.ConnectState
import unnamed.ConnectStatus
import unnamed.DroneStateViewModel
import unnamed.FragmentReplayMapBinding
import unnamed.MapAnchor
import unnamed.MapDelegate
import unnamed.MapStyle
import unnamed.MapboxMapController
import unnamed.MarkerType
import unnamed.NoFlyZoneViewModel
import unnamed.PreferenceStore.PreferenceStoreFactory
import unnamed.ResourceHelper
import unnamed.NoFlyZoneShape

class ReplayMapFragment : BaseFragment<FragmentReplayMapBinding>() {

    /**
     * Static accessors expose private members to Java callers. triggerLoadNoFlyZones runs the same
     * guarded loader as the handler, so it does nothing while the zone list is empty or the map is
     * not ready.
     */
    companion object {
        @JvmStatic fun viewModelOf(fragment: ReplayMapFragment) = fragment.replayViewModel
        @JvmStatic fun mapDataOf(fragment: ReplayMapFragment) = fragment.mapDataViewModel
        @JvmStatic fun getHandler(fragment: ReplayMapFragment): Handler = fragment.handler
        @JvmStatic fun isDataLoading(fragment: ReplayMapFragment) = fragment.loadingNoFly
        @JvmStatic fun triggerLoadNoFlyZones(fragment: ReplayMapFragment) = fragment.loadNoFlyZones()
    }

    /**
     * Fragment-scoped store for the parsed zone list and for every overlay handle drawn here. The
     * handle fields are set and nulled only through the show, draw and clear methods below.
     */
    private val replayViewModel: NoFlyZoneViewModel by viewModels<NoFlyZoneViewModel>()
    /**
     * Activity-scoped, so its LiveData is shared with the activity; it supplies every position,
     * route list and state this fragment draws.
     */
    private val mapDataViewModel by activityViewModels<DroneStateViewModel>()

    /**
     * Created in initData and handed to MapDelegate. All later map calls in this class go through
     * MapDelegate.getInstance(), not through this field.
     */
    private var mapHelper: MapboxMapController? = null

    /**
     * Records the type argument of the last showTakeoffPoint call.
     */
    private var takeoffType = 0
    /**
     * Gate for map-dependent work: loadNoFlyZones and the modeState observer do nothing until this
     * is true. It is set only in the map click callback.
     */
    private var mapReady = false
    /**
     * Set inside the loader coroutine and cleared one second after the loop ends or fails; while
     * it is true, handler message 1 does not start another load.
     */
    private var loadingNoFly = false
    /**
     * Last style applied to the map. It starts at NORMAL, so a first NORMAL emission from uiState
     * makes no setMapStyle call.
     */
    private var mapStyle = MapStyle.NORMAL

    // Message 1 triggers loading of the no-fly zones once the map is ready
    private val handler = object : Handler(Looper.getMainLooper()) {
        // Messages with any other what code are ignored after the base Handler handling.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // This reads loadingNoFly on the main thread while the loader sets it from an IO
            // coroutine, so it only blocks a new load once that coroutine has begun running.
            if (msg.what == 1 && !loadingNoFly) {
                loadNoFlyZones()
            }
        }
    }

    /**
     * Inflates without attaching to the container; the fragment framework attaches the returned
     * root view.
     */
    override fun onCreateViewBinding(inflater: LayoutInflater,
                                     container: ViewGroup?
    ) = FragmentReplayMapBinding.inflate(inflater,container,false)

    override fun initData() {
        // Uses requireContext(), so initData must run while the fragment is attached.
        mapHelper = MapboxMapController(requireContext())
        // Registers the controller just created; every drawing and camera call in this class goes
        // through this delegate singleton.
        MapDelegate.getInstance().setMapDelegate(mapHelper!!)
        MapDelegate.getInstance().setUiSettings()

        // Parses zones for the current country code on IO, appends them to noFlyZones, then calls
        // loadNoFlyZones on Main. If the map is not ready yet, that call returns early, and the
        // handler message sent from the click callback performs the load later.
        lifecycleScope.launch(Dispatchers.IO) {
            val noFlyZones = NoFlyZoneUtil.parseNoFlyZoneJson(MapUtil.getCountryCode())
            replayViewModel.noFlyZones.addAll(noFlyZones)
            withContext(Dispatchers.Main) {
                loadNoFlyZones()
            }
        }

        // The callback can run many times. Each run redraws both routes, marks the map ready and
        // reschedules the zone load.
        MapDelegate.getInstance().setMapClickListener {
            // launch without a dispatcher uses lifecycleScope's main dispatcher, so these draws
            // run after this callback returns.
            lifecycleScope.launch {
                drawFlightRoute()
                drawTrackRoute()
            }
            mapReady = true
            // Removing pending messages before sending debounces the load. For example, clicks at
            // 0 ms and 600 ms leave a single message due at 1600 ms.
            handler.run {
                removeMessages(1)
                val obtainMessage = obtainMessage()
                obtainMessage.what = 1
                sendMessageDelayed(obtainMessage,1000)
            }
        }

        // A valid home location sets defaultCircle, which makes loadNoFlyZones test zones against
        // this circle. initData runs on the main thread, so the Main-dispatched call in the
        // coroutine above cannot run before this assignment.
        if (FeatureFlags.homeLocation.isValid()){
            replayViewModel.defaultCircle = Circle(FeatureFlags.homeLocation.toCommonLatLng(),
                FeatureFlags.radius)
        }
        // Restores the saved style, passing code 0 to MapStyle.fromCode when nothing is stored.
        // The uiState observer then redraws the flight path and applies the style.
        mapDataViewModel.uiState.value =
            MapStyle.fromCode(PreferenceStoreFactory.get().get("key_map_style_type", 0))
    }

    override fun initListener() {
        // Each button forwards to a private handler; opening either panel also hides the other
        // one.
        mBind.run {
            layerButton.setOnClickListener { toggleLayerPanel(it) }
            mapTypeButton.setOnClickListener { toggleMapTypePanel(it) }
            mapTypePanel.standardButton.setOnClickListener { selectStandardMapType(it) }
            mapTypePanel.satelliteButton.setOnClickListener { selectSatelliteMapType(it) }
            mapTypePanel.nightButton.setOnClickListener { selectNightMapType(it) }
            layerPanel.locateHomeButton.setOnClickListener { locateHomePoint(it) }
            layerPanel.locateDroneButton.setOnClickListener { locateDrone(it) }
            layerPanel.locateCurrentButton.setOnClickListener { locateCurrentPosition(it) }
        }
    }

    override fun initObserver() {
        // Any other connect state leaves the fence circle as it is.
        mapDataViewModel.connectState.observe(this) { state ->
            if (state == ConnectState.FLIGHT_CONNECT) {
                clearFenceOverlays()
            }
        }
        // Any error emission clears every marker, the fence and the flight path. The track route
        // line and the no-fly zone overlays stay in place.
        mapDataViewModel.errorTracker.observe(this) {
            clearTakeoffOverlay()
            clearPointOverlays()
            clearRcPoint()
            clearDronePoint()
            clearFenceOverlays()
            clearFlightPath()
        }
        // Null styles are ignored. The flight path is redrawn first because its texture depends on
        // uiState, then the style is applied only if it changed.
        mapDataViewModel.uiState.observe(this) { type ->
            type?.let {
                drawFlightRoute()
                setMapStyle(it)
            }
        }
        // Draw stream for sub-areas that loadNoFlyZones found relevant. A null sub-model, or a
        // shape that is neither circle nor polygon, draws nothing.
        replayViewModel.noFlyZoneLiveData.observe(this) {
            val subAreas = it.noFlyZoneSubModel
            when (subAreas?.shape) {
                NoFlyZoneShape.CIRCLE.value -> {
                    // Skips the draw when this bean is already a key, so a repeated equal emission
                    // adds no second overlay.
                    if (!replayViewModel.circleZoneMap.containsKey(it)) {
                        val map = MapDelegate.getInstance().drawCircle(
                            CircleStyle(
                                center = CommonLatLng(subAreas.lat,
                                    subAreas.lng),
                                radiusMeters = subAreas.radius.toDouble(),
                                strokeWidth = 3f,
                                strokeColor = getFenceStrokeColor(subAreas.level,
                                    subAreas.height),
                                fillColor = getFenceFillColor(subAreas.level,
                                    subAreas.height)
                            )
                        )
                        // drawCircle may return null. Its map can carry a "circle" handle and a
                        // "line" handle, and each is stored under the same bean so the erase
                        // stream can find both.
                        if (null != map){
                            map["circle"]?.run {
                                replayViewModel.circleZoneMap[it] = this
                            }
                            map["line"]?.run {
                                replayViewModel.circleOverlayMap[it] = this
                            }
                        }
                    }
                }

                // Both polygon shape codes are drawn the same way.
                NoFlyZoneShape.POLYGON.value ,NoFlyZoneShape.POLYGON2.value -> {
                    if (!replayViewModel.polygonZoneMap.containsKey(it)) {
                        val polygonPoints = subAreas.polygon_points
                        // A polygon without points is neither drawn nor recorded, so a later
                        // emission for it tries again.
                        if (null != polygonPoints) {
                            val map = MapDelegate.getInstance().drawPolygon(
                                PolygonStyle(
                                    points = polygonPoints,
                                    outlineColor = getFenceStrokeColor(subAreas.level,
                                        subAreas.height),
                                    fillColor = getFenceFillColor(subAreas.level,
                                        subAreas.height),
                                    outlineWidth = 3F
                                )
                            )
                            // Same handle split as the circle case: fill handles go to
                            // polygonZoneMap and outline handles to polygonOverlayMap.
                            if (null != map){
                                map["polygon"]?.run {
                                    replayViewModel.polygonZoneMap[it] = this
                                }
                                map["line"]?.run {
                                    replayViewModel.polygonOverlayMap[it] = this
                                }
                            }
                        }
                    }
                }
            }
        }
        // Erase stream for sub-areas that failed the test in loadNoFlyZones. Each emission removes
        // the fill and outline stored under that bean, if any exist.
        replayViewModel.zoneStateLiveData.observe(this) {
            val subAreas = it.noFlyZoneSubModel
            when (subAreas.shape) {
                NoFlyZoneShape.CIRCLE.value -> {
                    if (replayViewModel.circleZoneMap.containsKey(it)) {
                        // Removing through the entry iterator lets the loop delete from the map
                        // while walking it without a ConcurrentModificationException. The map
                        // overlay is removed right after its entry.
                        replayViewModel.circleZoneMap.entries.iterator().run {
                            while (hasNext()) {
                                val overlay = next()
                                if (overlay.key == it) {
                                    remove()
                                    MapDelegate.getInstance().removeCircle(overlay.value)
                                }
                            }
                        }
                    }
                    // Outline handles live in a separate map, so they need their own removal pass.
                    if (replayViewModel.circleOverlayMap.containsKey(it)) {
                        replayViewModel.circleOverlayMap.entries.iterator().run {
                            while (hasNext()) {
                                val overlay = next()
                                if (overlay.key == it) {
                                    remove()
                                    MapDelegate.getInstance().removeLine(overlay.value)
                                }
                            }
                        }
                    }
                }
                // Polygon removal mirrors the circle case but uses removePolygon for the fill.
                NoFlyZoneShape.POLYGON.value ,NoFlyZoneShape.POLYGON2.value-> {
                    if (replayViewModel.polygonZoneMap.containsKey(it)) {
                        replayViewModel.polygonZoneMap.entries.iterator().run {
                            while (hasNext()) {
                                val overlay = next()
                                if (overlay.key == it) {
                                    remove()
                                    MapDelegate.getInstance().removePolygon(overlay.value)
                                }
                            }
                        }
                    }
                    // Polygon outlines are removed with removeLine, like circle outlines.
                    if (replayViewModel.polygonOverlayMap.containsKey(it)) {
                        replayViewModel.polygonOverlayMap.entries.iterator().run {
                            while (hasNext()) {
                                val overlay = next()
                                if (overlay.key == it) {
                                    remove()
                                    MapDelegate.getInstance().removeLine(overlay.value)
                                }
                            }
                        }
                    }
                }
            }
        }
        // Supplies the position of the RC marker. Emissions are ignored until the map is ready,
        // and a null value removes the marker. A null cameraState falls back to 0f for both the
        // rotation and the range check.
        mapDataViewModel.modeState.observe(this) { commonLatLng ->
            if (mapReady){
                if (null == commonLatLng){
                    clearRcPoint()
                }else{
                    rotateOverlays(mapDataViewModel.cameraState.value ?: 0f)
                    locatePhoto(commonLatLng,mapDataViewModel.cameraState.value ?: 0f)
                }
            }
        }
        // Decides which home and takeoff markers show. Example: takeoffPoint set,
        // isDefineHomePoint true, homePoint null; the takeoff marker is drawn, take stays false,
        // and the block at the end removes it again together with the point markers.
        mapDataViewModel.lowFrequencyData.observe(this) {
            var take = false
            if (null != it.takeoffPoint) {
                // With a defined home point, the takeoff marker stays. A dynamicHomeState of 1
                // selects the blue centred home icon; any other value selects the standard home
                // icon.
                if (it.isDefineHomePoint()) {
                    showTakeoffPoint(it.takeoffPoint!!, 1)
                    if (null != it.homePoint) {
                        if (it.dynamicHomeState == 1) {
                            showDynamicHomePoint(it.homePoint!!)
                        } else {
                            showHomePoint(it.homePoint!!)
                        }
                        take = true
                    }
                } else {
                    // Without a defined home point, the standard home icon is drawn at the takeoff
                    // point. The takeoff marker, the showDynamicHomePoint marker and routeEnd are
                    // then cleared.
                    showHomePoint(it.takeoffPoint!!)
                    clearTakeoffOverlay()
                    clearHomePoint()
                    clearTargetPoint()
                    take = true
                }
            }
            // Reached when there is no takeoff point, or when a defined home point has no
            // homePoint value; the takeoff and point markers are removed.
            if (!take) {
                clearTakeoffOverlay()
                clearPointOverlays()
            }
        }
        // Moves the drone marker and sets its heading; a null location leaves the marker where it
        // was.
        mapDataViewModel.takeoffStateLive.observe(this) {
            it.location?.run {
                showDronePoint(this, it.directToNorth.toFloat())
            }
        }
        // Each of these three observers ignores the emitted value; its draw method reads the
        // current LiveData value instead.
        mapDataViewModel.homeState.observe(this) {
            updateFenceDrawing()
        }
        mapDataViewModel.warningState.observe(this) {
            drawTrackRoute()
        }
        mapDataViewModel.sensorState.observe(this) {
            drawFlightRoute()
        }
    }

    /**
     * Draws or updates the fence circle around takeoffState, using selectedPage as the radius in
     * meters and a stroke colour from fenceColorOf. If homeState or takeoffState has no value,
     * nothing changes and any existing fence stays.
     */
    private fun updateFenceDrawing() {
        mapDataViewModel.homeState.value?.run {
            val colorText = fenceColorOf(status)
            when (status) {
                ConnectStatus.NOTH -> {
                    clearFenceOverlays()
                }
                else -> {
                    mapDataViewModel.takeoffState.value?.run {
                        drawFenceCircle(
                            CircleStyle(
                                center = this,
                                radiusMeters = mapDataViewModel.selectedPage.toDouble(),
                                strokeWidth = 12f,
                                strokeColor = colorText.withColor()
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Removes the fence fill and outline and nulls both handles, so the next drawFenceCircle call
     * creates them again.
     */
    private fun clearFenceOverlays() {
        replayViewModel.targetPoint?.run {
            MapDelegate.getInstance().removeCircle(this)
            replayViewModel.targetPoint = null
        }
        replayViewModel.originPoint?.run {
            MapDelegate.getInstance().removeLine(this)
            replayViewModel.originPoint = null
        }
    }

    /**
     * Maps the fence status to a colour. NORMAL and every unlisted status share the same values,
     * TOUCH and KEEP each have their own, and all use alpha 102.
     */
    private fun fenceColorOf(fenceEnum: ConnectStatus): FlyFenceColor {
        return when (fenceEnum) {
            ConnectStatus.NORMAL -> FlyFenceColor(
                red = 33,
                green = 213,
                blue = 37,
                alpha = 102
            )

            ConnectStatus.TOUCH -> FlyFenceColor(
                red = 255,
                green = 119,
                blue = 30,
                alpha = 102
            )

            ConnectStatus.KEEP -> FlyFenceColor(
                red = 255,
                green = 3,
                blue = 18,
                alpha = 102
            )

            else -> FlyFenceColor(
                red = 33,
                green = 213,
                blue = 37,
                alpha = 102
            )
        }
    }

    /**
     * Clears the showDynamicHomePoint marker (lastTapped), the showHomePoint marker (routeStart)
     * and routeEnd. The takeoff, drone and RC markers are kept.
     */
    private fun clearPointOverlays() {
        clearHomePoint()
        clearDirectionPoint()
        clearTargetPoint()
    }

    /**
     * Does nothing when takeoffStateLive has no value. With valid drone and RC positions,
     * isInRange selects the paired or normal icons for both markers; the rotation is truncated to
     * Int first, so 45.9f becomes 45.
     */
    private fun locatePhoto(commonLatLng: CommonLatLng,deviceRotate: Float) {
        mapDataViewModel.takeoffStateLive.value?.run {
            if (this.hasValidLocation() && commonLatLng.isValid()){
                val inRange = MapDelegate.getInstance().isInRange(commonLatLng,this.location!!,deviceRotate.toInt())
                showRcPoint(commonLatLng,if (inRange) R.mipmap.icon_remoter_point_pair else R.mipmap.icon_remoter_point_normal)
                showDronePoint(this.location!!,this.directToNorth.toFloat(),if (inRange) R.mipmap.icon_drone_enable_pair else R.mipmap.icon_drone_enable_normal)
            }else{
                // Without a valid drone location, only a valid RC position is shown, always with
                // the normal icon.
                if (commonLatLng.isValid()){
                    showRcPoint(commonLatLng,R.mipmap.icon_remoter_point_normal)
                }
            }
        }
    }

    /**
     * The first call draws the marker with icon_remoter_point_normal, whatever resId is. Later
     * calls pass the new position plus an icon decoded from resId, which is null when resId is
     * null.
     */
    private fun showRcPoint(commonLatLng: CommonLatLng,resId: Int?) {
        if (null == replayViewModel.pendingPoint) {
            replayViewModel.pendingPoint =
                MapDelegate.getInstance().drawPoint(PointStyle(
                    position = commonLatLng,
                    iconBitmap = BitmapFactory.decodeResource(requireContext().resources,
                        R.mipmap.icon_remoter_point_normal),
                    anchor = MapAnchor(AnchorType.CENTER, floatArrayOf(0.5f,0.5f)),
                    directToNorth = mapDataViewModel.cameraState.value,
                    code = MarkerType.RC_POINT.code
                ))
            // The camera moves only on the first draw, so later position updates do not pull the
            // view back to the RC marker.
            MapDelegate.getInstance().moveCamera(commonLatLng, 17.0f)
        } else {
            replayViewModel.pendingPoint?.run {
                MapDelegate.getInstance().addPoint(
                    this,
                    PointStyle(
                        position = commonLatLng,
                        iconBitmap = resId?.let { BitmapFactory.decodeResource(requireContext().resources, it) }
                    )
                )
            }
        }
    }

    /**
     * Removes the showDynamicHomePoint marker and routeEnd, then draws the standard home icon or
     * moves the existing one.
     */
    private fun showHomePoint(commonLatLng: CommonLatLng) {

        clearHomePoint()
        clearTargetPoint()

        val pointStyle = PointStyle(
            position = commonLatLng,
            iconBitmap = BitmapFactory.decodeResource(requireContext().resources, R.mipmap.icon_map_home),
            anchor = MapAnchor(AnchorType.BOTTOM, floatArrayOf(0.5f,1f)),
            code = MarkerType.HOME_POINT.code
        )

        replayViewModel.run {
            if (null == routeStart) {
                routeStart = MapDelegate.getInstance().drawPoint(pointStyle)
            } else {
                // The update style carries only the position; the icon, anchor and marker code are
                // set only on the first draw.
                MapDelegate.getInstance().addPoint(routeStart!!, PointStyle(commonLatLng))
            }
        }
    }

    /**
     * Counterpart to showHomePoint for dynamicHomeState 1. It removes the standard home marker and
     * routeEnd, then draws or moves the blue centred marker in lastTapped, using the camera
     * heading.
     */
    private fun showDynamicHomePoint(commonLatLng: CommonLatLng) {
        clearDirectionPoint()
        clearTargetPoint()
        val pointAnchor = MapAnchor(AnchorType.CENTER, floatArrayOf(0.5f,0.5f))
        val pointStyle = PointStyle(
            position = commonLatLng,
            iconBitmap = BitmapFactory.decodeResource(requireContext().resources, R.mipmap.icon_home_point_blue),
            anchor = pointAnchor,
            directToNorth = mapDataViewModel.cameraState.value,
            code = MarkerType.HOME_POINT.code
        )
        replayViewModel.run {
            if (null == lastTapped) {
                lastTapped =
                    MapDelegate.getInstance().drawPoint(pointStyle)
            } else {

                lastTapped?.run {
                    MapDelegate.getInstance().addPoint(this, PointStyle(commonLatLng))
                }
            }
        }
    }

    /**
     * Always uses the gray takeoff icon. Unlike the home markers, updates pass the full style,
     * including icon, anchor and code.
     */
    private fun showTakeoffPoint(commonLatLng: CommonLatLng, type: Int) {
        takeoffType = type
        val icon = R.mipmap.icon_map_takeoff_gray
        val pointStyle = PointStyle(
            position = commonLatLng,
            iconBitmap = BitmapFactory.decodeResource(requireContext().resources, icon),
            anchor = MapAnchor(AnchorType.BOTTOM, floatArrayOf(0.5f,1f)),
            code = MarkerType.TAKEOFF_POINT.code
        )
        replayViewModel.run {
            if (null == hoverPoint) {
                hoverPoint = MapDelegate.getInstance().drawPoint(pointStyle)
            } else {
                MapDelegate.getInstance().addPoint(hoverPoint!!, pointStyle)
            }
        }
    }

    /**
     * The first draw always uses icon_drone_enable_normal with the given heading. On updates, a
     * null resId sends position and heading; a non-null resId sends position and icon, with no
     * heading in that style.
     */
    private fun showDronePoint(commonLatLng: CommonLatLng,
                               directToNorth: Float,
                               resId: Int? = null) {
        replayViewModel.run {
            if (null == draggedPoint) {
                draggedPoint = MapDelegate.getInstance().drawPoint(
                    PointStyle(
                        position = commonLatLng,
                        iconBitmap = BitmapFactory.decodeResource(requireContext().resources, R.mipmap.icon_drone_enable_normal),
                        anchor = MapAnchor(AnchorType.CENTER, floatArrayOf(0.5f,0.5f)),
                        directToNorth = directToNorth,
                        code = MarkerType.FLY_POINT.code
                    )
                )
            } else {
                draggedPoint?.let { point ->
                    if (null == resId) {
                        MapDelegate.getInstance().addPoint(
                            point,
                            PointStyle(
                                position = commonLatLng,
                                directToNorth = directToNorth,
                            )
                        )
                    } else {
                        MapDelegate.getInstance().addPoint(
                            point,
                            PointStyle(
                                position = commonLatLng,
                                iconBitmap = BitmapFactory.decodeResource(requireContext().resources, resId)
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Draws warningState as the track line, which needs at least two points. A null value, an
     * empty list or a one-point list removes the existing track line instead.
     */
    private fun drawTrackRoute() {
        mapDataViewModel.warningState.value?.run {
            this
        } ?.takeIf { it.size > 1 }
            ?.let { list ->
                drawRouteLine(
                    LineStyle(
                        points = list,
                        width = ResourceHelper.dp2px(requireContext(), 4f),
                        code = MarkerType.ROUTE_LINE.code,
                        bitmap = R.mipmap.icon_flightpath_textrue_mapbox3,
                        joinType = LineJoinType.ROUND,
                    )
                )
            }
            ?: clearRouteLine()
    }

    /**
     * Same two-point rule for sensorState. The texture is mapbox2 for SATELLITE and NIGHT and
     * mapbox1 otherwise, so a style change needs this redraw.
     */
    private fun drawFlightRoute() {
        mapDataViewModel.sensorState.value?.run {
            this
        }
            ?.takeIf { it.size > 1 }
            ?.let { list ->
                drawFlightPath(
                    LineStyle(
                        points = list,
                        width = ResourceHelper.dp2px(requireContext(), 4f),
                        code = MarkerType.ALL_ROUTE.code,
                        bitmap = if (mapDataViewModel.uiState.value == MapStyle.SATELLITE || mapDataViewModel.uiState.value == MapStyle.NIGHT) {
                            R.mipmap.icon_flightpath_textrue_mapbox2
                        } else {
                            R.mipmap.icon_flightpath_textrue_mapbox1
                        },
                        joinType = LineJoinType.ROUND,
                    )
                )
            }
            ?: clearFlightPath()
    }

    /**
     * Skips the delegate call when the style is unchanged, so repeated emissions of one style do
     * not reapply it.
     */
    private fun setMapStyle(style: MapStyle) {
        if (this.mapStyle != style) {
            mapStyle = style
            MapDelegate.getInstance().setMapStyle(mapStyle)
        }
    }

    /**
     * The delegate receives the saved state before its map view is added to mapContainer.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        MapDelegate.getInstance().onCreate(savedInstanceState)
        mBind.mapContainer.addView(MapDelegate.getInstance().getMapView() as View)
    }

    /**
     * Removing all handler messages stops a pending delayed zone load from running after destroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        MapDelegate.getInstance().onDestroy()
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * This and the pause, resume and save callbacks below forward to the delegate, so the map
     * follows the fragment's lifecycle.
     */
    override fun onLowMemory() {
        super.onLowMemory()
        MapDelegate.getInstance().onLowMemory()
    }

    override fun onPause() {
        super.onPause()
        MapDelegate.getInstance().onPause()
    }

    override fun onResume() {
        super.onResume()
        MapDelegate.getInstance().onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        MapDelegate.getInstance().onSaveInstanceState(outState)
    }

    /**
     * 切换图层面板显示
     */
    private fun toggleLayerPanel(view: View) {
        // Flips the layer panel and always hides the map type panel, so at most one panel is
        // visible afterwards.
        if (mBind.layerPanel.root.visibility == View.VISIBLE) {
            mBind.layerPanel.root.visibility = View.GONE
        } else {
            mBind.layerPanel.root.visibility = View.VISIBLE
        }
        mBind.mapTypePanel.root.visibility = View.GONE
    }

    /**
     * 切换地图类型面板显示
     */
    private fun toggleMapTypePanel(view: View) {
        // When the panel opens, the button whose MapStyle name equals getMapName() gets its
        // selected background, and the other two get none.
        if (mBind.mapTypePanel.root.visibility == View.VISIBLE) {
            mBind.mapTypePanel.root.visibility = View.GONE
        } else {
            mBind.mapTypePanel.root.visibility = View.VISIBLE
            mBind.mapTypePanel.run {
                standardButton.background = if (MapDelegate.getInstance().getMapName() == MapStyle.NORMAL.name) ContextCompat.getDrawable(requireContext(), R.mipmap.icon_map_type_standard_selected) else null
                satelliteButton.background = if (MapDelegate.getInstance().getMapName() == MapStyle.SATELLITE.name) ContextCompat.getDrawable(requireContext(), R.mipmap.icon_map_type_satellite_selected) else null
                nightButton.background = if (MapDelegate.getInstance().getMapName() == MapStyle.NIGHT.name) ContextCompat.getDrawable(requireContext(), R.mipmap.icon_map_type_hybrid_selected) else null
            }
        }
        mBind.layerPanel.root.visibility = View.GONE
    }

    /**
     * 定位到当前位置
     */
    private fun locateCurrentPosition(view: View) {
        // Hides the panel, then centres on takeoffState at zoom 17; if it has no value the camera
        // stays put.
        mBind.layerPanel.root.visibility = View.GONE
        mapDataViewModel.takeoffState.value?.run {
            MapDelegate.getInstance().moveCamera(this,17f)
        }
    }

    /**
     * 选择标准地图类型
     */
    private fun selectStandardMapType(view: View) {
        // Setting uiState triggers its observer, which redraws the flight path and applies the
        // style. The code is saved under the key that initData reads.
        mBind.mapTypePanel.root.visibility = View.GONE
        mapDataViewModel.uiState.value = MapStyle.NORMAL
        PreferenceStoreFactory.get().put("key_map_style_type", MapStyle.NORMAL.code)
    }

    /**
     * 选择卫星地图类型
     */
    private fun selectSatelliteMapType(view: View) {
        // Same flow as the standard button, with SATELLITE.
        mBind.mapTypePanel.root.visibility = View.GONE
        mapDataViewModel.uiState.value = MapStyle.SATELLITE
        PreferenceStoreFactory.get().put("key_map_style_type", MapStyle.SATELLITE.code)
    }

    /**
     * 选择混合地图类型
     */
    private fun selectNightMapType(view: View) {
        // Same flow as the standard button, with NIGHT.
        mBind.mapTypePanel.root.visibility = View.GONE
        mapDataViewModel.uiState.value = MapStyle.NIGHT
        PreferenceStoreFactory.get().put("key_map_style_type", MapStyle.NIGHT.code)
    }

    /**
     * 定位到遥控器位置
     */
    private fun locateHomePoint(view: View) {
        // Centres on modeState, the same value the RC marker is drawn from.
        mBind.layerPanel.root.visibility = View.GONE
        mapDataViewModel.modeState.value?.run {
            MapDelegate.getInstance().moveCamera(this,17f)
        }
    }

    /**
     * 定位到飞机位置
     */
    private fun locateDrone(view: View) {
        mBind.layerPanel.root.visibility = View.GONE
        // The camera moves only when there is a drone state and it has a location.
        mapDataViewModel.takeoffStateLive.value?.run {
            location?.run {
                MapDelegate.getInstance().moveCamera(this,17f)
            }
        }
    }

    /**
     * Passes the rotation to setPointScale for the RC marker, and for the lastTapped marker only
     * while isDynamicHomeState is true.
     */
    private fun rotateOverlays(rotate: Float) {
        val isDynamicHome = mapDataViewModel.isDynamicHomeState
        replayViewModel.run {
            pendingPoint?.run {
                MapDelegate.getInstance().setPointScale(this,rotate)
            }
            if (isDynamicHome){
                lastTapped?.run {
                    MapDelegate.getInstance().setPointScale(this,rotate)
                }
            }
        }
    }

    /**
     * Removes lastTapped, the marker drawn by showDynamicHomePoint, and nulls it so the next show
     * call draws a new one.
     */
    private fun clearHomePoint(){
        replayViewModel.run {
            if (null != lastTapped) {
                MapDelegate.getInstance().removePoint(lastTapped!!)
                lastTapped = null
            }
        }
    }

    /**
     * Removes routeStart, the marker drawn by showHomePoint.
     */
    private fun clearDirectionPoint() {
        replayViewModel.run {
            if (null != routeStart) {
                MapDelegate.getInstance().removePoint(routeStart!!)
                routeStart = null
            }
        }
    }

    /**
     * Removes routeEnd when it is set and nulls the handle.
     */
    private fun clearTargetPoint() {
        replayViewModel.run {
            if (null != routeEnd) {
                MapDelegate.getInstance().removePoint(routeEnd!!)
                routeEnd = null
            }
        }
    }

    /**
     * Removes the drone marker; the next showDronePoint draws it again with the default icon.
     */
    private fun clearDronePoint() {
        replayViewModel.run {
            if (null != draggedPoint) {
                MapDelegate.getInstance().removePoint(draggedPoint!!)
                draggedPoint = null
            }
        }
    }

    /**
     * Removes the takeoff marker drawn by showTakeoffPoint.
     */
    private fun clearTakeoffOverlay() {
        replayViewModel.run {
            if (null != hoverPoint) {
                MapDelegate.getInstance().removePoint(hoverPoint!!)
                hoverPoint = null
            }
        }
    }

    /**
     * Removes the RC marker, so the next showRcPoint draws it again and moves the camera.
     */
    private fun clearRcPoint() {
        replayViewModel.run {
            if (null != pendingPoint) {
                MapDelegate.getInstance().removePoint(pendingPoint!!)
                pendingPoint = null
            }
        }
    }

    /**
     * Removes the track line held in pendingZone.
     */
    private fun clearRouteLine() {
        replayViewModel.run {
            if (null != pendingZone) {
                MapDelegate.getInstance().removeLine(pendingZone!!)
                pendingZone = null
            }
        }
    }

    /**
     * The first call draws the track line; later calls restyle the same line with new points and
     * texture.
     */
    private fun drawRouteLine(style: LineStyle) {
        if (null == replayViewModel.pendingZone) {
            replayViewModel.pendingZone = MapDelegate.getInstance().drawLine(style)
        } else {
            MapDelegate.getInstance().updateLineStyle(replayViewModel.pendingZone!!, style)
        }
    }

    /**
     * Removes the flight path line held in selectedZone.
     */
    private fun clearFlightPath() {
        replayViewModel.run {
            if (null != selectedZone) {
                MapDelegate.getInstance().removeLine(selectedZone!!)
                selectedZone = null
            }
        }
    }

    /**
     * Same draw-or-restyle pattern as drawRouteLine, for the flight path.
     */
    private fun drawFlightPath(style: LineStyle) {
        if (null == replayViewModel.selectedZone) {
            replayViewModel.selectedZone = MapDelegate.getInstance().drawLine(style)
        } else {
            MapDelegate.getInstance().updateLineStyle(replayViewModel.selectedZone!!, style)
        }
    }

    /**
     * The first draw stores the fill and outline handles. Later calls pass both to addCircle, and
     * the outline may be null if drawCircle returned none.
     */
    private fun drawFenceCircle(style: CircleStyle) {
        if (null == replayViewModel.targetPoint) {
            val map = MapDelegate.getInstance().drawCircle(style)
            if (null != map){
                map["circle"]?.run {
                    replayViewModel.targetPoint = this
                }
                map["line"]?.run {
                    replayViewModel.originPoint = this
                }
            }
        } else {
            MapDelegate.getInstance().addCircle(
                replayViewModel.targetPoint!!,
                replayViewModel.originPoint,
                style
            )
        }
    }

    /**
     * Fill colour by zone level: levels 0, 1 and 3 have their own colours. Level 2 uses the
     * height-limit fill when height is above 0, otherwise the no-fly fill; null or other levels
     * use the no-fly fill. Example: level 2 with height 120 gives height_limit_fill_color, and
     * with height 0 gives no_fly_fill_color.
     */
    private fun getFenceFillColor(level: Int?, height: Int) = requireContext().run {
        when (level) {
            0 -> ResourceHelper.getColor(this, R.color.color_29FF771E)
            1 -> ResourceHelper.getColor(this, R.color.color_290068D9)
            2 -> {
                if (height > 0f){
                    ResourceHelper.getColor(this, R.color.height_limit_fill_color)
                }else{
                    ResourceHelper.getColor(this, R.color.no_fly_fill_color)
                }
            }
            3 -> ResourceHelper.getColor(this, R.color.color_29FF0312)
            else -> ResourceHelper.getColor(this, R.color.no_fly_fill_color)
        }
    }

    /**
     * Stroke counterpart of getFenceFillColor, using the same level and height rules.
     */
    private fun getFenceStrokeColor(level: Int?, height: Int) = requireContext().run {
        when (level) {
            0 -> ResourceHelper.getColor(this, R.color.color_E6FF771E)
            1 -> ResourceHelper.getColor(this, R.color.color_E60068D9)
            2 -> {
                if (height > 0f){
                    ResourceHelper.getColor(this, R.color.height_limit_stroke_color)
                }else{
                    ResourceHelper.getColor(this, R.color.no_fly_stroke_color)
                }
            }
            3 -> ResourceHelper.getColor(this, R.color.color_E6FF0312)
            else -> ResourceHelper.getColor(this, R.color.no_fly_stroke_color)
        }
    }

    /**
     * Returns at once when no zones are parsed or before the map is ready. That is why the first
     * call from initData can do nothing and the handler message repeats it.
     */
    private fun loadNoFlyZones(){
        if (replayViewModel.noFlyZones.isEmpty()){
            return
        }
        if (!mapReady){
            return
        }
        // Runs on IO. Each sub-area is posted through withContext(Main), because LiveData values
        // must be set on the main thread, so the loop waits for every post.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                LogUtil.info("ReplayMapFragment", "开始加载禁飞区数据 size:${replayViewModel.noFlyZones.size}")
                loadingNoFly = true
                for (noFlyZone in replayViewModel.noFlyZones) {
                    // Zones with null sub_areas are skipped, and shapes other than circle and
                    // polygon are ignored.
                    noFlyZone.sub_areas?.forEach { subArea ->
                        when (subArea.shape) {
                            NoFlyZoneShape.CIRCLE.value -> {
                                // With a defaultCircle, a circular sub-area goes to the draw
                                // stream when isNearLine passes for its centre and radius against
                                // the home circle; otherwise it goes to the erase stream.
                                replayViewModel.defaultCircle?.run {
                                    if (MapDelegate.getInstance().isNearLine(CommonLatLng(subArea.lat, subArea.lng),
                                            subArea.radius,this.point, this.radius)) {
                                        withContext(Dispatchers.Main) {
                                            replayViewModel.noFlyZoneLiveData.value = NoFlyZoneBean(subArea)
                                        }
                                    } else {
                                        withContext(Dispatchers.Main) {
                                            replayViewModel.zoneStateLiveData.value = NoFlyZoneBean(subArea)
                                        }
                                    }
                                } ?: run {
                                    // Without a defaultCircle, isInCircle on the sub-area's centre
                                    // and radius decides instead.
                                    if (MapDelegate.getInstance().isInCircle(CommonLatLng(subArea.lat, subArea.lng),subArea.radius)){
                                        withContext(Dispatchers.Main) {
                                            replayViewModel.noFlyZoneLiveData.value = NoFlyZoneBean(subArea)
                                        }
                                    } else{
                                        withContext(Dispatchers.Main) {
                                            replayViewModel.zoneStateLiveData.value = NoFlyZoneBean(subArea)
                                        }
                                    }
                                }
                            }

                            NoFlyZoneShape.POLYGON.value,NoFlyZoneShape.POLYGON2.value -> {
                                replayViewModel.defaultCircle?.run {
                                    // A polygon with null points is tested as an empty list.
                                    if (MapDelegate.getInstance().isPolygonInCircle(subArea.polygon_points ?: ArrayList(),
                                            this.point, this.radius)) {
                                        withContext(Dispatchers.Main) {
                                            replayViewModel.noFlyZoneLiveData.value = NoFlyZoneBean(subArea)
                                        }
                                    } else {
                                        withContext(Dispatchers.Main) {
                                            replayViewModel.zoneStateLiveData.value = NoFlyZoneBean(subArea)
                                        }
                                    }
                                } ?: run {
                                    // Without a defaultCircle, isPathValid on the polygon points
                                    // decides.
                                    if (MapDelegate.getInstance().isPathValid(subArea.polygon_points ?: ArrayList())){
                                        withContext(Dispatchers.Main) {
                                            replayViewModel.noFlyZoneLiveData.value = NoFlyZoneBean(subArea)
                                        }
                                    } else{
                                        withContext(Dispatchers.Main) {
                                            replayViewModel.zoneStateLiveData.value = NoFlyZoneBean(subArea)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // The flag stays set for one second after the last post, so a handler message
                // arriving within that second does not reload.
                delay(1000)
                loadingNoFly = false
                LogUtil.info("ReplayMapFragment", "加载禁飞区完成")
            } catch (e: Exception) {
                // Any exception stops the remaining sub-areas. The flag is still cleared after a
                // second, so a later message can retry.
                LogUtil.info("ReplayMapFragment", "加载禁飞区异常 e:${e.message}")
                delay(1000)
                loadingNoFly = false
            }
        }
    }
}
