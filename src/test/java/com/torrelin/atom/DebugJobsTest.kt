package com.torrelin.atom

import android.content.pm.PackageManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.drasano.sc.KeySoundController
import com.torrelin.atom.activitys.KernelActivity
import com.torrelin.atom.activitys.TestVideoActivity
import com.torrelin.atom.fragments.debug.DebugFpvFragment
import com.torrelin.atom.fragments.kernel.A4GCountdownOffFragment
import com.torrelin.atom.fragments.kernel.A4GUnableTakeOffFragment
import com.torrelin.atom.fragments.kernel.StatusBarFragment
import com.torrelin.atom.fragments.kernel.VideoFragment
import java.time.Duration
import org.junit.After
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
import device.drone.Drone4G
import device.drone.DroneStandIn
import standin.BackendServer
import unnamed.A4gDataManager
import unnamed.A4gLinkManager
import unnamed.ChannelType
import unnamed.MessageType
import unnamed.RequestConfig

/** Issue 17: the 4G link (job 1) and the debug panels of the flight screen (job 4, with the setting debug.mode). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h400dp-land")
class DebugJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()

    private var drone: DroneStandIn? = null
    private var module: Drone4G? = null

    @After
    fun letTheTerminateReleaseWhatItReleases() {
        module?.stop()
        drone?.stop()
        A4gLinkManager.getInstance().reset(ChannelType.ALL)
        System.clearProperty("link.socket.port")
        System.clearProperty("debug.mode")
        KeySoundController.getInstance().start(app)
    }

    private fun twoFingers(view: View) {
        val now = SystemClock.uptimeMillis()
        val props = Array(2) { MotionEvent.PointerProperties().apply { id = it } }
        val coords = Array(2) { MotionEvent.PointerCoords().apply { x = 10f + 50 * it; y = 10f } }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_POINTER_DOWN or (1 shl 8), 2,
            props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theFourGLinkOpensWithTheServersTokensAndCarriesTheDronesStateIntoTheTakeOffBlocks() {
        val server = BackendServer.start()
        RequestConfig.setBaseUrl(server.baseUrl())
        val drone = DroneStandIn(0).also { drone = it }
        System.setProperty("link.socket.port", "${drone.port()}")
        module = Drone4G.start(drone)
        shadowOf(app).grantPermissions(*app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!)
        val kernel = Robolectric.buildActivity(KernelActivity::class.java).setup().get()
        val link = A4gLinkManager.getInstance()
        until("4G link up", 20000, 20, 20) {
            link.isRtmSessionReady() && link.isSubscribed && link.currentMsgType == MessageType.NORMAL_MESSAGE &&
                A4gDataManager.instance.frameParser.localSeq > 0
        }
        assertTrue(server.a4gTokens.values.any { it["uid"] == "${drone.serial}_rtm_app_uid" && it["type"] == "rtm" })

        fun shown(c: Class<*>) = kernel.supportFragmentManager.fragments.any { c.isInstance(it) && it.isAdded }
        drone.takeoffCountdown = 300
        until("countdown popup", 10000, 20, 20) { shown(A4GCountdownOffFragment::class.java) }
        drone.takeoff4g = 0x70
        drone.takeoffCountdown = 0
        until("take-off blocked popup", 10000, 20, 20) {
            shown(A4GUnableTakeOffFragment::class.java) && !shown(A4GCountdownOffFragment::class.java)
        }
    }

    @Test
    fun aTwoFingerTouchOnTheStatusBarOpensTheDebugPanelsAndTheirSubPanels() {
        System.setProperty("debug.mode", "true")
        shadowOf(app).grantPermissions(*app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!)
        val kernel = Robolectric.buildActivity(KernelActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val statusBar = kernel.supportFragmentManager.fragments.first { it is StatusBarFragment }.requireView()
        twoFingers(statusBar)
        val debug = kernel.supportFragmentManager.fragments.first { it.javaClass.simpleName == "DebugMainFragment" }
        assertTrue(debug.isAdded)
        val menu = debug.requireView().findViewById<View>(R.id.mainMenu)!!
        assertEquals(View.VISIBLE, menu.visibility)

        debug.requireView().findViewById<View>(R.id.btnFpvDebug)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(debug.childFragmentManager.fragments.any { it is DebugFpvFragment && it.isAdded })
        assertEquals(View.GONE, menu.visibility)

        twoFingers(statusBar)
        assertFalse(debug.isAdded)
    }

    @Test
    fun theTestVideoScreenHostsTheLiveVideo() {
        val screen = Robolectric.buildActivity(TestVideoActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val video = screen.supportFragmentManager.fragments.single()
        assertTrue(video is VideoFragment && video.view?.parent == screen.findViewById(R.id.videoContainer))
    }
}
