package com.torrelin.atom

import android.content.pm.PackageManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.drasano.sc.KeySoundController
import com.torrelin.atom.activitys.KernelActivity
import com.torrelin.atom.fragments.camera.AIFollowParamFragment
import com.torrelin.atom.fragments.camera.CameraSettingLeftFragment
import com.torrelin.atom.fragments.camera.CameraSettingRightFragment
import com.torrelin.atom.fragments.kernel.DefineReturnPointFragment
import com.torrelin.atom.fragments.kernel.ExitReturnConfirmFragment
import com.torrelin.atom.fragments.kernel.FlightControlLeftFragment
import com.torrelin.atom.fragments.kernel.FlightInfoFragment
import com.torrelin.atom.fragments.kernel.QuickMenuFragment
import com.torrelin.atom.fragments.kernel.SmallWindowFragment
import com.torrelin.atom.fragments.kernel.SmartLowPowerFragment
import com.torrelin.atom.fragments.kernel.StatusBarFragment
import com.torrelin.atom.fragments.kernel.WarningDetailsFragment
import com.torrelin.atom.views.FlightStatusInfoView
import com.torrelin.atom.views.VisualEffectView
import com.zenlenix.bean.TrackTarget
import com.torrelin.atom.views.MiniLandSlideUnlockView
import com.torrelin.atom.views.dialog.FlightReturnDialog
import com.torrelin.atom.views.dialog.FlightSimpleLandDialog
import java.time.Duration
import org.junit.After
import androidx.lifecycle.ViewModelProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import device.drone.DroneStandIn
import unnamed.AiExecuteType
import unnamed.AiState
import unnamed.CameraStatus2
import unnamed.CameraViewModel
import unnamed.ConnectState
import unnamed.DroneError
import unnamed.DroneNoticeBean
import unnamed.NoticeViewModel
import unnamed.PreferenceStore
import unnamed.DroneState
import unnamed.FlightSettings
import unnamed.FlightViewModel
import unnamed.KernelViewModel
import unnamed.VisibilityState

/** The flight screen: KernelActivity as the home screen's flEnterPage opens it, with no drone. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h400dp-land")
class FlightJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()

    private var drone: DroneStandIn? = null

    /** The screens a test opened: destroyed after it, so they stop taking the link's updates in the tests after it. */
    private val opened = mutableListOf<org.robolectric.android.controller.ActivityController<*>>()

    @After
    fun letTheTerminateReleaseWhatItReleases() {
        opened.forEach { runCatching { it.pause().stop().destroy() } }
        drone?.stop()
        System.clearProperty("link.socket.port")
        KeySoundController.getInstance().start(app)
    }

    private fun until(what: String, check: () -> Boolean) = until(what, 15000, 20, 20, check)

    /** The flight screen linked to the drone stand-in (camera in [cameraMode]), once its camera has answered. */
    private fun linkedFlightScreen(cameraMode: Int, manualMode: Boolean = false): KernelActivity {
        PreferenceStore.getInstance().put("key_first_agree_privacy", false)
        val drone = DroneStandIn(0).also { drone = it }
        drone.cameraMode = cameraMode
        drone.manualMode = manualMode
        System.setProperty("link.socket.port", "${drone.port()}")
        val kernel = openFlightScreen()
        until("camera linked") { ViewModelProvider(kernel)[CameraViewModel::class.java].isCameraReady() }
        return kernel
    }

    /** MainActivity.jumpKernel starts it without extras once the location permissions are granted. */
    private fun openFlightScreen(): KernelActivity {
        shadowOf(app).grantPermissions(*app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!)
        val kernel = Robolectric.buildActivity(KernelActivity::class.java).setup().also { opened += it }.get()
        val content = kernel.findViewById<android.view.ViewGroup>(android.R.id.content)!!
        repeat(100) { if (content.childCount == 0) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() } }
        // The panels come in one after another over about two seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        return kernel
    }

    @Test
    fun flightScreenOpensWithItsPanelsInTheDisconnectedState() {
        val kernel = openFlightScreen()
        val fragments: List<Class<*>> = kernel.supportFragmentManager.fragments.map { it.javaClass }
        for (panel in listOf<Class<*>>(StatusBarFragment::class.java, FlightInfoFragment::class.java, WarningDetailsFragment::class.java,
                SmallWindowFragment::class.java, FlightControlLeftFragment::class.java)) {
            assertTrue("$panel shown", fragments.contains(panel))
        }
        val status = kernel.findViewById<View>(R.id.fl_status_bar)!!
        assertEquals(kernel.getString(R.string.Navigation_Bar_Drone_not_connected),
            status.findViewById<TextView>(R.id.tv_connect_state)!!.text.toString())
        val info = kernel.findViewById<View>(R.id.fl_flight_info)!!
        assertEquals("N/A", info.findViewById<TextView>(R.id.tv_height)!!.text.toString())
        val left = kernel.findViewById<View>(R.id.fl_flight_control_left)!!
        assertEquals(View.GONE, left.findViewById<View>(R.id.ivLand)!!.visibility)
        assertEquals(View.GONE, left.findViewById<View>(R.id.ivCancelAction)!!.visibility)
        assertEquals(View.GONE, kernel.findViewById<View>(R.id.flSmallWindowConsole)!!.visibility)
        assertEquals(View.GONE, kernel.findViewById<View>(R.id.view_main_setting)!!.visibility)
    }

    /** The drone's telemetry (satellites, battery, height, controller signal) reaches the status bar and the flight info. */
    @Test
    fun statusBarAndFlightInfoShowTheDronesTelemetry() {
        FlightSettings.setImperial(false) // the store outlives the test; the height below is in metres
        val kernel = linkedFlightScreen(cameraMode = 0)
        drone!!.satellites = 12
        drone!!.heightTenths = 35
        val status = kernel.findViewById<View>(R.id.fl_status_bar)!!
        val gps = status.findViewById<TextView>(R.id.tv_gps)!!
        until("satellites shown") { gps.text.toString() == "12" }
        assertEquals("${drone!!.battery}%", status.findViewById<TextView>(R.id.tv_percent)!!.text.toString())
        assertEquals(drone!!.signal, status.findViewById<android.widget.ImageView>(R.id.iv_rc_signal)!!.drawable.level)
        val info = kernel.findViewById<View>(R.id.fl_flight_info)!!
        until("height shown") { info.findViewById<TextView>(R.id.tv_height)!!.text.toString() == "3.5" }
    }

    /** A drone notice shows in the warning bar; a tap on it opens the warning details with it. */
    @Test
    fun aTapOnTheWarningBarOpensTheWarningDetails() {
        val kernel = openFlightScreen()
        ViewModelProvider(kernel)[NoticeViewModel::class.java].addNotice(DroneNoticeBean(DroneError.CAMERA_LOW_POWER_MODE))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        kernel.findViewById<View>(R.id.vErrorTip)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val list = kernel.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_warning)!!
        assertEquals(View.VISIBLE, list.visibility)
        assertEquals(1, list.adapter!!.itemCount)
    }

    /**
     * Land and return home: the link reports the flight connection and a flight state (status 0,
     * motors unlocked and in flight, flight mode byte); the left panel then offers the land button.
     */
    @Test
    fun inFlightTheLandButtonOpensTheReturnChoiceInGpsModeAndTheLandSliderOtherwise() {
        val kernel = openFlightScreen()
        val flight = ViewModelProvider(kernel)[FlightViewModel::class.java]
        ViewModelProvider(kernel)[KernelViewModel::class.java].onConnectStateChanged(ConnectState.FLIGHT_CONNECT)
        fun fly(vararg payload: Byte) {
            flight.onReceiveDataFromFlight(0, DroneState().apply { load(payload, 0, payload.size) })
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        }
        fly(0, 3, 1)
        val land = kernel.findViewById<View>(R.id.ivLand)!!
        assertEquals(View.VISIBLE, land.visibility)
        land.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val landDialog = kernel.supportFragmentManager.fragments.filterIsInstance<FlightSimpleLandDialog>().single()
        assertTrue(landDialog.isShowing())
        landDialog.hideDialog()
        fly(0, 3, 0)
        land.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val choice = kernel.supportFragmentManager.fragments.filterIsInstance<FlightReturnDialog>().single()
        assertTrue(choice.isShowing())
        // Sliding the thumb to the right end (return home) sends the return and closes the choice.
        val slider = choice.dialog!!.findViewById<MiniLandSlideUnlockView>(R.id.btn_mini_slide_unlock_land)!!
        val t = SystemClock.uptimeMillis()
        val y = slider.height / 2f
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, slider.width / 2f, y, 0))
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, slider.width.toFloat(), y, 0))
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, slider.width.toFloat(), y, 0))
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(choice.isShowing())
        // Once the drone reports the return (byte 5, bit 0), the panel offers cancel instead of land.
        fly(0, 3, 0, 0, 0, 1)
        assertEquals(View.GONE, land.visibility)
        assertEquals(View.VISIBLE, kernel.findViewById<View>(R.id.ivCancelAction)!!.visibility)
    }

    /** In video mode the shutter starts a recording whose seconds the drone reports, and stops it; the zoom button steps up to the camera's max zoom (4x). */
    @Test
    fun shutterRecordsWithItsTimeAndStopsAndTheZoomButtonSetsTheCameraZoom() {
        val kernel = linkedFlightScreen(cameraMode = 1)
        val camera = ViewModelProvider(kernel)[CameraViewModel::class.java]
        val shutter = kernel.findViewById<View>(R.id.ivCapture)!!
        shutter.performClick()
        until("recording shown") { camera.cameraStatus().value == CameraStatus2.RECORDING && drone!!.recording }
        val time = kernel.findViewById<TextView>(R.id.tvRecordTime)!!
        // the drone reports each second; a busy looper may take two reports at once, so wait for two or more
        until("seconds shown") { time.text.toString().matches(Regex("00:0[2-9]")) }
        assertEquals(View.VISIBLE, time.visibility)
        shutter.performClick()
        until("recording stopped") { camera.cameraStatus().value == CameraStatus2.IDLE }
        assertFalse(drone!!.recording)
        drone!!.zoom = 0
        until("max zoom answered") { camera.maxZoom() == 4 }
        val zoom = kernel.findViewById<TextView>(R.id.tvCamZoom)!!
        val t = SystemClock.uptimeMillis()
        zoom.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        zoom.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1f, 1f, 0))
        until("zoom sent") { drone!!.zoom == 200 }
        until("2x shown") { zoom.text.toString() == "2x" }
    }

    @Test
    fun aShutterRefusedForWantOfACardSaysSoAndNotThatTheCameraIsTooHot() {
        val kernel = linkedFlightScreen(cameraMode = 0)
        drone!!.sdCardState = 1
        kernel.findViewById<View>(R.id.ivCapture)!!.performClick()
        val camera = ViewModelProvider(kernel)[CameraViewModel::class.java]
        until("the refusal told") { camera.commonToast.value?.promptId == R.string.Toast_SD_card_not_detected }
        assertEquals(0, drone!!.photosTaken)
    }

    /** A long press on the preview brings the take-off slider; sliding it to its end takes off, and the land button appears. */
    @Test
    fun longPressAndSlideTakesOffAndTheLandButtonAppears() {
        val kernel = linkedFlightScreen(cameraMode = 0)
        until("drone state") { ViewModelProvider(kernel)[FlightViewModel::class.java].canTakeOff() }
        val preview = kernel.findViewById<View>(R.id.gestureView)!!
        val x = preview.width / 2f
        val y = preview.height / 2f
        val t = SystemClock.uptimeMillis()
        preview.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val slider = kernel.findViewById<View>(R.id.view_take_off)!!
        assertEquals(View.VISIBLE, slider.visibility)
        // Right half: the knob slides to the left, 200 dp.
        val end = x - 200 * kernel.resources.displayMetrics.density
        preview.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_MOVE, end, y, 0))
        preview.dispatchTouchEvent(MotionEvent.obtain(t, t + 1200, MotionEvent.ACTION_UP, end, y, 0))
        until("drone flying") { drone!!.flying }
        assertEquals(0x0100, drone!!.lastFlightAction)
        until("land offered") { kernel.findViewById<View>(R.id.ivLand)!!.visibility == View.VISIBLE }
        assertEquals(View.GONE, slider.visibility)
    }

    /** The camera settings panel switches the camera from video to photo mode; the shutter then takes a photo. */
    @Test
    fun settingsPanelSwitchesToPhotoModeAndTheShutterTakesAPhoto() {
        val kernel = linkedFlightScreen(cameraMode = 1)
        val camera = ViewModelProvider(kernel)[CameraViewModel::class.java]
        kernel.findViewById<View>(R.id.ivCameraSettings)!!.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val modes = kernel.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvCameraMode)!!
        val photo = kernel.getString(com.torrelin.resource.R.string.Photo)
        (0 until modes.childCount).map { modes.getChildAt(it) }
            .single { it.findViewById<TextView>(R.id.tvCameraMode)?.text == photo }.performClick()
        until("photo mode") { camera.cameraProMode().value?.isTakePhoto() == true }
        assertEquals(0, drone!!.cameraMode)
        kernel.findViewById<View>(R.id.ivCapture)!!.performClick()
        until("photo taken") { drone!!.photosTaken == 1 }
        until("camera idle again") { camera.cameraStatus().value == CameraStatus2.IDLE }
    }

    /** Tapping the status bar's flight info slides up the quick menu with the drone's notices; it hides again. */
    @Test
    fun flightInfoOpensTheQuickMenuWithTheNotices() {
        val kernel = openFlightScreen()
        ViewModelProvider(kernel)[NoticeViewModel::class.java].addNotice(DroneNoticeBean(DroneError.CAMERA_LOW_POWER_MODE))
        kernel.findViewById<FlightStatusInfoView>(R.id.view_flight_info)!!.view.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        val menu = kernel.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvQuickMenu)!!
        assertEquals(1, menu.adapter!!.itemCount)
        menu.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        menu.layout(0, 0, 400, 400)
        assertEquals(kernel.getString(com.torrelin.resource.R.string.CAMERA_LOW_POWER_MODE),
            menu.getChildAt(0).findViewById<TextView>(R.id.tv_content)!!.text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertTrue(kernel.supportFragmentManager.fragments.none { it is QuickMenuFragment })
    }

    /** The camera in its manual (advanced) mode shows the camera info, which opens the quick settings on its right side; the left tab switches sides; a touch outside closes it. */
    @Test
    fun cameraInfoOpensTheQuickSettingsWhoseTabsSwitchSides() {
        val kernel = linkedFlightScreen(cameraMode = 1, manualMode = true)
        val info = kernel.findViewById<View>(R.id.ll_camera_info)!!
        until("camera info shown") { info.visibility == View.VISIBLE }
        info.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val quick = kernel.findViewById<View>(R.id.view_camera_quick_setting)!!
        assertEquals(View.VISIBLE, quick.visibility)
        assertTrue(kernel.supportFragmentManager.fragments.any { it is CameraSettingRightFragment && it.isAdded })
        quick.findViewById<View>(R.id.rb_left)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val left = kernel.supportFragmentManager.fragments.filterIsInstance<CameraSettingLeftFragment>().single()
        assertTrue(left.view!!.parent === quick.findViewById<View>(R.id.fl_camera))
        assertTrue(kernel.supportFragmentManager.fragments.none { it is CameraSettingRightFragment && !it.isDetached })
        ViewModelProvider(kernel)[KernelViewModel::class.java].quickMenuState().value = VisibilityState.GONE
        assertEquals(View.GONE, quick.visibility)
    }

    /** The quick settings' right tab, chosen again after the left one, shows the right side again. */
    @Test
    fun theQuickSettingsRightSideShowsAgainAfterTheLeftSide() {
        val kernel = linkedFlightScreen(cameraMode = 1, manualMode = true)
        val info = kernel.findViewById<View>(R.id.ll_camera_info)!!
        until("camera info shown") { info.visibility == View.VISIBLE }
        info.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val quick = kernel.findViewById<View>(R.id.view_camera_quick_setting)!!
        quick.findViewById<View>(R.id.rb_left)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        quick.findViewById<View>(R.id.rb_right)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val panel = quick.findViewById<View>(R.id.fl_camera)
        assertTrue(kernel.supportFragmentManager.fragments.any { it is CameraSettingRightFragment && it.view?.parent === panel })
    }

    /**
     * In flight, picking a target on the preview sends its box (103); once the drone takes it, the AI
     * panel shows with follow picked and its tutorial, and its short-film tab asks the drone for a short film (104).
     */
    @Test
    fun aPickedTargetOpensTheAiPanelWhoseShortFilmTabSendsTheExecuteType() {
        val kernel = linkedFlightScreen(cameraMode = 1)
        drone!!.satellites = 12
        drone!!.heightTenths = 100
        drone!!.motorsOn = true
        drone!!.flying = true
        val flight = ViewModelProvider(kernel)[FlightViewModel::class.java]
        until("airborne") { flight.isAirborne() }
        val camera = ViewModelProvider(kernel)[CameraViewModel::class.java]
        kernel.findViewById<VisualEffectView>(R.id.visualShowView)!!.onSelectListener!!(TrackTarget.Box(class_id = 1, x = 10, y = 10, width = 50, height = 80))
        until("target taken") { camera.aiStatus.value?.first == AiState.AI_START }
        assertTrue(drone!!.aiTarget!!.contains("\"width\":50"))
        shadowOf(Looper.getMainLooper()).idle()
        val panel = kernel.supportFragmentManager.fragments.filterIsInstance<AIFollowParamFragment>().single()
        assertTrue(panel.isVisible)
        until("follow picked") { camera.executeType() == AiExecuteType.AI_FOLLOW }
        // The first time a type shows, its tutorial video (an asset) plays with its tip.
        val tips = panel.requireView().findViewById<TextView>(R.id.tvTeachVideoTips)!!
        until("follow tutorial") { tips.text.toString() == kernel.getString(com.torrelin.resource.R.string.AI_Track_Follow_TIPS) }
        panel.requireView().findViewById<View>(R.id.tvAIShortFilm)!!.performClick()
        until("short film sent") { drone!!.aiExecuteType == AiExecuteType.CIRCLE.code }
        until("running") { camera.aiStatus.value?.first == AiState.AI_PROGRESS }
    }

    /** A drone that was out of reach for a while takes a picked target once it is back (the link lost is not the picture lost). */
    @Test
    fun aTargetPickedAfterTheDroneWasOutOfReachIsTaken() {
        val kernel = linkedFlightScreen(cameraMode = 1)
        drone!!.apply { satellites = 12; heightTenths = 100; motorsOn = true; flying = true }
        val flight = ViewModelProvider(kernel)[FlightViewModel::class.java]
        drone!!.droneAway = true
        until("drone lost") { flight.getConnectMode() != ConnectState.FLIGHT_CONNECT }
        drone!!.droneAway = false
        until("back and airborne") { flight.getConnectMode() == ConnectState.FLIGHT_CONNECT && flight.isAirborne() }
        kernel.findViewById<VisualEffectView>(R.id.visualShowView)!!.onSelectListener!!(TrackTarget.Box(class_id = 1, x = 10, y = 10, width = 50, height = 80))
        until("target taken") { drone!!.aiTarget?.contains("\"width\":50") == true }
    }

    /**
     * The drone's low-battery return countdown brings its popup, whose return button sends the return;
     * cancelling the return while the compass calibrates asks first, and the answer sends the cancel.
     */
    @Test
    fun lowBatteryPopupReturnsHomeAndACancelDuringACalibrationAsksFirst() {
        val kernel = linkedFlightScreen(cameraMode = 0)
        drone!!.motorsOn = true
        drone!!.flying = true
        drone!!.countdowns[0] = 10
        drone!!.returnSeconds = 60 // still on its way home when the return is cancelled
        val fragments = kernel.supportFragmentManager
        until("low-battery popup") { fragments.fragments.any { it is SmartLowPowerFragment } }
        val confirm = fragments.fragments.filterIsInstance<SmartLowPowerFragment>().single().requireView().findViewById<TextView>(R.id.tvConfirm)!!
        assertEquals(kernel.getString(com.torrelin.resource.R.string.Button_Return) + "(10s)", confirm.text.toString())
        confirm.performClick()
        until("returning") { drone!!.returning }
        assertEquals(0x0300, drone!!.lastFlightAction)
        until("popup gone") { fragments.fragments.none { it is SmartLowPowerFragment } }
        drone!!.calibrating = true
        val cancel = kernel.findViewById<View>(R.id.ivCancelAction)!!
        val flight = ViewModelProvider(kernel)[FlightViewModel::class.java]
        until("cancel offered") { cancel.visibility == View.VISIBLE && flight.flightStatus.value?.isCompassCalibrating == true }
        cancel.performClick()
        until("confirmation") { fragments.fragments.any { it is ExitReturnConfirmFragment } }
        fragments.fragments.filterIsInstance<ExitReturnConfirmFragment>().single().requireView().findViewById<View>(R.id.btn_cancel_return)!!.performClick()
        until("return cancelled") { !drone!!.returning }
        assertEquals(0x0301, drone!!.lastFlightAction)
        until("confirmation gone") { fragments.fragments.none { it is ExitReturnConfirmFragment } }
    }

    /** The map's define button lays the map over the video with the return-point panel (the layout's mode 5 is DEFINE). */
    @Test
    fun theMapsDefineButtonOpensTheReturnPointPanel() {
        val kernel = openFlightScreen()
        kernel.findViewById<View>(R.id.btn_define)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(kernel.supportFragmentManager.fragments.filterIsInstance<DefineReturnPointFragment>().single().isVisible)
        assertEquals(View.VISIBLE, kernel.findViewById<View>(R.id.map_controller_view)!!.visibility)
    }

    /** The linked flight screen, ready to meter by taps on its preview. */
    private fun meteringScreen(): KernelActivity {
        val kernel = linkedFlightScreen(cameraMode = 0)
        val preview = kernel.findViewById<View>(R.id.gestureView)!!
        // The video renderer (no GL here) reports where it shows the video: the whole preview.
        ViewModelProvider(kernel)[CameraViewModel::class.java].uiHandler.value = com.drasano.render.bean.PreviewPosition(0, 0, preview.width, preview.height, 1920, 1080)
        preview.requestLayout()
        // The preview meters only while the camera panel shows (VideoControllerView.isDragDisabled).
        kernel.findViewById<View>(R.id.ivCameraSettings)!!.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return kernel
    }

    private fun tap(view: View, x: Float, y: Float) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A tap on the preview meters at that spot; the camera's report keeps the spot, and a tap on it locks the exposure. */
    @Test
    fun aTapOnThePreviewMetersThereAndASecondTapLocksTheExposure() {
        val kernel = meteringScreen()
        val preview = kernel.findViewById<View>(R.id.gestureView)!!
        val camera = ViewModelProvider(kernel)[CameraViewModel::class.java]
        fun tap() = tap(preview, preview.width / 2f, preview.height / 2f)
        tap()
        until("spot metered") { drone!!.aeMode == 1 && drone!!.aeX == preview.width / 2 }
        until("camera reported") { camera.aeMeteringMode().value?.aeMode == unnamed.AeMode.SPOT }
        val spot = kernel.findViewById<android.view.ViewGroup>(R.id.spot_view)!!
        assertEquals(1, spot.childCount)
        // a second tap within the double-tap time would be a double tap: the user taps again a second later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        tap()
        until("exposure locked") { drone!!.aeLock == 1 }
        until("lock shown") { spot.findViewById<View>(R.id.tv_lock)?.visibility == View.VISIBLE }
    }

    @Test
    fun aTapNearThePreviewsCornerAfterTheSpotFadedMetersThere() {
        val kernel = meteringScreen()
        val preview = kernel.findViewById<View>(R.id.gestureView)!!
        tap(preview, preview.width / 2f, preview.height / 2f)
        until("spot metered") { drone!!.aeMode == 1 && drone!!.aeX == preview.width / 2 }
        val spot = kernel.findViewById<android.view.ViewGroup>(R.id.spot_view)!!
        // Unlocked, the spot fades and goes after six seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7))
        until("spot gone") { spot.childCount == 0 }
        tap(preview, 20f, 20f)
        until("metered at the corner") { drone!!.aeMode == 1 && drone!!.aeX == 20 }
        assertEquals(0, drone!!.aeLock)
    }
}
