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
import com.torrelin.atom.views.commonview.CommonSwitchView

/** In-flight settings, calibration and Remote ID (issue 9): the flight screen's settings panel against the drone stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h400dp-land")
class SettingsJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var drone: DroneStandIn

    @Before
    fun droneOn() {
        drone = DroneStandIn(0)
        System.setProperty("link.socket.port", "${drone.port()}")
    }

    @After
    fun droneOff() {
        drone.stop()
        System.clearProperty("link.socket.port")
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
        val kernel = Robolectric.buildActivity(KernelActivity::class.java).setup().get()
        until("drone connected") { UsbLinkManager.getInstance().connectState == ConnectState.FLIGHT_CONNECT }
        idle(3000)
        kernel.findViewById<View>(R.id.iv_settings_more)!!.performClick()
        idle(1000)
        assertEquals(View.VISIBLE, kernel.findViewById<View>(R.id.view_main_setting)!!.visibility)
        return kernel
    }

    @Test
    fun safetyLimitsReachTheDroneAndAreReadBack() {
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
}
