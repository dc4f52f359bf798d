package com.torrelin.atom

import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.drasano.sc.KeySoundController
import com.torrelin.atom.activitys.KernelActivity
import com.torrelin.atom.fragments.kernel.FlightControlLeftFragment
import com.torrelin.atom.fragments.kernel.FlightInfoFragment
import com.torrelin.atom.fragments.kernel.SmallWindowFragment
import com.torrelin.atom.fragments.kernel.StatusBarFragment
import com.torrelin.atom.fragments.kernel.WarningDetailsFragment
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

/** The flight screen (issue 6): KernelActivity as the home screen's flEnterPage opens it, with no drone. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h400dp-land")
class FlightJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun letTheTerminateReleaseWhatItReleases() {
        KeySoundController.getInstance().start(app)
    }

    /** MainActivity.jumpKernel starts it without extras once the location permissions are granted. */
    private fun openFlightScreen(): KernelActivity {
        shadowOf(app).grantPermissions(*app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!)
        val kernel = Robolectric.buildActivity(KernelActivity::class.java).setup().get()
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
}
