package com.torrelin.atom.fragments.kernel

import android.graphics.Bitmap
import android.graphics.Color
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.lorrovia.common.base.BaseFragment
import com.zenlenix.bean.CommonLatLng
import com.zenlenix.log.LogUtil
import com.torrelin.atom.bean.FlightPointConfig
import com.torrelin.atom.bean.FlyFenceColor
import com.torrelin.atom.viewmodels.kernel.WaypointViewModel
import com.torrelin.map.bean.CircleStyle
import com.torrelin.map.bean.PointStyle
import com.torrelin.map.bean.PolygonStyle
import com.torrelin.map.bean.RunwayStyle
import com.torrelin.resource.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.FeatureFlags
import unnamed.CameraViewModel
import unnamed.ConnectState
import unnamed.CoroutineHelper
import unnamed.FlightViewModel
import unnamed.LocationCallback
import unnamed.MapDelegate
import unnamed.MapDrawer
import unnamed.MapElementType
import unnamed.MapFragmentBinding
import unnamed.MapMode
import unnamed.MapStyle
import unnamed.NoFlyShape
import unnamed.NoFlyZoneViewModel
import unnamed.ResourceHelper
import unnamed.VideoViewModel

/**
 * Draws drone, home, route, runway and no-fly overlays from view models shared with the host
 * activity, so every observer reacts to state set by other screens.
 */
class MapFragment : BaseFragment<MapFragmentBinding>(),LocationCallback,MapDrawer {
    private val droneViewModel: VideoViewModel by activityViewModels()
    private val aircraftViewModel: CameraViewModel by activityViewModels()
    private val fenceViewModel: FlightViewModel by activityViewModels()
    private val mapViewModel: NoFlyZoneViewModel by activityViewModels()

    private val waypointViewModel: WaypointViewModel by activityViewModels()
    private var mapStyle: MapStyle = MapStyle.NORMAL
    private lateinit var markerBitmap: Bitmap

    private var selectedIndex: Int = 0
    private var flyFenceColor: FlyFenceColor? = null
    private var previousIndex: Int = 0
    private var mapLoaded: Boolean = false
    private val linkObserver = Observer<Any> { }

    companion object

    override fun initObserver() {
        if(FeatureFlags.isAvailable()){
            // Registered only if FeatureFlags is available when the observers are set up; a
            // later change in availability does not add this observer.
            droneViewModel.airspaceUpdate.observe(this) { }
        }

        droneViewModel.connectState.observe(this) {
            // Any state other than FLIGHT_CONNECT, including a null pair, counts as a disconnect.
            if (it?.first != ConnectState.FLIGHT_CONNECT) onFlightDisconnected()
        }
        droneViewModel.mapStyle.observe(this){kw ->
            kw?.let { style ->
                fenceViewModel.cameraPosition.value?.let { moveToLatLng(it) }
                updateMapStyle(style)
            }
        }
        mapViewModel.addNoFlyZone.observe(this) { bean ->
            val sub = bean.noFlyZoneSubModel
            when (sub.shape) {
                NoFlyShape.CIRCLE.code -> {
                    // The bean already drawn is skipped, so a repeated emission never draws a
                    // second circle for it.
                    if (mapViewModel.noFlyCircles.containsKey(bean)) {
                        return@observe
                    }
                    val pair = MapDelegate.instance.drawCircle(
                        CircleStyle(
                            CommonLatLng(sub.lat, sub.lng),
                            sub.radius,
                            3f,
                            resolveLevelHeightAlt(sub.level,sub.height),
                            resolveLevelHeight(sub.level,sub.height),
                            isVisible = mapViewModel.noFlyZoneHidden.value != true
                        )
                    )
                    // Only the handles that come back are stored; a null result records nothing,
                    // so this bean can be drawn again on a later emission.
                    pair?.get("circle")?.let {
                        mapViewModel.noFlyCircles[bean] = it
                    }
                    pair?.get("line")?.let {
                        mapViewModel.noFlyCircleLines[bean] = it
                    }
                }

                NoFlyShape.POLYGON.code, NoFlyShape.POLYGON2.code -> {
                    if (mapViewModel.noFlyPolygons.containsKey(bean)) {
                        return@observe
                    }
                    // A polygon zone without points is dropped before drawing and leaves no entry.
                    val points = sub.polygon_points ?: return@observe

                    MapDelegate.instance.drawPolygon(
                        PolygonStyle(
                            points,
                            resolveLevelHeightAlt(sub.level,sub.height),
                            resolveLevelHeight(sub.level,sub.height),
                            3f,
                            isVisible = mapViewModel.noFlyZoneHidden.value != true
                        )
                    )?.let { pair ->
                        pair["polygon"]?.let {
                            mapViewModel.noFlyPolygons[bean] = it
                        }
                        pair["line"]?.let {
                            mapViewModel.noFlyPolygonLines[bean] = it
                        }
                    }
                }
            }
        }

        mapViewModel.noFlyZoneHidden.observe(this) {
            // Inverted flag: hidden true means visible false.
            mapViewModel.setNoFlyZoneVisible(!it)
        }
        mapViewModel.removeNoFlyZone.observe(this) {
            // Shape codes other than circle and the two polygon codes are ignored.
            when (it.noFlyZoneSubModel.shape) {
                NoFlyShape.CIRCLE.code->
                    mapViewModel.removeCircleZone(it)

                NoFlyShape.POLYGON.code,NoFlyShape.POLYGON2.code->
                    mapViewModel.removePolygonZone(it)
            }
        }
        aircraftViewModel.flightTypeChanged.observe(this) {
            LogUtil.e("MapFragment", "loadNoFlyZone isFlightTypeChange")
            // Existing zones are reset before the reload, so zones from the previous flight type
            // do not stay on the map.
            mapViewModel.resetNoFlyZones(true)
            loadNoFlyZone(true)
        }
        droneViewModel.mapMode.observe(this) {
            // Size goes back to full screen on every mode change, so the DEFINE width does not
            // carry over into other modes.
            mBind.rlMapContainer.layoutParams =
                (mBind.rlMapContainer.layoutParams as RelativeLayout.LayoutParams).apply {
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    height = ViewGroup.LayoutParams.MATCH_PARENT
                }
            mBind.rlMap.setBackgroundColor(Color.TRANSPARENT)
            when (it.first) {
                MapMode.VIDEO, MapMode.MIN_MAP -> {
                    mBind.rlMap.setRoundRadius(17)
                    mBind.rlMapContainer.setRoundRadius(17)
                    // Without a drone position, center on the phone location instead
                    if(!(
                        fenceViewModel.droneGps.value?.latLng?.let{ latlng ->
                                MapDelegate.instance.moveMap(latlng, 17f)
                                // The let yields true only when a drone position exists; a null
                                // GPS or latLng falls through to the phone location.
                                true
                            } ?: false)
                        ){
                        val latLng =
                            FeatureFlags.location.toCommonLatLng()
                        MapDelegate.instance.moveMap(latLng, 17f)
                        placePoint(latLng)
                        // Setting userLocation also fires its observer, which places the point
                        // again and resets the selection.
                        droneViewModel.userLocation.value = latLng
                    }
                    setVisibleFlag(true)
                }

                MapMode.DEFINE -> {
                    mBind.rlMap.setRoundRadius(17)
                    mBind.rlMapContainer.setRoundRadius(17)
                    mBind.rlMapContainer.layoutParams =
                        (mBind.rlMapContainer.layoutParams as RelativeLayout.LayoutParams).apply {
                            // DEFINE replaces only the width with the screen width; the height
                            // stays MATCH_PARENT.
                            width = ResourceHelper.getScreenWidth(this@MapFragment.requireContext())
                        }
                    mBind.rlMap.setBackgroundColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.colorFiftyPercent
                        )
                    )
                }

                MapMode.DEFINE_FULL -> {
                    mBind.rlMap.setRoundRadius()
                    mBind.rlMapContainer.setRoundRadius()
                }

                else -> {
                    mBind.rlMap.setRoundRadius()
                    mBind.rlMapContainer.setRoundRadius()
                }
            }
        }
        droneViewModel.locateHomeEvent.observe(this) {
            fenceViewModel.homePoint.value?.let { home ->
                if (home.isValid()) {
                    // The runway is drawn and the camera moved to home only when the drone
                    // position is known; the home marker colour is set either way.
                    fenceViewModel.droneGps.value?.latLng?.let{ latlng ->
                        mapViewModel.runwayPolygon =
                            MapDelegate.instance.drawRunway(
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
                                    type = MapElementType.RUNWAY_POLYGON.code
                                )
                            )
                        MapDelegate.instance.moveMap(home)
                    }
                    if (fenceViewModel.homeConfirmed.value == true) {
                        setBlueHomePoint(home)
                    } else {
                        setGrayHomePoint(home)
                    }
                }
            }
        }
        droneViewModel.closeRunwayEvent.observe(this) {
            // Each handle is nulled after removal, so a repeated close event finds nothing to
            // remove.
            droneViewModel.switchMapMode(MapMode.VIDEO)
            mapViewModel.runwayPolygon?.let { polygon ->
                MapDelegate.instance.removePolygon(polygon)
                mapViewModel.runwayPolygon = null
            }
            mapViewModel.runwayLine?.let { line ->
                MapDelegate.instance.removeLine(line)
                mapViewModel.runwayLine = null
            }
            fenceViewModel.homeInfo.value?.let { home ->
                if (fenceViewModel.homeConfirmed.value == true) {
                    setBlueHomePoint(home.latLng)
                } else {
                    if (home.isValid) {
                        setHomePoint(home.latLng)
                    }
                }
            }
        }
        droneViewModel.routeRefreshEvent.observe(this) {
            refreshRoute()
        }
        droneViewModel.routeUpdateEvent.observe(this) {
            refreshRoute()
        }
        droneViewModel.routeResetEvent.observe(this) {
            refreshRoute()
        }
        fenceViewModel.droneGps.observe(this) { gps ->
            if (gps == null) return@observe
            gps.latLng?.let { mGps ->
                if (droneViewModel.relativeHeightEnabled.value == true) {
                    mapViewModel.flightPoint.value =
                        FlightPointConfig(
                            mGps,
                            (gps.altitude - (droneViewModel.flightHeight.value ?: 0).toFloat()).toInt()
                        )
                } else {
                    mapViewModel.flightPoint.value = FlightPointConfig(mGps, gps.altitude)
                }
                // Runs on every position update that has a latLng.
                clearRoute()
            }
        }
        droneViewModel.flightHeight.observe(this) {
            if (droneViewModel.relativeHeightEnabled.value == true) {
                // Relative heights put the route at 0 and use the flight height as the zoom.
                MapDelegate.instance.zoomTo(it.toFloat())
                updateRouteAltitude(0f)
                refreshTakeoffPoint()
            } else {
                updateRouteAltitude(it.toFloat())
            }
            resetSelection()
        }
        droneViewModel.userLocation.observe(this) {
            placePoint(it)
            resetSelection()
        }
        mapViewModel.flightPoint.observe(this) {
            updateDrone(it)
        }
        fenceViewModel.remoteLocation.observe(this) {
            refreshSettings()
            resetSelection()
        }
        fenceViewModel.flightState.observe(this) {
            // Cleanup happens only outside waypoint, orbit and follow modes, and only while a
            // route overlay exists.
            if (it != null && !it.isInWaypoint && !it.isInOrbit && !it.isInFollow &&
                mapViewModel.routeOverlay != null) {
                onFlightDisconnected()
                clearWaypointLines()
                hideFenceLayer()
                // Tied to lifecycleScope, so the delayed cleanup is dropped if the fragment is
                // destroyed within the second; it checks the state captured at emission, not the
                // latest value.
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
        // Confirmed home takes priority over hasTakeoff. Unlike the homeInfo observer below, this
        // branch does not check isValid.
        fenceViewModel.homePoint.observe(this) {
            fenceViewModel.homeInfo.value?.let { home ->
                if(fenceViewModel.homeConfirmed.value == true){
                    setBlueHomePoint(home.latLng)
                    setTakeoffPoint(home.takeoffPoint, 1)
                }else if (home.hasTakeoff) {
                    setHomePoint(home.latLng)
                    setTakeoffPoint(home.takeoffPoint, 1)
                } else {
                    setHomePoint(home.latLng)
                    clearWaypointLines()
                    hideWaypointMarkers()
                    hideWaypointPath()
                }
            }
            refreshHome()
            refreshSettings()
        }
        fenceViewModel.homeInfo.observe(this) {
            // A null or invalid home leaves the markers as they are.
            if (it?.isValid == true) {
                if (fenceViewModel.homeConfirmed.value == true) {
                    setBlueHomePoint(it.latLng)
                    setTakeoffPoint(it.takeoffPoint, 1)
                } else if(it.hasTakeoff){
                    setHomePoint(it.latLng)
                    setTakeoffPoint(it.takeoffPoint, 1)
                }else {
                    setHomePoint(it.latLng)
                    clearWaypointLines()
                    hideWaypointMarkers()
                    hideWaypointPath()
                }
            }
        }
        fenceViewModel.homeConfirmed.observe(this) {
            fenceViewModel.homeInfo.value?.let { home ->
                if (it == false) {
                    if (home.isValid) {
                        setHomePoint(home.latLng)
                    } else {
                        resetWaypointDisplay()
                    }
                } else {
                    setBlueHomePoint(home.latLng)
                    setTakeoffPoint(home.takeoffPoint, 1)
                }
            }
        }
        droneViewModel.relativeHeightEnabled.observe(this) {
            val routeHeight = (droneViewModel.flightHeight
                .value ?: 0).toFloat()
            // Relative mode shows the RC marker at altitude 0 and zooms to the route height;
            // absolute mode does the reverse.
            if (it) {
                MapDelegate.instance.zoomTo(routeHeight)
                if (mapViewModel.rcMarker != null) {
                    placePoint(alt = 0f)
                }
                refreshTakeoffPoint()
            } else {
                MapDelegate.instance.zoomTo(0f)
                if (mapViewModel.rcMarker != null) {
                    placePoint(alt = routeHeight)
                }
                // A null lock state counts as unlocked, so the markers can be dragged.
                val allowDrag = fenceViewModel.waypointLocked.value != true
                val style = PointStyle(rotation = 0f, isDraggable = allowDrag)
                mapViewModel.waypointMarkers.forEach { point ->
                    MapDelegate.instance.addPoint(point, style)
                }
            }
        }
        droneViewModel.locationEnabled.observe(this) {
            if (!it) {
                // The location is always reset here, but the route and points are cleared only
                // when the home is confirmed; null counts as not confirmed.
                FeatureFlags.location.reset()
                if (fenceViewModel.homeConfirmed.value ?: false) {
                    clearRouteAndPoints()
                    fenceViewModel.homePoint.value?.let {
                        setHomePoint(it)
                    }
                }
            }
        }
        fenceViewModel.droneInfo.observe(this) {
            refreshHome()
        }
        fenceViewModel.droneStatus.observe(this) {
            refreshHome()
        }
        mapViewModel.rcPaired.observe(this) {
            // The RC and drone icons are switched together so both show the same pairing state.
            placePoint(icon = if (it) rcPairBmp else rcNormalBmp)
            updateDrone(icon = if (it) dronePairBmp else droneNormalBmp)
        }
        droneViewModel.syncEnabled.observe(this){ enabled ->
            if (FeatureFlags.isAvailable()) {
                // Runs only while FeatureFlags is available; otherwise the sync change is
                // ignored.
                CoroutineHelper.launchMain(this) {
                   delayedUpdate(enabled)
                }
            }
        }
        observeViewModels()
    }
}
