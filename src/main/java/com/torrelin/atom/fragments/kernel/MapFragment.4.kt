package com.torrelin.atom.fragments.kernel

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import com.lorrovia.common.base.BaseFragment
import com.zenlenix.bean.CommonLatLng
import com.zenlenix.log.LogUtil
import com.torrelin.atom.bean.WaypointState
import com.torrelin.atom.viewmodels.kernel.WaypointViewModel
import com.torrelin.map.bean.LineStyle
import com.torrelin.map.bean.LoadNoFlyZoneBus
import com.torrelin.map.bean.PointStyle
import com.torrelin.resource.R
import unnamed.FeatureFlags
import unnamed.AnchorType
import unnamed.CameraViewModel
import unnamed.DensityUtil
import unnamed.FlightViewModel
import unnamed.GimbalViewModel
import unnamed.GpsListener
import unnamed.LatLngCallback
import unnamed.LocationService2
import unnamed.MapActions
import unnamed.MapAnchor
import unnamed.MapDelegate
import unnamed.MapFragmentBinding
import unnamed.MapLayer
import unnamed.MapMode
import unnamed.MapStyle
import unnamed.MapboxMapController
import unnamed.ParamHolder
import unnamed.PoiBinding
import unnamed.PoiSelectedBinding
import unnamed.RcLocationHolder
import unnamed.VideoViewModel

class MapFragment : BaseFragment<MapFragmentBinding>(), GpsListener,
    MapActions {
    private val droneViewModel: VideoViewModel by activityViewModels()
    private val aircraftViewModel: CameraViewModel by activityViewModels()
    private val fenceViewModel: FlightViewModel by activityViewModels()
    private val flightViewModel2: GimbalViewModel by activityViewModels()
    private val waypointViewModel: WaypointViewModel by activityViewModels()
    private var callbackHolder: MapboxMapController? = null
    private var selectedIndex = 0
    /**
     * This is set to true only in the map-loaded callback and is never reset here.
     */
    private var isMapReady = false
    private lateinit var rcNormalBmp: Bitmap
    private lateinit var endIcon: Bitmap
    private lateinit var droneNormalBitmap: Bitmap
    private lateinit var selectIcon: Bitmap
    private lateinit var screenshotBitmap: Bitmap
    private lateinit var takeoffIcon: Bitmap
    private lateinit var pointIcon: Bitmap
    private lateinit var fenceIcon: Bitmap
    private var mapStyle = MapStyle.NORMAL
    /**
     * Blink loop for the origin line. Each message 1 redraws the line and posts the next one 500
     * ms later, so one blue-and-white cycle takes 1 s. The loop runs until removeMessages(1) is
     * called in clearTargetAndOrigin.
     */
    private val blinkHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == 1) {
                blinkTick++
                clearDestinationPoint()
                // Even ticks draw the line in color_5274FF and odd ticks draw it in white. The
                // line is 7 dp wide in the NORMAL style and 10 dp in any other style.
                if (blinkTick % 2 == 0) {
                    mapStyle.let { style ->
                        getMapViewModelInternal().getOriginPoint()?.let { line ->
                            MapDelegate.instance.updateLine(
                                line, LineStyle(
                                    listOf(
                                        droneViewModel.lastTel!!.toCommonLatLng(), FeatureFlags.currentTarget!!.toCommonLatLng()
                                    ), false, if (style == MapStyle.NORMAL) DensityUtil.dp2px(requireContext(), 7f) else DensityUtil.dp2px(requireContext(), 10f), ContextCompat.getColor(requireContext(),
                                        R.color.color_5274FF),
                                    MapLayer.LINE.zIndex, R.mipmap.icon_line_arrow_blue
                                )
                            )
                        }
                        // The repost is outside the origin-line check, so the loop keeps ticking
                        // even when no origin line exists. Only removeMessages(1) stops it.
                        sendEmptyMessageDelayed(1, 500)
                    }
                } else {
                    mapStyle.let { style ->
                        getMapViewModelInternal().getOriginPoint()?.let { line ->
                            MapDelegate.instance.updateLine(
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
    /**
     * Ticks counted by the blink handler. Its parity picks the line color.
     */
    private var blinkTick = 0

    companion object {
        private const val TAG = "MapFragment"
    }

    /**
     * Each clear method removes the shape from the map and then nulls the stored handle, so the
     * next draw creates a new shape. A null handle makes the call a no-op.
     */
    override fun clearDraggedPoint() {
        getMapViewModelInternal().getDraggedPoint()?.let {
            MapDelegate.instance.removePoint(it)
            getMapViewModelInternal().setDraggedPoint(null)
        }
    }

    override fun clearRouteEnd() {
        getMapViewModelInternal().getRouteEnd()?.let {
            MapDelegate.instance.removePoint(it)
            getMapViewModelInternal().setRouteEnd(null)
        }
    }

    fun removeFlownWaypoints() {
        LogUtil.infoWithTag(TAG, "removeFliedWaypoint")
        // POIs become draggable again as soon as any POI exists.
        if (waypointViewModel.getPois().isNotEmpty()) {
            getMapViewModelInternal().setPoiDraggable(true)
        }
        if (waypointViewModel.getWaypoints().isNotEmpty()) {
            // Every waypoint is marked as not flown before the first one is selected. The
            // isNotEmpty guard keeps the [0] access valid.
            for (index in 0 until waypointViewModel.getWaypoints().size) {
                setPointFlied(index, false)
            }
            waypointViewModel.setSelectedWaypoint(
                waypointViewModel.getWaypoints()[0]
            )
            selectPoint(0)
            getMapViewModelInternal().getAnchorPoint()?.let {
                MapDelegate.instance.removeLine(
                    it
                )
                getMapViewModelInternal().setAnchorPoint(null)
            }
            getMapViewModelInternal().setPointDraggable(true)
        }
        // Marker lists are cleared even when there are no waypoints.
        waypointViewModel.getWaypointMarkers().clear()
        waypointViewModel.getRouteMarkers().clear()
    }

    override fun clearRouteStart() {
        getMapViewModelInternal().getRouteStart()?.let {
            MapDelegate.instance.removePoint(it)
            getMapViewModelInternal().setRouteStart(null)
        }
    }

    fun drawWaypointLine() {
        LogUtil.infoWithTag(TAG, "drawWaypointLine")
        val list = ArrayList<CommonLatLng>()
        // Forward order appends each point and reverse order inserts it at the head. For example,
        // waypoints A, B, C give A→B→C forward and C→B→A reversed.
        for (bean in waypointViewModel.getWaypoints()) {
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
        // The first call creates the waypoint line and stores its handle. Later calls restyle that
        // same line, so only one waypoint line exists.
        if (getMapViewModelInternal().getWaypointLine() == null) {
            getMapViewModelInternal().setWaypointLine(MapDelegate.instance.addLine(style))
            return
        }
        MapDelegate.instance.updateLine(getMapViewModelInternal().getWaypointLine()!!, style)
    }

    override fun clearPendingZone() {
        getMapViewModelInternal().getPendingZone()?.let {
            MapDelegate.instance.removeLine(it)
            getMapViewModelInternal().setPendingZone(null)
        }
    }

    override fun clearLastTapped() {
        getMapViewModelInternal().getLastTapped()?.let {
            MapDelegate.instance.removePoint(it)
            getMapViewModelInternal().setLastTapped(null)
        }
    }

    /**
     * Selections are cleared and dragging is disabled for both waypoints and POIs. Map shapes are
     * left in place.
     */
    fun resetWaypointSelection() {
        waypointViewModel.setSelectedWaypoint(null)
        waypointViewModel.setSelectedPoi(null)
        getMapViewModelInternal().setPointDraggable(false)
        getMapViewModelInternal().setPoiDraggable(false)
        waypointViewModel.getWaypointMarkers().clear()
        waypointViewModel.getRouteMarkers().clear()
    }

    override fun clearTargetAndOrigin() {
        getMapViewModelInternal().getTargetPoint()?.let {
            MapDelegate.instance.removeCircle(it)
            getMapViewModelInternal().setTargetPoint(null)
        }
        getMapViewModelInternal().getOriginPoint()?.let {
            MapDelegate.instance.removeLine(it)
            getMapViewModelInternal().setOriginPoint(null)
        }
        // Without this call the handler keeps reposting message 1 every 500 ms after both shapes
        // are gone.
        blinkHandler.removeMessages(1)
    }

    // 更新遥控器位置点，首次绘制时将相机移到该点
    override fun updateRemoterPoint(point: CommonLatLng?, directToNorth: Float?, iconBmp: Bitmap?) {
        // Updates that arrive before the map has loaded are dropped. The load callback redraws
        // from RcLocationHolder instead.
        if (isMapReady) {
            // The first drawing uses rcNormalBmp and ignores iconBmp and directToNorth. The camera
            // jumps to zoom 17 only then. A null point with no existing marker does nothing.
            if (getMapViewModelInternal().getPendingPoint() == null) {
                if (point != null) {
                    getMapViewModelInternal().setPendingPoint(
                        MapDelegate.instance.addPoint(
                            PointStyle(
                                point,
                                rcNormalBmp,
                                MapAnchor(AnchorType.CENTER, floatArrayOf(0.5f, 0.5f)),
                                getFlightViewModelInternal().getZoomLive().value?.toFloat(),
                                zIndex = MapLayer.RC_POINT.zIndex
                            )
                        )
                    )
                    MapDelegate.instance.moveCamera(point, 17f)
                    return
                }
            } else {
                getMapViewModelInternal().getPendingPoint()?.let {
                    // Later calls update the same marker in place with the given icon and
                    // rotation.
                    MapDelegate.instance.updatePoint(it, PointStyle(point, iconBmp, rotate = directToNorth))
                }
            }
        }
    }

    override fun clearDestinationPoint() {
        getMapViewModelInternal().getDestinationPoint()?.let {
            MapDelegate.instance.removeLine(it)
            getMapViewModelInternal().setDestinationPoint(null)
        }
    }

    /**
     * Builds the marker view for one waypoint. It uses the selected layout when isSelect is true
     * and the normal layout otherwise.
     */
    fun createWaypointMarkerView(height: Float, alt: Int?, index: Int, isSelect: Boolean): View {
        if (isSelect) {
            val binding = PoiSelectedBinding.inflate(LayoutInflater.from(requireContext()))
            // Heights of 10 or more are truncated to an integer, so 12.7 is passed as 12. Lower
            // heights keep one decimal, so 9.46 is formatted with 1 decimal place.
            if (height >= 10f) {
                binding.heightBottomText.text = fenceViewModel.formatHeight(height.toInt())
            } else {
                binding.heightBottomText.text = fenceViewModel.formatHeightDecimal(height, 1)
            }
            // The label is 1-based, so index 0 shows "1".
            binding.indexText.text = (index + 1).toString()
            // When alt is null, its text is hidden instead of left blank.
            alt?.let {
                binding.heightBottomAltText.text = fenceViewModel.formatHeight(it)
            } ?: run {
                binding.heightBottomAltText.visibility = View.GONE
            }
            return binding.root
        }
        val binding = PoiBinding.inflate(LayoutInflater.from(requireContext()))
        if (height >= 10f) {
            binding.heightBottomText.text = fenceViewModel.formatHeight(height.toInt())
        } else {
            binding.heightBottomText.text = fenceViewModel.formatHeightDecimal(height, 1)
        }
        binding.indexText.text = (index + 1).toString()
        alt?.let {
            binding.heightBottomAltText.text = fenceViewModel.formatHeight(it)
        } ?: run {
            binding.heightBottomAltText.visibility = View.GONE
        }
        return binding.root
    }

    override fun clearPendingPointOnExit() {
        getMapViewModelInternal().getPendingPoint()?.let {
            MapDelegate.instance.removePoint(it)
            getMapViewModelInternal().setPendingPoint(null)
        }
    }

    override fun initListener() {
        // 地图拖拽和缩放事件
        MapDelegate.instance.setCameraMoveListener { _, point ->
            if (getFlightViewModelInternal().getMapMode() == MapMode.DEFINE || getFlightViewModelInternal().getMapMode() == MapMode.DEFINE_FULL) {
                // 定点绘制：禁飞区、边界和目标区域检测
                if (getMapViewModelInternal().isPointInNoFlyZone(point)) {
                    // A point inside a no-fly zone takes precedence, and the boundary and target
                    // checks are skipped.
                    getFlightViewModelInternal().getPointState().value = 2
                } else {
                    getMapViewModelInternal().getDraggingPoint()?.let { dragPoint ->
                        val insideBoundary =
                            MapDelegate.instance.isPointInPolygon(
                                point,
                                dragPoint
                            )

                        // When there is no target polygon, the point counts as inside the target.
                        // State 1 needs both checks to pass. When there is no dragging point, the
                        // state is left unchanged.
                        val insideTarget =
                            getMapViewModelInternal().getTargetPoint()?.let { targetPoint ->
                                MapDelegate.instance.isPointInPolygon(
                                    point,
                                    targetPoint
                                )
                            } ?: true

                        getFlightViewModelInternal().getPointState().value =
                            if (insideBoundary && insideTarget) 1 else 0
                    }
                }
            }
            refreshRoute()
            // The visible flag is cleared when the drone is not flying, and also when no drone
            // state is available.
            ParamHolder.getDroneState()?.isInFlight()?.let { flying ->
                if (!flying) {
                    setVisibleFlag(false)
                }
            } ?: run {
                setVisibleFlag(false)
            }
        }

        // 地图状态回调，写入 ViewModel
        MapDelegate.instance.setMapStateListener {
            getMapViewModelInternal().getCircleFlow().value = it
        }
        // 地图单击事件：按当前模式添加航点或兴趣点
        MapDelegate.instance.setMapEventListener(object : LatLngCallback {
            /**
             * 地图点击事件回调的落点
             * @param point 落点
             */
            override fun onLatLngReceived(point: CommonLatLng) {
                LogUtil.infoWithTag(
                    TAG,
                    "onMapClicked waypointState=${getFlightViewModelInternal().getWaypointStateLive().value},mode=${waypointViewModel.getModeLive().value}"
                )
                // Taps are ignored while the waypoint state is HIDE. Modes other than 0 to 3,
                // including null, add nothing.
                if (getFlightViewModelInternal().getWaypointStateLive().value != WaypointState.HIDE) {
                    when (waypointViewModel.getModeLive().value) {
                        0, 2 -> {
                            placePointOnRouteDefaults(point, true)
                        }

                        1, 3 -> {
                            placePointOnMapDefaults(point, true)
                        }

                    }
                }
            }
        })
        // 标记点击事件，选中对应的航点或兴趣点
        MapDelegate.instance.setMapTouchListener {
            if (getFlightViewModelInternal().getWaypointStateLive().value != WaypointState.HIDE) {
                // In mode 4, tapping a marker selects nothing.
                if (waypointViewModel.getModeLive().value != 4) {

                    // A marker's position in getPointMarkers() is used as an index into
                    // getWaypoints(), so the two lists must stay in the same order and length. POI
                    // markers are searched only when no waypoint marker matches.
                    var index = getMapViewModelInternal().getPointMarkers().indexOf(it)
                    if (index >= 0) {
                        // Tapping the waypoint that is already selected changes nothing.
                        if (index != waypointViewModel.getSelectedWaypointIndex()) {
                            // Modes 0 and 2 are kept as they are. Any other mode is switched to 0
                            // before the waypoint is selected.
                            if (waypointViewModel.getModeLive().value == 0 || waypointViewModel.getModeLive().value == 2) {
                            } else {
                                waypointViewModel.switchMode(0)
                            }
                            waypointViewModel.setSelectedWaypoint(
                                waypointViewModel.getWaypoints()[index]
                            )
                        }
                    } else {
                        index = getMapViewModelInternal().getPoiMarkers().indexOf(it)
                        if (index >= 0) {
                            if (index != waypointViewModel.getSelectedPoiIndex()) {
                                // Modes 1 and 3 are kept as they are. Any other mode is switched
                                // to 1 before the POI is selected.
                                if (waypointViewModel.getModeLive().value == 1 || waypointViewModel.getModeLive().value == 3) {
                                } else {
                                    waypointViewModel.switchMode(1)
                                }
                                waypointViewModel.setSelectedPoi(
                                    waypointViewModel.getPois()[index]
                                )
                            }
                        }
                    }
                }
            }
        }
        mBind.btnDefine.setOnClickListener { onDefineClick(it) }
        // 标记拖拽开始，选中对应的航点或兴趣点
        MapDelegate.instance.setMarkerDragStartListener { point, _ ->
            if (fenceViewModel.getDragLockedLive().value != true) {
                if (waypointViewModel.getModeLive().value != 4) {

                    var index = getMapViewModelInternal().getPointMarkers().indexOf(point)
                    if (index >= 0) {
                        if (index != waypointViewModel.getSelectedWaypointIndex()) {
                            if (waypointViewModel.getModeLive().value == 0 || waypointViewModel.getModeLive().value == 2) {
                            } else {
                                waypointViewModel.switchMode(0)
                            }
                            waypointViewModel.setSelectedWaypoint(
                                waypointViewModel.getWaypoints()[index]
                            )
                        }
                    } else {
                        index = getMapViewModelInternal().getPoiMarkers().indexOf(point)
                        if (index >= 0) {
                            if (index != waypointViewModel.getSelectedPoiIndex()) {
                                if (waypointViewModel.getModeLive().value == 1 || waypointViewModel.getModeLive().value == 3) {
                                } else {
                                    waypointViewModel.switchMode(1)
                                }
                                waypointViewModel.setSelectedPoi(
                                    waypointViewModel.getPois()[index]
                                )
                            }
                        }
                    }
                }
            }
        }
        // 标记拖拽中
        MapDelegate.instance.setMarkerDragListener { point, p ->
            val index = getMapViewModelInternal().getPointMarkers().indexOf(point)
            // Waypoint markers are checked first. The early return means a marker found there is
            // never handled as a POI.
            if (index >= 0) {
                onWaypointDragging(index, p)
                return@setMarkerDragListener
            }
            val poiIndex = getMapViewModelInternal().getPoiMarkers().indexOf(point)
            if (poiIndex >= 0) {
                onPoiDragging(poiIndex, p)
            }
        }
        // 标记拖拽结束
        MapDelegate.instance.setMarkerDragEndListener { point, p ->
            val index = getMapViewModelInternal().getPointMarkers().indexOf(point)
            if (index >= 0) {
                onWaypointDragEnd(index, p)
                return@setMarkerDragEndListener
            }
            val poiIndex = getMapViewModelInternal().getPoiMarkers().indexOf(point)
            if (poiIndex >= 0) {
                onPoiDragEnd(poiIndex, p)
            }
        }
        registerSimpleRxBus(LoadNoFlyZoneBus::class.java) { onLoadNoFlyZone(it) }
    }

    override fun initData() {
        // These bitmaps are lateinit. They must be decoded before updateRemoterPoint can run from
        // the map-loaded callback, or reading rcNormalBmp would throw.
        droneNormalBitmap =
            BitmapFactory.decodeResource(resources, R.mipmap.icon_drone_enable_normal)
        selectIcon = BitmapFactory.decodeResource(resources, R.mipmap.icon_drone_enable_pair)
        screenshotBitmap = BitmapFactory.decodeResource(resources, R.mipmap.icon_waypoint_nor)
        takeoffIcon = BitmapFactory.decodeResource(resources, R.mipmap.icon_waypoint_select)
        pointIcon = BitmapFactory.decodeResource(resources, R.mipmap.icon_poi_nor)
        rcNormalBmp = BitmapFactory.decodeResource(resources, R.mipmap.icon_remoter_point_normal)
        endIcon = BitmapFactory.decodeResource(resources, R.mipmap.icon_remoter_point_pair)
        fenceIcon = BitmapFactory.decodeResource(resources, R.mipmap.icon_poi_select)
        clearPendingPointOnExit()
        resetInterface()
        clearDraggedPoint()
        // The heading stored here is applied later as the pending point's rotation when the map
        // loads, with 0 used if the value is null.
        getFlightViewModelInternal().getZoomLive().value =
            LocationService2.getInstance().getHeading().toInt()
        callbackHolder = MapboxMapController(requireContext())
        // The controller is registered before setUiSettings and before the load callback is
        // attached.
        MapDelegate.instance.setMapDelegate(callbackHolder!!)
        MapDelegate.instance.setUiSettings()
        launchWithFragment(true)
        // 地图加载完成：更新遥控器点朝向，尚未绘制时按遥控器位置绘制
        MapDelegate.instance.setMapLoadedCallback {
            // The flag is set before any drawing, so the updateRemoterPoint call below is not
            // dropped.
            isMapReady = true
            // An existing remote-controller marker only gets its rotation updated. Otherwise a new
            // one is drawn, but only when the stored location is valid.
            getMapViewModelInternal().getPendingPoint()?.let { point ->
                MapDelegate.instance.setPointRotation(
                    point,
                    getFlightViewModelInternal().getZoomLive().value ?: 0
                )
            } ?: run {
                if (RcLocationHolder.getLocation().isValid()) {
                    updateRemoterPoint(RcLocationHolder.getLocation().toCommonLatLng())
                }
            }
            refreshTrack()
        }
        // 更新中心圆
        getMapViewModelInternal().updateCenterCircle()
    }
}
