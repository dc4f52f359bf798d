package com.torrelin.atom

import android.content.pm.PackageManager
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import com.drasano.sc.KeySoundController
import com.mapbox.maps.MapView
import com.mapbox.maps.plugin.annotation.annotations
import com.mapbox.maps.plugin.annotation.generated.PointAnnotationManager
import com.torrelin.atom.activitys.FindDroneActivity
import com.torrelin.atom.activitys.KernelActivity
import com.torrelin.atom.fragments.kernel.MapFragment
import android.view.View
import com.mapbox.maps.plugin.annotation.generated.PolylineAnnotationManager
import com.torrelin.atom.fragments.kernel.MapToolsFragment
import com.zenlenix.bean.CommonLatLng
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import unnamed.FeatureFlags
import device.drone.DroneStandIn
import com.torrelin.atom.utils.LoginUtil
import com.lorrovia.common.model.LoginResponseData
import unnamed.CameraViewModel
import com.lorrovia.common.views.dialog.CommonTwoButtonDialog
import unnamed.ConnectState
import unnamed.DroneState
import unnamed.FlightRevHomePoint
import unnamed.FlightRevGps
import unnamed.FlightViewModel
import unnamed.KernelViewModel
import unnamed.MapDelegate
import com.mapbox.geojson.Point
import com.mapbox.android.gestures.AndroidGesturesManager
import com.mapbox.android.gestures.MoveGestureDetector
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.plugin.annotation.generated.PolygonAnnotationManager
import com.mapbox.maps.plugin.gestures.gestures
import com.torrelin.atom.fragments.waypoint.WaypointFragment
import com.torrelin.atom.viewmodels.kernel.WaypointViewModel
import unnamed.NoFlyZoneViewModel
import unnamed.OtaDownloadHelper
import com.zenlenix.log.LocalFileManager
import com.torrelin.atom.model.waypoint.WaypointDatabase
import com.torrelin.atom.model.waypoint.WaypointTaskItem

/** The map, no-fly zones, waypoints and finding the drone. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h400dp-land")
class MapJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()

    private var drone: DroneStandIn? = null

    /** The screens a test opened: destroyed after it, so they stop taking the link's updates in the tests after it. */
    private val opened = mutableListOf<org.robolectric.android.controller.ActivityController<*>>()

    @After
    fun letTheTerminateReleaseWhatItReleases() {
        opened.forEach { runCatching { it.pause().stop().destroy() } }
        drone?.let { it.stop(); System.clearProperty("link.socket.port"); LoginUtil.logout() }
        KeySoundController.getInstance().start(app)
    }

    private fun idle(ms: Long = 300) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun openFlightScreen(): KernelActivity {
        shadowOf(app).grantPermissions(*app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!)
        val kernel = Robolectric.buildActivity(KernelActivity::class.java).setup().also { opened += it }.get()
        inflated(kernel)
        idle(3000)
        return kernel
    }

    /** The app's activities inflate their layout off the main thread (AsyncLayoutInflater). */
    private fun inflated(activity: android.app.Activity) {
        val content = activity.findViewById<android.view.ViewGroup>(android.R.id.content)!!
        repeat(100) { if (content.childCount == 0) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() } }
    }

    /** A GPS frame as the flight controller sends it: longitude and latitude scaled by 1e7, little-endian. */
    private fun gps(lat: Double, lng: Double) = FlightRevGps().apply {
        val b = ByteBuffer.allocate(64).order(ByteOrder.LITTLE_ENDIAN)
        b.putInt(4, (lng * 1e7).toInt()).putInt(8, (lat * 1e7).toInt()).put(12, 12)
        parse(b.array(), 0, 64)
    }

    /** A map marker's position, kept by the map engine stand-in. */
    private fun points() = ((MapDelegate.getInstance().getMapView() as MapView).annotations.managers
        .filterIsInstance<PointAnnotationManager>().first()).annotations.values.map { CommonLatLng(it.point.latitude(), it.point.longitude()) }

    private fun lines() = (MapDelegate.getInstance().getMapView() as MapView).annotations.managers
        .filterIsInstance<PolylineAnnotationManager>().flatMap { it.annotations.values }

    /** The drone links, takes off from its home point and flies, reporting a position a second (the track's rate). */
    private fun flyWithHome(kernel: KernelActivity): FlightViewModel {
        ViewModelProvider(kernel)[KernelViewModel::class.java].onConnectStateChanged(ConnectState.FLIGHT_CONNECT)
        val flight = ViewModelProvider(kernel)[FlightViewModel::class.java]
        flight.onReceiveDataFromFlight(0, DroneState().apply { load(byteArrayOf(0, 3, 0), 0, 3) })
        flight.onReceiveDataFromFlight(0, FlightRevHomePoint().apply {
            parseData(ByteBuffer.allocate(18).order(ByteOrder.LITTLE_ENDIAN).putInt((114.05 * 1e7).toInt()).putInt((22.54 * 1e7).toInt()).array(), 0, 18)
        })
        // The track takes one point a second.
        for (p in listOf(22.5420 to 114.0560, 22.5425 to 114.0570, 22.5431 to 114.0579)) {
            flight.onReceiveDataFromFlight(0, gps(p.first, p.second))
            idle(1000)
        }
        return flight
    }

    /** The left panel's waypoint button opens the planner; two taps on the map place two waypoints. */
    private fun planTwoWaypoints(kernel: KernelActivity): MapView {
        kernel.findViewById<View>(R.id.ivWaypoint)!!.performClick()
        idle(1000)
        val map = MapDelegate.getInstance().getMapView() as MapView
        map.gestures.click(Point.fromLngLat(114.0600, 22.5400))
        idle()
        map.gestures.click(Point.fromLngLat(114.0620, 22.5410))
        idle()
        return map
    }

    private fun openMapTools(kernel: KernelActivity): View {
        (kernel.findViewById<View>(R.id.fl_small_window) as android.view.ViewGroup).getChildAt(0).performClick()
        idle(2000)
        return kernel.supportFragmentManager.fragments.filterIsInstance<MapToolsFragment>().single().requireView()
    }

    /**
     * The small window swaps the video and the map both ways: the first tap fills the screen with the
     * map and puts the video in the small window; the second brings the video back to the full screen
     * and the map back to the small window.
     */
    @Test
    fun theSmallWindowSwapsTheMapAndTheVideoBothWays() {
        val kernel = openFlightScreen()
        val window = kernel.findViewById<android.view.ViewGroup>(R.id.fl_small_window)!!
        val (video, map) = kernel.findViewById<View>(R.id.fl_video)!! to kernel.findViewById<View>(R.id.fl_map)!!
        val screen = video.parent as View
        fun size(v: View) = v.width to v.height
        window.getChildAt(0).performClick()
        idle(2000)
        assertEquals(size(screen), size(map))
        assertEquals(size(window), size(video))
        window.getChildAt(0).performClick()
        idle(2000)
        assertEquals(size(screen), size(video))
        assertEquals(size(window), size(map))
    }

    /**
     * Dynamic return with the phone inside a no-fly zone, the drone in flight: the app says so and turns
     * dynamic return off.
     */
    @Test
    fun dynamicReturnFromInsideANoFlyZoneSaysSoAndTurnsItselfOff() {
        LocalFileManager.getInstance().ensureDirectories()
        OtaDownloadHelper.extractTarBz2(app, null, OtaDownloadHelper.getJsonDir(), {}, null)
        val kernel = openFlightScreen()
        val fence = ViewModelProvider(kernel)[NoFlyZoneViewModel::class.java]
        val map = MapDelegate.getInstance().getMapView() as MapView
        map.getMapboxMap().setCamera(CameraOptions.Builder().center(Point.fromLngLat(114.05, 22.537)).zoom(12.0).build())
        map.gestures.moveListeners.toList().forEach { it.onMoveEnd(MoveGestureDetector(app, AndroidGesturesManager(app))) }
        until("zones drawn", 10000, 50, 200) { fence.circleZoneMap.isNotEmpty() }
        val zone = fence.circleZoneMap.keys.first().noFlyZoneSubModel
        val flight = flyWithHome(kernel)
        FeatureFlags.location.apply { lat = zone.lat; lng = zone.lng }
        flight.setDynamicReturn(true)
        val inZone = app.getString(com.torrelin.resource.R.string.Toast_The_remote_control_has_entered_the_no_fly_zone_and_has_exited_the_dynamic_RTH)
        until("the no-fly toast", 5000, 50, 100) { ShadowToast.showedToast(inZone) }
        assertEquals(false, flight.isDynamicReturn().value)
    }

    /** Dynamic return with the phone 1.1 km north of the flying drone, past the 500 m limit: the app says so and turns it off. */
    @Test
    fun dynamicReturnFarFromTheDroneSaysSoAndTurnsItselfOff() {
        unnamed.FlightSettings.setImperial(false) // the store outlives the test: metres
        val kernel = openFlightScreen()
        val flight = flyWithHome(kernel)
        FeatureFlags.location.apply { lat = 22.5531; lng = 114.0579 }
        flight.setDynamicReturn(true)
        val far = app.getString(com.torrelin.resource.R.string.Toast_The_distance_between_the_remote_controller_and_the_aircraft_exceeds_the_500_limit, "500 m")
        until("the distance toast", 5000, 50, 100) { ShadowToast.showedToast(far) }
        assertEquals(false, flight.isDynamicReturn().value)
    }

    /**
     * Flight map: the drone flies (state frame) and reports its home point and three positions; the
     * map shows the aircraft where it is, the home point and the track between the positions. The
     * small window opens the full map with its tools: the map type and locating the drone.
     */
    @Test
    fun theFlightMapShowsAircraftHomeAndTrackAndItsToolsSwitchTypeAndLocate() {
        val kernel = openFlightScreen()
        assertTrue(kernel.supportFragmentManager.fragments.any { it is MapFragment })
        flyWithHome(kernel)
        assertTrue(points().contains(CommonLatLng(22.5431, 114.0579)))
        assertTrue(points().contains(CommonLatLng(22.54, 114.05)))
        assertTrue(lines().any { l -> l.points.size >= 2 && l.points[0].latitude() == 22.5420 && l.points[0].longitude() == 114.0560 })

        val tools = openMapTools(kernel)
        tools.findViewById<View>(R.id.iv_map_type)!!.performClick()
        tools.findViewById<View>(R.id.satelliteStyle)!!.performClick()
        idle()
        assertEquals("SATELLITE", MapDelegate.getInstance().mapName)
        tools.findViewById<View>(R.id.iv_map_position)!!.performClick()
        tools.findViewById<View>(R.id.locateDrone)!!.performClick()
        idle()
        val center = (MapDelegate.getInstance().getMapView() as MapView).getMapboxMap().cameraState.center
        assertEquals(22.5431, center.latitude(), 1e-6)
        assertEquals(114.0579, center.longitude(), 1e-6)
    }

    /**
     * Find my drone: the link to the drone is lost in flight (the controller alone stays linked);
     * the map tools' find-drone button opens the search map, which shows the drone's last known
     * position and its home point.
     */
    @Test
    fun findMyDroneShowsTheLastKnownPositionAfterTheLinkIsLost() {
        val kernel = openFlightScreen()
        flyWithHome(kernel)
        val tools = openMapTools(kernel)
        ViewModelProvider(kernel)[KernelViewModel::class.java].onConnectStateChanged(ConnectState.RC_CONNECT)
        idle()
        tools.findViewById<View>(R.id.tvFindDrone)!!.performClick()
        val intent = shadowOf(kernel).nextStartedActivity
        assertEquals(FindDroneActivity::class.java.name, intent.component!!.className)
        val find = Robolectric.buildActivity(FindDroneActivity::class.java, intent).setup().get()
        inflated(find)
        idle(1000)
        val map = find.findViewById<android.view.ViewGroup>(R.id.rlMapContainer)!!.getChildAt(0) as MapView
        val marks = map.annotations.managers.filterIsInstance<PointAnnotationManager>().first().annotations.values
            .map { CommonLatLng(it.point.latitude(), it.point.longitude()) }
        assertTrue(marks.toString(), marks.contains(CommonLatLng(22.5431, 114.0579)))
        assertTrue(marks.toString(), marks.contains(CommonLatLng(22.54, 114.05)))
    }

    /**
     * No-fly zones: the bundled flight-safety data (assets/noFlyZone.tar.bz2) is unpacked by the
     * app's extractor where the update screen puts it; the flight map loads its zones at start and
     * draws those in view once the pilot has panned the map over them.
     */
    @Test
    fun theBundledNoFlyZonesAreLoadedByTheFlightMapAndDrawnWhenPannedIntoView() {
        LocalFileManager.getInstance().ensureDirectories()
        var unpacked = false
        OtaDownloadHelper.extractTarBz2(app, null, OtaDownloadHelper.getJsonDir(), { unpacked = true }, null)
        assertTrue(unpacked)
        val kernel = openFlightScreen()
        val zones = ViewModelProvider(kernel)[NoFlyZoneViewModel::class.java].noFlyZones
        repeat(50) { if (zones.isEmpty()) { Thread.sleep(40); idle(40) } }
        assertEquals(listOf(1, 2), zones.map { it.shape })
        assertEquals(500.0, zones[0].radius, 0.0)
        assertEquals(4, zones[1].polygon_points!!.size)

        // The pilot pans the map over the zones: once the move ends, the zones in view are drawn.
        val map = MapDelegate.getInstance().getMapView() as MapView
        map.getMapboxMap().setCamera(CameraOptions.Builder().center(Point.fromLngLat(114.05, 22.537)).zoom(12.0).build())
        map.gestures.moveListeners.toList().forEach { it.onMoveEnd(MoveGestureDetector(app, AndroidGesturesManager(app))) }
        val fence = ViewModelProvider(kernel)[NoFlyZoneViewModel::class.java]
        until("zones drawn", 10000, 50, 200) { fence.circleZoneMap.size + fence.polygonZoneMap.size == 2 }
        val shapes = map.annotations.managers.filterIsInstance<PolygonAnnotationManager>().flatMap { it.annotations.values }
        assertTrue(shapes.containsAll(fence.circleZoneMap.values + fence.polygonZoneMap.values))
    }

    /**
     * Waypoints: the left panel's waypoint button opens the planner; two taps on the map place two
     * waypoints there, drawn as markers joined by the route line.
     */
    @Test
    fun tapsOnTheMapPlaceWaypointsOfAMission() {
        val kernel = openFlightScreen()
        planTwoWaypoints(kernel)
        assertTrue(kernel.supportFragmentManager.fragments.any { it is WaypointFragment })
        val waypoints = ViewModelProvider(kernel)[WaypointViewModel::class.java].getWaypointList()
        assertEquals(listOf(22.5400, 22.5410), waypoints.map { it.lat })
        assertTrue(points().toString(), points().containsAll(listOf(CommonLatLng(22.5400, 114.0600), CommonLatLng(22.5410, 114.0620))))
        assertTrue(lines().any { l -> l.points.map { it.latitude() } == listOf(22.5400, 22.5410) })
        val summary = kernel.findViewById<android.widget.TextView>(R.id.tvSummary)!!.text.toString()
        assertTrue(summary, summary.contains("m(2)")) // the route's length in the metric units that the settings hold
    }

    /**
     * A mission saved as the planner's task list saves it (its route files in a folder named by its
     * date, its row in the database) is reopened on a new flight screen: the empty planner's select
     * button opens the task list, and tapping the mission brings its waypoints back.
     */
    @Test
    fun aSavedMissionIsReopenedFromTheTaskList() {
        val first = openFlightScreen()
        planTwoWaypoints(first)
        val date = System.currentTimeMillis()
        val dir = java.io.File(LocalFileManager.getInstance().waypointDir, "$date").apply { mkdirs() }
        ViewModelProvider(first)[WaypointViewModel::class.java].apply {
            setTaskJsonPath("$dir/$date.json")
            setGlobalJsonPath("$dir/global.json")
            copyTaskFiles(dir)
        }
        WaypointDatabase.save(WaypointTaskItem(date = date, modifyTime = date, num = 2, path = "$date.json"))

        val kernel = openFlightScreen()
        kernel.findViewById<View>(R.id.ivWaypoint)!!.performClick()
        idle(1000)
        kernel.findViewById<View>(R.id.btnSelect)!!.performClick()
        until("the saved mission listed", 10000, 50, 100) { kernel.findViewById<View>(R.id.rlTaskItem) != null }
        kernel.findViewById<View>(R.id.rlTaskItem)!!.performClick()
        val plan = ViewModelProvider(kernel)[WaypointViewModel::class.java]
        until("the mission reloaded", 10000, 50, 100) { plan.getWaypointList().size == 2 }
        assertEquals(listOf(22.5400, 22.5410), plan.getWaypointList().map { it.lat })
    }

    /**
     * Save and Exit: the planner's waypoint button with a plan asks whether to save; Save and Exit
     * asks for a name, then the route (its row, its files in the task's folder) is saved and the
     * flight screen closes.
     */
    @Test
    fun saveAndExitFromThePlannerStoresTheMission() {
        val kernel = openFlightScreen()
        planTwoWaypoints(kernel)
        // The flight screen's own notices (the phone's Bluetooth) are closed first: a shown dialog holds back the next.
        kernel.supportFragmentManager.fragments.filterIsInstance<CommonTwoButtonDialog>().forEach { it.dismissAllowingStateLoss() }
        idle()
        kernel.findViewById<View>(R.id.ivWaypoint)!!.performClick()
        idle(1000)
        kernel.supportFragmentManager.fragments.filterIsInstance<CommonTwoButtonDialog>().single { it.isVisible }
            .requireView().findViewById<View>(R.id.btn_confirm)!!.performClick()
        idle(1000)
        val ask = ShadowAlertDialog.getLatestAlertDialog()
        (shadowOf(ask).view as android.widget.EditText).setText("Harbour")
        ask.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        idle(1000)
        val plan = ViewModelProvider(kernel)[WaypointViewModel::class.java]
        until("the mission saved", 10000, 50, 100) { WaypointDatabase.find(plan.taskId) != null && kernel.isFinishing }
        val row = WaypointDatabase.find(plan.taskId)!!
        assertEquals(2, row.num)
        assertTrue(java.io.File(plan.taskDirPath(), row.path).readText().contains("22.541"))
    }

    /** A logged-in pilot's flight screen, the drone linked and flying with a fix, two waypoints planned. */
    private fun plannedWithTheDroneFlying(nearNoFlyZone: Boolean = false): Pair<KernelActivity, DroneStandIn> {
        LoginUtil.saveLoginData(LoginResponseData(mail = "pilot@example.com", userId = 1, languageType = 0, userToken = "t",
            clientType = 0, loginTime = System.currentTimeMillis(), userExtendInfo = null))
        val drone = DroneStandIn(0).also { drone = it }
        drone.motorsOn = true; drone.flying = true; drone.satellites = 12
        if (nearNoFlyZone) drone.noFlyZone = 4
        System.setProperty("link.socket.port", "${drone.port()}")
        val kernel = openFlightScreen()
        until("camera linked", 15000, 20, 20) { ViewModelProvider(kernel)[CameraViewModel::class.java].isCameraReady() }
        planTwoWaypoints(kernel)
        // The execute tap checks the drone's state (status, GNSS, battery, settings): wait until the drone has sent it.
        val planner = kernel.supportFragmentManager.fragments.filterIsInstance<WaypointFragment>().single()
        val ready = if (nearNoFlyZone) com.torrelin.resource.R.string.Toast_Near_the_nofly_zone_the_current_feature_is_not_available else 0
        until("the drone's state known", 10000, 50, 50) { planner.getStartErrorResId() == ready }
        return kernel to drone
    }

    /**
     * Upload, start and progress: the planner's next button, tapped twice (overview, then execute),
     * sends the route's head to the drone, which takes it, then its waypoints; once the drone has them
     * all the mission is started and the drone's start result completes the progress (100) and opens the
     * progress panel. In flight the drone reports its progress: the map marks the waypoints flown.
     */
    @Test
    fun anExecutedMissionIsUploadedToTheDroneAndItsProgressShown() {
        val (kernel, drone) = plannedWithTheDroneFlying()
        repeat(2) { kernel.findViewById<View>(R.id.tvNext)!!.performClick(); idle(500) }
        val plan = ViewModelProvider(kernel)[WaypointViewModel::class.java]
        until("the route on the drone", 10000, 50, 50) { drone.route.size == 2 }
        assertEquals(plan.taskId, drone.routeId)
        assertEquals(2, drone.routeSum)
        assertEquals(listOf(22.54, 22.541), drone.route.map { Math.round(it[0] * 1e5) / 1e5 })
        until("the mission started", 10000, 50, 50) { plan.taskProgress().value == 100 }
        assertTrue(drone.routeStarted)
        until("the progress panel", 10000, 50, 50) { kernel.supportFragmentManager.findFragmentById(R.id.flWayPointProgress) is com.torrelin.atom.fragments.waypoint.WaypointProgressFragment }
        assertEquals(View.VISIBLE, kernel.findViewById<View>(R.id.flWayPointProgress)!!.visibility)
        until("both waypoints flown", 10000, 50, 50) { plan.getFliedIndexes().containsAll(listOf(0, 1)) }
        val progress = ViewModelProvider(kernel)[FlightViewModel::class.java].getWaypointProgress().value!!
        assertEquals(plan.taskId, progress.routeId)
        assertEquals(2, progress.wpSum)
    }

    /**
     * A mission flown in reverse order, the drone at its first waypoint (the last one planned, at its
     * height): the progress panel counts the distance done from there, not from the first one planned.
     */
    @Test
    fun aMissionFlownInReverseCountsItsDistanceFromItsOwnFirstWaypoint() {
        unnamed.FlightSettings.setImperial(false) // the store outlives the test: metres
        val (kernel, drone) = plannedWithTheDroneFlying()
        val plan = ViewModelProvider(kernel)[WaypointViewModel::class.java]
        plan.orderSetting().value = Pair(false, true)
        drone.latE7 = 225410000; drone.lngE7 = 1140620000; drone.heightTenths = 500
        // The drone sends its position every half second: the app has it before the mission starts.
        until("the drone's new position", 10000, 50, 50) { ViewModelProvider(kernel)[FlightViewModel::class.java].droneLocation().value?.let { it.lat == 22.541 && it.verticalDistance == 50f } == true }
        repeat(2) { kernel.findViewById<View>(R.id.tvNext)!!.performClick(); idle(500) }
        until("the route on the drone", 10000, 50, 50) { drone.route.size == 2 }
        assertEquals(listOf(22.541, 22.54), drone.route.map { Math.round(it[0] * 1e5) / 1e5 })
        until("the progress panel", 10000, 50, 50) { kernel.supportFragmentManager.findFragmentById(R.id.flWayPointProgress) is com.torrelin.atom.fragments.waypoint.WaypointProgressFragment }
        val text = kernel.supportFragmentManager.findFragmentById(R.id.flWayPointProgress)!!.requireView().findViewById<android.widget.TextView>(R.id.tvProgress)!!
        until("the first waypoint's progress", 10000, 20, 20) { text.text.endsWith("(1/2)") }
        assertEquals("0m/233m(1/2)", text.text.toString())
    }

    /** Near a no-fly zone (the drone's no-fly-zone state), the execute tap refuses with its toast and sends nothing. */
    @Test
    fun aMissionIsNotStartedNearANoFlyZone() {
        val (kernel, drone) = plannedWithTheDroneFlying(nearNoFlyZone = true)
        until("the drone's no-fly state", 10000, 50, 50) { ViewModelProvider(kernel)[FlightViewModel::class.java].isNearNoFlyZone() }
        repeat(2) { kernel.findViewById<View>(R.id.tvNext)!!.performClick(); idle(500) }
        assertEquals(app.getString(R.string.Toast_Near_the_nofly_zone_the_current_feature_is_not_available), org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        idle(1000)
        assertEquals(0, drone.routeSum)
    }

    /**
     * Offline maps: the user centre shows its offline map entry on a controller's own screen (the
     * setting controller.device), where the entry opens the offline map screen; on a phone it is hidden.
     */
    @Test
    fun theUserCentreOffersOfflineMapsOnAControllerScreenOnly() {
        fun entry() = Robolectric.buildActivity(com.torrelin.atom.activitys.user.UserCenterActivity::class.java).setup()
            .also { opened += it }.get().let { inflated(it); idle(500); it to it.findViewById<View>(R.id.tv_offline_map)!! }
        assertEquals(View.GONE, entry().second.visibility)
        System.setProperty("controller.device", "true")
        try {
            val (centre, offline) = entry()
            assertEquals(View.VISIBLE, offline.visibility)
            offline.performClick()
            assertEquals(com.torrelin.map.activitys.OfflineMapActivity::class.java.name, shadowOf(centre).nextStartedActivity.component!!.className)
        } finally {
            System.clearProperty("controller.device")
        }
    }
}
