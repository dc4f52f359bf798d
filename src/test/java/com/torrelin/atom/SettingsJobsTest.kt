package com.torrelin.atom

import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.drasano.sc.KeySoundController
import com.torrelin.atom.activitys.KernelActivity
import com.torrelin.atom.fragments.settings.SettingSecurityFragment
import device.drone.DroneStandIn
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.FlightViewModel
import unnamed.UsbLinkManager
import unnamed.ConnectState
import unnamed.KernelViewModel
import com.torrelin.atom.views.dialog.SetRidResultDialog
import com.torrelin.atom.activitys.PairDroneNoteActivity
import com.lorrovia.common.model.LoginResponseData
import com.torrelin.atom.utils.LoginUtil
import unnamed.RockerMode
import com.lorrovia.common.views.dialog.CommonTwoButtonDialog
import com.torrelin.atom.views.commonview.CommonSwitchView
import com.torrelin.atom.fragments.settings.SettingCalibrationFragment
import com.torrelin.atom.fragments.settings.SettingCompassCalibrationFragment
import unnamed.CalibrationStep
import unnamed.CalibrationState
import unnamed.GimbalViewModel
import com.torrelin.atom.fragments.settings.SettingRemoterCalibrationFragment
import com.torrelin.atom.fragments.settings.SettingGimbalCalibrationFragment
import android.widget.TextView
import android.widget.EditText
import com.torrelin.atom.activitys.web.RidWebActivity
import com.torrelin.atom.fragments.settings.RidOccidentFragment
import unnamed.RegionCode
import unnamed.CameraViewModel
import unnamed.RidJapanViewModel
import android.view.ViewGroup
import android.webkit.WebView
import com.lorrovia.common.utils.WebUtil
import com.torrelin.atom.fragments.settings.RidJapanFragment
import com.lorrovia.common.ble.BleManager

/** In-flight settings, calibration and Remote ID: the flight screen's settings panel against the drone stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h400dp-land")
class SettingsJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var drone: DroneStandIn
    private lateinit var screen: org.robolectric.android.controller.ActivityController<KernelActivity>

    @Before
    fun droneOn() {
        drone = DroneStandIn(0)
        System.setProperty("link.socket.port", "${drone.port()}")
        // The phone's Bluetooth is off: BleManager leaves an earlier test's radio for this application's.
        BleManager.getInstance().apply { javaClass.getDeclaredField("initialized").apply { isAccessible = true }.setBoolean(this, false) }.init(app)
    }

    @After
    fun droneOff() {
        // (left open, each earlier test's flight screen takes the next test's drone packets on the main looper too)
        if (::screen.isInitialized) runCatching { screen.pause().stop().destroy() }
        drone.stop()
        System.clearProperty("link.socket.port")
        LoginUtil.logout()
        KeySoundController.getInstance().start(app)
    }

    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun until(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!check()) {
            assertTrue(what, System.currentTimeMillis() < end)
            Thread.sleep(50)
            idle(50)
        }
    }

    /** The flight screen linked to the drone, its settings panel opened from the status bar's settings button. */
    private fun openSettings(): KernelActivity {
        shadowOf(app).grantPermissions(*app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!)
        val kernel = Robolectric.buildActivity(KernelActivity::class.java).setup().also { screen = it }.get()
        until("drone connected") { UsbLinkManager.getInstance().connectState == ConnectState.FLIGHT_CONNECT }
        idle(3000)
        until("the prompt to turn Bluetooth on") { kernel.supportFragmentManager.fragments.any { it is CommonTwoButtonDialog && it.isVisible } }
        // The phone's Bluetooth is off: the user declines the prompt to turn it on.
        dialog(kernel).dialog!!.findViewById<View>(R.id.btn_cancel)!!.performClick()
        kernel.findViewById<View>(R.id.iv_settings_more)!!.performClick()
        idle(1000)
        assertEquals(View.VISIBLE, kernel.findViewById<View>(R.id.view_main_setting)!!.visibility)
        return kernel
    }

    @Test
    fun withoutALoginTheSafetyPagePutsTheDroneInBeginnerModeAndShowsIt() {
        val kernel = openSettings()
        val security = kernel.supportFragmentManager.fragments.filterIsInstance<SettingSecurityFragment>().single()
        assertTrue(security.isVisible)
        val flight = ViewModelProvider(kernel)[FlightViewModel::class.java]
        // Without a login the page puts the drone in beginner mode, with the safe limits.
        until("beginner mode set on the drone") { drone.settings[6] == 1.toByte() }
        assertEquals(30, drone.settings[0].toInt())
        until("beginner mode read back") { flight.settingsLive.value?.isBeginnerModeOpen == true }
        idle(500)
        val beginner = security.view!!.findViewById<CommonSwitchView>(R.id.csv_beginner)!!
        assertTrue(beginner.isChecked)
    }

    /** A logged-in pilot turns beginner mode off: the drone takes the normal limits and the switch shows it off. */
    @Test
    fun loggedInTheBeginnerSwitchTurnsBeginnerModeOffOnTheDrone() {
        drone.settings[6] = 1
        LoginUtil.saveLoginData(LoginResponseData(mail = "pilot@example.com", userId = 1, languageType = 0, userToken = "t",
            clientType = 0, loginTime = System.currentTimeMillis(), userExtendInfo = null))
        val kernel = openSettings()
        val flight = ViewModelProvider(kernel)[FlightViewModel::class.java]
        until("beginner mode read") { flight.settingsLive.value?.isBeginnerModeOpen == true }
        idle(500)
        val beginner = kernel.findViewById<CommonSwitchView>(R.id.csv_beginner)!!
        assertTrue(beginner.isChecked)
        (beginner.getChildAt(1) as android.widget.Switch).performClick()
        until("beginner mode off on the drone") { drone.settings[6] == 0.toByte() }
        assertEquals(120, drone.settings[0].toInt())
        until("beginner mode off read back") { flight.settingsLive.value?.isBeginnerModeOpen == false }
        idle(500)
        assertFalse(beginner.isChecked)
    }

    private fun dialog(kernel: KernelActivity) =
        kernel.supportFragmentManager.fragments.filterIsInstance<CommonTwoButtonDialog>().single { it.isVisible }

    private fun tap(kernel: KernelActivity, id: Int) {
        kernel.findViewById<View>(id)!!.performClick()
        idle(1000)
    }

    /** A tab chosen again after another shows its page again. */
    @Test
    fun theSafetyTabChosenAgainAfterTheControlTabShowsItsPage() {
        val kernel = openSettings()
        tap(kernel, R.id.tv_control)
        tap(kernel, R.id.tv_security)
        val security = kernel.supportFragmentManager.fragments.filterIsInstance<SettingSecurityFragment>().single()
        assertTrue(security.isVisible)
        assertTrue(security.view!!.parent === kernel.findViewById(R.id.fl_content))
    }

    /** Control page, stick mode, Japanese hands, confirmed: the drone keeps the mode and the page shows it. */
    @Test
    fun stickModeChosenOnTheControlPageReachesTheDroneAndIsReadBack() {
        val kernel = openSettings()
        tap(kernel, R.id.tv_control)
        tap(kernel, R.id.tv_stick_mode)
        tap(kernel, R.id.rbMode1)
        dialog(kernel).dialog!!.findViewById<View>(R.id.btn_confirm)!!.performClick()
        until("stick mode set on the drone") { drone.settings[7] == RockerMode.JAPAN_HANDS.code.toByte() }
        val flight = ViewModelProvider(kernel)[FlightViewModel::class.java]
        until("stick mode read back") { flight.stickModeType.value == RockerMode.JAPAN_HANDS }
        assertTrue(kernel.findViewById<View>(R.id.rbMode1)!!.isSelected)
    }

    /** The calibration page's entry [id], its checks passed, opens its screen. */
    private fun calibrate(kernel: KernelActivity, id: Int) {
        tap(kernel, R.id.tv_calibration)
        kernel.supportFragmentManager.fragments.filterIsInstance<SettingCalibrationFragment>().single().view!!.findViewById<View>(id)!!.performClick()
        idle(1000)
    }

    /** With the controller alone linked, the calibration page's pairing entry opens the pairing screen once for two quick taps. */
    @Test
    fun thePairingEntryTappedTwiceOpensThePairingScreenOnce() {
        val kernel = openSettings()
        tap(kernel, R.id.tv_calibration)
        ViewModelProvider(kernel)[KernelViewModel::class.java].onConnectStateChanged(ConnectState.RC_CONNECT)
        idle(100)
        generateSequence { shadowOf(kernel).nextStartedActivity }.count()
        val pair = kernel.supportFragmentManager.fragments.filterIsInstance<SettingCalibrationFragment>().single().view!!.findViewById<View>(R.id.tv_pair_drone)!!
        pair.performClick()
        pair.performClick()
        idle(1000)
        assertEquals(1, generateSequence { shadowOf(kernel).nextStartedActivity }.count { it.component?.className == PairDroneNoteActivity::class.java.name })
    }

    /**
     * Compass calibration: the drone is turned about both axes while it sends its samples; the app's
     * calibration reaches success and sends the result. A stuck magnetometer fails and shows so.
     */
    @Test
    fun compassCalibrationRunsItsStepsToSuccessAndFailsWithAStuckCompass() {
        drone.latE7 = 225_000_000; drone.lngE7 = 1_139_000_000
        val kernel = openSettings()
        calibrate(kernel, R.id.tv_calibration)
        fun run(step: CalibrationStep) {
            val compass = kernel.supportFragmentManager.fragments.filterIsInstance<SettingCompassCalibrationFragment>().single()
            compass.view!!.findViewById<View>(R.id.clickArea)!!.performClick()
            until("compass calibration $step") { compass.calibrationVm.stepState.value == step }
        }
        run(CalibrationStep.STEP_SUCCESS)
        assertEquals(6, drone.compassResult!!.size)
        // The result screen closes itself; the user starts again with the drone by a magnet.
        idle(5000)
        assertTrue(kernel.supportFragmentManager.fragments.none { it is SettingCompassCalibrationFragment && it.isAdded })
        drone.compassStuck = true
        calibrate(kernel, R.id.tv_calibration)
        run(CalibrationStep.STEP_FAILED)
    }

    /** Gimbal calibration: the drone's gimbal fails it, the user tries again and it succeeds. */
    @Test
    fun gimbalCalibrationFailsThenSucceedsOnRetry() {
        drone.gimbalCalibrationFails = true
        val kernel = openSettings()
        calibrate(kernel, R.id.tv_gimbal_calibration)
        val gimbal = kernel.supportFragmentManager.fragments.filterIsInstance<SettingGimbalCalibrationFragment>().single()
        val button = gimbal.view!!.findViewById<TextView>(R.id.btnStartGimbalCalibration)!!
        button.performClick()
        until("gimbal calibration failed") { gimbal.calibrationViewModel.calibrationState.value == CalibrationState.CALIBRATION_FAIL }
        assertEquals(app.getString(com.torrelin.resource.R.string.Button_Re_calibrate), button.text.toString())
        drone.gimbalCalibrationFails = false
        button.performClick()
        until("gimbal calibration succeeded") { gimbal.calibrationViewModel.calibrationState.value == CalibrationState.CALIBRATION_SUCCESS }
        assertEquals(View.VISIBLE, gimbal.view!!.findViewById<View>(R.id.ivGimbalCalibrationSuccess)!!.visibility)
    }

    /** Gimbal fine tuning: roll up twice and yaw down once reach the drone's gimbal and are shown as read back. */
    @Test
    fun gimbalFineTuningReachesTheDroneAndIsReadBack() {
        val kernel = openSettings()
        calibrate(kernel, R.id.tv_gimbal_adjustment)
        val gimbal = ViewModelProvider(kernel)[GimbalViewModel::class.java]
        for (roll in 1..2) {
            tap(kernel, R.id.btnPlusLevel)
            until("roll $roll read back") { gimbal.rollLive.value == roll.toShort() }
        }
        tap(kernel, R.id.btnReduceYaw)
        until("yaw read back") { gimbal.yawLive.value == (-1).toShort() }
        assertEquals(2, drone.gimbal[6] + (drone.gimbal[7].toInt() shl 8))
        assertEquals("0.2", kernel.findViewById<TextView>(R.id.etLevelValue)!!.text.toString())
        assertEquals("-0.1", kernel.findViewById<TextView>(R.id.etYawValue)!!.text.toString())
    }

    /** Remote controller calibration: the sticks are moved to their ends and it passes; a faulty stick fails it. */
    @Test
    fun remoterCalibrationPassesAndFailsWithAFaultyStick() {
        val kernel = openSettings()
        for (fails in listOf(false, true)) {
            drone.remoterCalibrationFails = fails
            calibrate(kernel, R.id.tv_remoter_calibration)
            val remoter = kernel.supportFragmentManager.fragments.filterIsInstance<SettingRemoterCalibrationFragment>().single { it.isAdded }
            remoter.view!!.findViewById<View>(R.id.btnStart)!!.performClick()
            until("remoter calibration done") { remoter.calibrationViewModel.resultLiveData.value == CalibrationState.COMPLETE_CALIBRATION }
            assertEquals(!fails, remoter.calibrationViewModel.pollingLiveData.value)
            assertEquals(View.VISIBLE, remoter.view!!.findViewById<View>(R.id.layoutComplete)!!.visibility)
            // The result screen closes itself.
            idle(6000)
        }
    }

    /**
     * Remote ID in the US: the safety page's Remote ID row opens the form; the ID written reaches the drone, is read
     * back, the form turns to clearing it, and a clear empties the drone's entry. The registration site opens on the setting.
     */
    /** The Remote ID page of the region that the drone reports, opened by the safety page's row. */
    private inline fun <reified T> remoteIdPage(region: RegionCode): Pair<KernelActivity, T> {
        drone.ridRegion = region.value
        val kernel = openSettings()
        val camera = ViewModelProvider(kernel)[CameraViewModel::class.java]
        until("region and Remote ID status reported") { camera.regionLive.value == region && camera.remoteIdStatusLive.value == 1 }
        tap(kernel, R.id.rl_rid)
        return kernel to kernel.supportFragmentManager.fragments.filterIsInstance<T>().single()
    }

    @Test
    fun remoteIdResultClosesAfterThePilotLeavesTheAppAndComesBack() {
        val (kernel, page) = remoteIdPage<RidOccidentFragment>(RegionCode.AMERICA)
        tap(kernel, R.id.btnStartWrite)
        page.view!!.findViewById<EditText>(R.id.etDroneModel)!!.setText("Atom 3")
        page.view!!.findViewById<EditText>(R.id.etRegistrationId)!!.setText("FA3KX7PQ2M")
        kernel.findViewById<View>(R.id.tvRidWriteIn)!!.performClick()
        until("the result shown") { kernel.supportFragmentManager.fragments.any { it is SetRidResultDialog } }
        screen.pause().stop().saveInstanceState(android.os.Bundle())
        idle(4000)
        screen.start().resume()
        until("the result closed") { kernel.supportFragmentManager.fragments.none { it is SetRidResultDialog } }
    }

    @Test
    fun remoteIdWrittenAndClearedOnTheDroneFromTheRemoteIdPage() {
        val (kernel, page) = remoteIdPage<RidOccidentFragment>(RegionCode.AMERICA)
        fun field(id: Int) = page.view!!.findViewById<EditText>(id)!!
        tap(kernel, R.id.btnStartWrite)
        field(R.id.etDroneModel).setText("Atom 3")
        field(R.id.etRegistrationId).setText("FA3KX7PQ2M")
        tap(kernel, R.id.tvRidWriteIn)
        until("written on the drone") { drone.remoteIds["US"]?.contains("FA3KX7PQ2M") == true }
        val camera = ViewModelProvider(kernel)[CameraViewModel::class.java]
        until("read back") { camera.remoteGetLive.value?.singleOrNull()?.registry_id == "FA3KX7PQ2M" }
        assertFalse(field(R.id.etRegistrationId).isFocusable) // clear mode

        tap(kernel, R.id.tvRidWriteIn)
        kernel.supportFragmentManager.fragments.filterIsInstance<CommonTwoButtonDialog>().lastOrNull { it.isVisible }
            ?.dialog!!.findViewById<View>(R.id.btn_confirm)!!.performClick()
        until("cleared on the drone") { drone.remoteIds.isEmpty() && field(R.id.etRegistrationId).isFocusable }

        tap(kernel, R.id.tvOpenWeb)
        val web = shadowOf(kernel).nextStartedActivity
        assertEquals(RidWebActivity::class.java.name, web.component!!.className)
        assertEquals(System.getProperty("rid.web.us"), web.getStringExtra("WEB_URL"))
    }

    /** Remote ID in Japan: the row opens the registration page with the drone's serial; the aircraft it hands over is written on the drone. */
    @Test
    fun japanesePageHandsTheAircraftThatIsWrittenOnTheDrone() {
        val page = remoteIdPage<RidJapanFragment>(RegionCode.JAPAN).second
        fun webView(v: View): WebView? = v as? WebView
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { webView(g.getChildAt(it)) } }
        val web = shadowOf(webView(page.view!!)!!)
        assertTrue(web.lastLoadedUrl, web.lastLoadedUrl.startsWith("${WebUtil.baseUrl}/remote?flightSN=STANDIN-0001"))
        // The page's import, as its script hands it to the bridge.
        (web.getJavascriptInterface("Android") as RidJapanViewModel)
            .writeAircraft("""{"registration_code":"JU0123456789","datablock":"A1B2C3","aircraft_type":"multicopter"}""")
        until("written on the drone") { drone.remoteIds["JP"]?.contains("JU0123456789") == true }
        until("the page told") { web.lastLoadedUrl == "javascript:writeSuccess('JU0123456789')" }
    }

    /**
     * Control page, stick sensitivity: the turn bar taken by a finger to the turn curve's own 50%
     * (the page starts from the curves' defaults while no sensitivity has come in) leaves the graph as it was.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    fun theTurnBarMovesTheTurnCurveOfTheSensitivityGraph() {
        val kernel = openSettings()
        tap(kernel, R.id.tv_control)
        tap(kernel, R.id.tv_remoter_rocker_sensitivity)
        val graph = kernel.findViewById<View>(R.id.rockerCurve)!!
        fun picture() = android.graphics.Bitmap.createBitmap(graph.width, graph.height, android.graphics.Bitmap.Config.ARGB_8888)
            .also { graph.draw(android.graphics.Canvas(it)) }
        val before = picture()
        val bar = kernel.findViewById<android.widget.SeekBar>(R.id.rockerTurnSeek)!!
        val x = bar.paddingLeft + (bar.width - bar.paddingLeft - bar.paddingRight) * 40f / bar.max
        for (action in listOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP))
            bar.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, x, bar.height / 2f, 0))
        idle(500)
        assertEquals(40, bar.progress)
        assertTrue(before.sameAs(picture()))
    }
}
