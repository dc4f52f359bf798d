/*
 * Robolectric tests drive the app's launch path: the application class, the splash screen's route
 * before and after the privacy agreement, the home screen's buttons and location updates, and the
 * USB-attach launcher. Before each test, the agreement preference and ActivityProvider are reset.
 * After each test, the key-sound controller is restarted. Started activities are taken one at a
 * time from the application shadow's queue. Because of that, nextStarted and splashRoute consume
 * what they return, and tests drain the queue before they check a later start.
 */
package com.torrelin.atom

import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.view.View
import android.os.Looper
import com.drasano.gallery.activitys.GalleryActivity
import com.torrelin.atom.activitys.BootVideoActivity
import com.torrelin.atom.activitys.web.FlySchoolActivity
import com.torrelin.atom.activitys.PairDroneNoteActivity
import com.torrelin.atom.activitys.MainActivity
import com.torrelin.atom.activitys.SplashActivity
import com.torrelin.atom.activitys.UsbAttachLaunchActivity
import com.torrelin.atom.activitys.user.LoginActivity
import com.torrelin.atom.activitys.user.UserCenterActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.drasano.sc.KeySoundController
import unnamed.ActivityProvider
import unnamed.LocationService2
import unnamed.PreferenceStore

/** The start: the manifest's application, the splash's routing and the USB launch. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    /**
     * This is a getter rather than a stored value, so each test reads the application Robolectric
     * made for it.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun freshInstall() {
        // Every test starts from this reset. Tests that want the agreed route overwrite it with
        // false, and the first-start test relies on it to reach the boot video.
        PreferenceStore.getInstance().put("key_first_agree_privacy", null)
        // The USB-attach test depends on this: its first launcher must find no activity recorded
        // by an earlier test.
        ActivityProvider.clear()
    }

    /**
     * Robolectric ends each test with Application.onTerminate, which devices never call: it releases
     * the key-sound controller that only dev builds start, and that release needs its receiver.
     */
    @After
    fun letTheTerminateReleaseWhatItReleases() {
        KeySoundController.getInstance().start(app)
    }

    /**
     * This removes one intent from the queue and returns its class name, or null once the queue is
     * empty. generateSequence over it stops at that null, so it drains the queue.
     */
    private fun nextStarted(): String? = shadowOf(app).nextStartedActivity?.component?.className

    private fun splashRoute(): String? {
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        // Idling 200 ms of main-looper time lets a start the splash posts with a delay run before
        // the queue is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        return nextStarted()
    }

    @Test
    fun firstStartPlaysTheBootVideoAndTheHomeScreenAsksForLogin() {
        assertTrue(app is MyApplication)
        assertEquals(BootVideoActivity::class.java.name, splashRoute())
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // The home screen's next start must be the login screen. The false default makes a missing
        // is_first extra fail the check.
        val login: Intent = shadowOf(app).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, login.component?.className)
        assertTrue(login.getBooleanExtra("is_first", false))
    }

    @Test
    fun onceAgreedTheSplashGoesStraightHome() {
        PreferenceStore.getInstance().put("key_first_agree_privacy", false)
        assertEquals(MainActivity::class.java.name, splashRoute())
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // This drains every start the home screen queued and requires that none of them is the
        // login screen.
        assertTrue(generateSequence { nextStarted() }.none { it == LoginActivity::class.java.name })
    }

    @Test
    fun homeScreenButtonsOpenTheUserCentreTheSchoolAndThePairingNotesWithNoDrone() {
        PreferenceStore.getInstance().put("key_first_agree_privacy", false)
        // It grants every permission the manifest requests, so the home screen's permission checks
        // pass without prompting.
        shadowOf(app).grantPermissions(*app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!)
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // BaseActivity inflates the layout off the main thread and sets it from there.
        val content = home.findViewById<android.view.ViewGroup>(android.R.id.content)!!
        // It polls at most 100 times, sleeping 20 ms each time, so about 2 s. Each round idles the
        // main looper so the content view posted from the inflating thread gets set.
        repeat(100) { if (content.childCount == 0) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() } }
        // count() drains the starts queued during setup, so each click below reads only its own
        // start.
        generateSequence { nextStarted() }.count()
        fun click(id: Int): String? {
            home.findViewById<View>(id)!!.performClick()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            return nextStarted()
        }
        assertEquals(UserCenterActivity::class.java.name, click(R.id.tv_user_center))
        assertEquals(FlySchoolActivity::class.java.name, click(R.id.tv_school))
        assertEquals(GalleryActivity::class.java.name, click(R.id.tv_album))
        assertEquals(PairDroneNoteActivity::class.java.name, click(R.id.flEnterPage))
        // The pairing notes screen is built directly. With no drone linked it must stay open
        // rather than finish.
        val pairing = Robolectric.buildActivity(PairDroneNoteActivity::class.java).setup().get()
        assertTrue(!pairing.isFinishing)
    }

    /** The home screen locates the phone; a stop (the flight screen's, when the drone's satellites are lost) and closing the home screen end it. */
    @Test
    fun closingTheHomeScreenStopsThePhonesLocationFixes() {
        PreferenceStore.getInstance().put("key_first_agree_privacy", false)
        shadowOf(app).grantPermissions(*app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!)
        val locations = shadowOf(app.getSystemService(LocationManager::class.java))
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        val home = Robolectric.buildActivity(MainActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // This counts as locating while any listener is registered with the network provider.
        fun locating() = locations.getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).isNotEmpty()
        assertTrue(locating())
        LocationService2.getInstance().stopLocating()
        assertFalse(locating())
        LocationService2.getInstance().resumeLocating()
        assertTrue(locating())
        // Destroying the home screen must remove its listener even after a resume.
        home.pause().stop().destroy()
        assertFalse(locating())
    }

    @Test
    fun usbAttachStartsTheSplashOnlyWhenNothingIsOpen() {
        // With nothing open, the launcher starts the splash. It is destroyed at once so it does
        // not count as open later.
        Robolectric.buildActivity(UsbAttachLaunchActivity::class.java).setup().destroy()
        assertEquals(SplashActivity::class.java.name, nextStarted())
        // Only create is called, so this splash is open but never reaches its delayed route.
        Robolectric.buildActivity(SplashActivity::class.java).create()
        Robolectric.buildActivity(UsbAttachLaunchActivity::class.java).setup()
        // The open splash may go on to its boot video by then; no second splash is started.
        assertFalse(generateSequence { nextStarted() }.any { it == SplashActivity::class.java.name })
    }
}
