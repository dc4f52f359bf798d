/*
 * Exercises the flight side under Robolectric in a landscape 800×400 dp configuration. It covers
 * the 4G link from DroneStandIn through Drone4G to the live view and the take-off popups, UOM
 * registration and its cancellation against BackendServer, the settings UOM tab, and the debug
 * panels that a two-finger touch on the status bar opens. The drone, the module and the activity
 * controllers listed in opened are kept in fields. @After uses them to destroy those screens and
 * stop the drone before it resets the link, clears the 4G serial and clears the system properties.
 * The drone's port reaches the app through link.socket.port, and debug.mode turns the panels on.
 */
package com.torrelin.atom

import android.content.pm.PackageManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.drasano.sc.KeySoundController
import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.torrelin.atom.activitys.CAACRegistrationActivity
import com.torrelin.atom.activitys.CancelUomActivity
import com.torrelin.atom.activitys.user.FlightActivateActivity
import com.torrelin.atom.activitys.user.UserSettingActivity
import com.torrelin.atom.fragments.user.UomUploadRecordFragment
import com.drasano.uom.bean.UomRecord
import com.drasano.uom.enums.UomState
import com.drasano.uom2.UomHandler2
import android.widget.TextView
import com.torrelin.atom.fragments.user.FlightActiveFragment
import com.torrelin.atom.fragments.user.UomPrivacyFragment
import com.torrelin.atom.activitys.KernelActivity
import com.torrelin.atom.activitys.MainActivity
import com.torrelin.atom.views.dialog.UomCancelTypeDialog
import com.torrelin.atom.activitys.TestVideoActivity
import com.torrelin.atom.fragments.debug.DebugFpvFragment
import com.torrelin.atom.fragments.kernel.A4GCountdownOffFragment
import com.torrelin.atom.fragments.kernel.A4GUnableTakeOffFragment
import com.torrelin.atom.fragments.kernel.StatusBarFragment
import com.torrelin.atom.fragments.kernel.VideoFragment
import android.media.MediaCrypto
import android.media.MediaFormat
import android.view.Surface
import androidx.lifecycle.ViewModelProvider
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowToast
import device.drone.Drone4G
import device.drone.DroneStandIn
import standin.BackendServer
import unnamed.A4gDataManager
import unnamed.A4gLinkManager
import unnamed.AgoraViewModel
import unnamed.CamRev4GStateNotify
import unnamed.CameraViewModel
import unnamed.ChannelType
import unnamed.ConnectionMode
import unnamed.DeviceHolder
import unnamed.PreferenceStore
import unnamed.UsbLinkManager
import unnamed.MessageType
import unnamed.NetworkStateDispatcher
import unnamed.NetworkType
import unnamed.ParamHolder
import unnamed.RequestConfig
import unnamed.VideoViewModel

/** The 4G link, UOM registration and its cancellation and the flight screen's debug panels (setting debug.mode). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h400dp-land")
class DebugJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()

    private var drone: DroneStandIn? = null
    private var module: Drone4G? = null

    /** The screens a test opened: destroyed after it, so they stop taking the link's updates in the tests after it. */
    private val opened = mutableListOf<org.robolectric.android.controller.ActivityController<*>>()

    @After
    fun letTheTerminateReleaseWhatItReleases() {
        // The screens go first, so they no longer observe the link while it is torn down.
        // runCatching keeps one failing teardown from skipping the rest.
        opened.forEach { runCatching { it.pause().stop().destroy() } }
        module?.stop()
        drone?.stop()
        // Resets every channel type so the next test's link starts fresh.
        A4gLinkManager.getInstance().reset(ChannelType.ALL)
        A4gDataManager.instance.setDroneSn(null) // the next drone's 4G channels take its own serial
        System.clearProperty("link.socket.port")
        System.clearProperty("debug.mode")
        KeySoundController.getInstance().start(app)
    }

    private fun twoFingers(view: View) {
        val now = SystemClock.uptimeMillis()
        // Two pointers, ids 0 and 1, at x 10 and 60 on the same y.
        val props = Array(2) { MotionEvent.PointerProperties().apply { id = it } }
        val coords = Array(2) { MotionEvent.PointerCoords().apply { x = 10f + 50 * it; y = 10f } }
        // ACTION_POINTER_DOWN with index 1 in the pointer-index bits (shift 8): the second finger
        // goes down while the first is down, and the event carries both pointers.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_POINTER_DOWN or (1 shl 8), 2,
            props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0))
        // The looper runs so that whatever the touch started has happened before the caller looks
        // for fragments.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theFourGLinkOpensWithTheServersTokensAndCarriesTheDronesVideoAndStateIntoTheTakeOffBlocks() {
        // A copy-on-write list, because the decoder thread adds to it while the test thread reads
        // it.
        val inputs = CopyOnWriteArrayList<ByteArray>()
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC, ShadowMediaCodec.CodecConfig(64 * 1024, 64 * 1024,
            object : ShadowMediaCodec.CodecConfig.Codec {
                override fun process(input: ByteBuffer, output: ByteBuffer) {
                    // Copies each input buffer to the output and keeps a copy, so the test can see
                    // that encoded video reached the decoder.
                    output.put(ByteArray(input.remaining()).also { input.get(it); inputs.add(it) })
                }
                override fun onConfigured(format: MediaFormat, surface: Surface?, crypto: MediaCrypto?, flags: Int) {}
            }))
        val server = BackendServer.start()
        RequestConfig.setBaseUrl(server.baseUrl())
        // Kept in the field as well, so @After stops it; its port goes to the app through
        // link.socket.port.
        val drone = DroneStandIn(0).also { drone = it }
        System.setProperty("link.socket.port", "${drone.port()}")
        module = Drone4G.start(drone)
        // Every permission the app's manifest requests is granted before the screen starts.
        shadowOf(app).grantPermissions(*app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!)
        val kernel = Robolectric.buildActivity(KernelActivity::class.java).setup().also { opened += it }.get()
        val link = A4gLinkManager.getInstance()
        // The link counts as ready only with the message session, the subscription, normal
        // messages and at least one parsed frame from the drone.
        until("4G link up", 20000, 20, 20) {
            link.isRtmSessionReady() && link.isSubscribed && link.currentMsgType == MessageType.NORMAL_MESSAGE &&
                A4gDataManager.instance.frameParser.localSeq > 0
        }
        // The server must have issued an rtm token for the app uid built from the drone's serial.
        assertTrue(server.a4gTokens.values.any { it["uid"] == "${drone.serial}_rtm_app_uid" && it["type"] == "rtm" })
        // The video over RTC (channel <serial>_rtc, the server's rtc token): the camera, asked over 4G, previews there,
        // and its frames reach the live view's decoder and are drawn.
        val live = ViewModelProvider(kernel)[VideoViewModel::class.java]
        val camera = ViewModelProvider(kernel)[CameraViewModel::class.java]
        until("4G video decoded and drawn", 30000, 20, 20) {
            // The last decoded packet must have come over A4G, the decoder must have received
            // input, and the preview must report a width.
            live.lastDecodedPacket?.mode == ConnectionMode.A4G && inputs.isNotEmpty() && (camera.getPreviewSize().value?.showWidth ?: 0) > 0
        }
        assertTrue(live.is4gChain && server.a4gTokens.values.any { it["channelName"] == "${drone.serial}_rtc" && it["type"] == "rtc" })

        // A popup counts only while it is added to the kernel screen.
        fun shown(c: Class<*>) = kernel.supportFragmentManager.fragments.any { c.isInstance(it) && it.isAdded }
        // A non-zero countdown from the drone must bring up the countdown popup.
        drone.takeoffCountdown = 300
        until("countdown popup", 10000, 20, 20) { shown(A4GCountdownOffFragment::class.java) }
        // The blocked value is set before the countdown goes back to zero. Afterwards the blocked
        // popup must show and the countdown popup must have closed.
        drone.takeoff4g = 0xE0
        drone.takeoffCountdown = 0
        until("take-off blocked popup", 10000, 20, 20) {
            shown(A4GUnableTakeOffFragment::class.java) && !shown(A4GCountdownOffFragment::class.java)
        }
    }

    /** The backend knowing drone [sn], and the drone stand-in ([setUp] first, with the backend) linked to the home screen until [ready]. */
    private fun linkedDrone(sn: String, ready: () -> Boolean, setUp: BackendServer.(DroneStandIn) -> Unit): BackendServer {
        val server = BackendServer.start()
        RequestConfig.setBaseUrl(server.baseUrl())
        server.addDrone(sn, "Atom 3")
        // setUp runs with the server as receiver and the drone as argument, before the home screen
        // opens, so the backend records and drone fields are in place when the link first comes
        // up.
        val drone = DroneStandIn(0).also { it.serial = sn; server.setUp(it); drone = it }
        System.setProperty("link.socket.port", "${drone.port()}")
        opened += Robolectric.buildActivity(MainActivity::class.java).setup()
        // Linked means the flight parameters report this serial and the caller's own condition
        // holds.
        until("drone linked", 15000, 20, 20) { DeviceHolder.getFlightParams()?.flightSn == sn && ready() }
        return server
    }

    @Test
    fun cancellingTheUomRegistrationTellsTheServerAndSwitchesTheDronesUomOff() {
        // nanoTime % 10000 adds up to four digits, so serials rarely repeat between tests.
        val sn = "ATOM3-UOM${System.nanoTime() % 10000}"
        val server = linkedDrone(sn, { UsbLinkManager.getInstance().isFlightConnected() }) {
            // The backend starts with registration 0 and activate 1 for this serial, and the
            // drone's UOM switch starts at 1, which the cancel must turn to 0.
            uom[sn] = BackendServer.Uom().apply { registration = 0; activate = 1 }
            PreferenceStore.getInstance().put("key_first_agree_privacy", false)
            it.uomSwitch = 1
        }

        val cancel = Robolectric.buildActivity(CancelUomActivity::class.java).setup().get()
        // Waits for the cancel-type row to exist before clicking it.
        until("cancel screen", 5000, 20, 20) { cancel.findViewById<View>(R.id.tvCancelType) != null }
        cancel.findViewById<View>(R.id.tvCancelType)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The click opens UomCancelTypeDialog, whose list lives in the dialog's own window.
        val reasons = (cancel.supportFragmentManager.fragments.single { it is UomCancelTypeDialog } as UomCancelTypeDialog)
            .dialog!!.findViewById<RecyclerView>(R.id.rv_content)!!
        reasons.findViewHolderForAdapterPosition(1)!!.itemView.performClick() // change of ownership
        cancel.findViewById<View>(R.id.tvCancel)!!.performClick()
        until("cancelled", 10000, 20, 20) { cancel.isFinishing }
        // A finished cancel must return RESULT_OK, leave registration at 3 with the chosen
        // reason's text on the backend, and set the drone's switch to 0.
        assertEquals(Activity.RESULT_OK, shadowOf(cancel).resultCode)
        assertEquals(3, server.uom[sn]!!.registration)
        assertEquals(cancel.getString(com.torrelin.resource.R.string.Change_of_Ownership), server.uom[sn]!!.reason)
        assertEquals(0, drone!!.uomSwitch)
    }

    @Test
    fun registeringTheActivatedDroneForUomActivatesItOnTheServerAndGoesBackToTheActivationPage() {
        val sn = "ATOM3-REG${System.nanoTime() % 10000}"
        // The drone reports itself activated, and linking waits until the activation info says so.
        val server = linkedDrone(sn, { DeviceHolder.getActivationInfo()?.isActivated() == true }) { it.activated = true }
        val page = Robolectric.buildActivity(FlightActivateActivity::class.java).setup().also { opened += it }.get()
        fun shown() = page.supportFragmentManager.findFragmentById(R.id.flContainer)
        // For the activated drone the page must first show the UOM privacy page.
        until("UOM page", 5000, 20, 20) { shown() is UomPrivacyFragment }
        shown()!!.requireView().findViewById<View>(R.id.registerButton)!!.performClick()
        val asked = shadowOf(page).nextStartedActivityForResult.intent
        // The register button must ask for a result with isFirstActive set and the drone's serial.
        assertTrue(asked.getBooleanExtra("isFirstActive", false) && asked.getStringExtra("flightSN") == sn)
        val caac = Robolectric.buildActivity(CAACRegistrationActivity::class.java, asked).setup().also { opened += it }.get()
        until("registered", 10000, 20, 20) { caac.isFinishing }
        assertEquals(1, server.uom[sn]!!.activate)
        // Returning the registration screen's result code with no data must bring back
        // FlightActiveFragment and the sync toast.
        shadowOf(page).receiveResult(asked, shadowOf(caac).resultCode, null)
        until("activation page", 5000, 20, 20) { shown() is FlightActiveFragment }
        assertEquals(page.getString(com.torrelin.resource.R.string.UOM_Toast_The_registration_information_has_been_synchronized_successfully),
            ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theSettingsUomTabShowsTheUploadStateAndOpensTheUploadRecords() {
        // The tab shows in the domestic release (uom.enabled); that setting here would start its crash monitoring
        // (MyApplication's deferred start), which SdkJobsTest starts itself, so the test taps the tab directly.
        UomRecord(UomState.NORMAL_UPLOAD.name, System.currentTimeMillis(), 7).save()
        val settings = Robolectric.buildActivity(UserSettingActivity::class.java).setup().also { opened += it }.get()
        until("settings shown", 5000, 20, 20) { settings.findViewById<View>(R.id.rbSetUom) != null }
        settings.findViewById<View>(R.id.rbSetUom)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The handler's listener is called directly with a new state, and the status line must
        // show that state's text.
        UomHandler2.getInstance().uomStateListener!!(UomState.ABNORMAL_NO_NETWORK)
        assertEquals(settings.getString(UomState.ABNORMAL_NO_NETWORK.strId), settings.findViewById<TextView>(R.id.tvUomStatus)!!.text)
        settings.findViewById<View>(R.id.tvDynamicData)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // tvDynamicData opens UomUploadRecordFragment, which must show the saved record's state.
        val records = settings.supportFragmentManager.fragments.single { it is UomUploadRecordFragment }.requireView()
        until("records shown", 5000, 20, 20) {
            records.findViewById<TextView>(R.id.tvState)?.text == settings.getString(UomState.NORMAL_UPLOAD.strId)
        }
    }

    @Test
    fun aTwoFingerTouchOnTheStatusBarOpensTheDebugPanelsAndTheirSubPanels() {
        System.setProperty("debug.mode", "true")
        shadowOf(app).grantPermissions(*app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!)
        val kernel = Robolectric.buildActivity(KernelActivity::class.java).setup().also { opened += it }.get()
        // Three seconds of looper time let the kernel screen's start-up posts run before the
        // touch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val statusBar = kernel.supportFragmentManager.fragments.first { it is StatusBarFragment }.requireView()
        twoFingers(statusBar)
        // The first two-finger touch must add DebugMainFragment with its main menu visible.
        val debug = kernel.supportFragmentManager.fragments.first { it.javaClass.simpleName == "DebugMainFragment" }
        assertTrue(debug.isAdded)
        val menu = debug.requireView().findViewById<View>(R.id.mainMenu)!!
        assertEquals(View.VISIBLE, menu.visibility)

        debug.requireView().findViewById<View>(R.id.btnFpvDebug)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Opening the FPV sub-panel must add DebugFpvFragment as a child and hide the main menu.
        assertTrue(debug.childFragmentManager.fragments.any { it is DebugFpvFragment && it.isAdded })
        assertEquals(View.GONE, menu.visibility)

        twoFingers(statusBar)
        // A second two-finger touch removes the panel.
        assertFalse(debug.isAdded)

        // The flight controller's panel shows the TOF fields of the drone's geomagnetic frame (37 bytes, as the drone sends it).
        twoFingers(statusBar)
        // A third touch adds the panel again, and it is looked up afresh because the earlier
        // instance was removed.
        val fc = kernel.supportFragmentManager.fragments.first { it.javaClass.simpleName == "DebugMainFragment" }.requireView()
        fc.findViewById<View>(R.id.btnFcDebug)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The float 1.5 sits at offset 29, then the shorts 12 at 33 and 40 at 35, which end the
        // 37-byte frame; the rest is zero.
        val frame = ByteBuffer.allocate(37).order(ByteOrder.LITTLE_ENDIAN).putFloat(29, 1.5f).putShort(33, 12).putShort(35, 40).array()
        val geo = ParamHolder.createPacket(ParamHolder.GEO_DATA)!!.apply { parse(frame, 0, frame.size) }
        // The packet is delivered as if it came over USB.
        UsbLinkManager.getInstance().packetListener.onPacket(0x21, ParamHolder.GEO_DATA, geo, ConnectionMode.USB)
        shadowOf(Looper.getMainLooper()).idle()
        // 12 must show as 12.0 on the accuracy line, and 40 as 40 on the temperature line.
        assertTrue(fc.findViewById<TextView>(R.id.tvTofAccuracy)!!.text.endsWith(":12.0"))
        assertTrue(fc.findViewById<TextView>(R.id.tvTofTemp)!!.text.endsWith(":40"))
    }

    @Test
    fun theFourGDebugPageRedrawsEachModuleReport() {
        System.setProperty("debug.mode", "true")
        shadowOf(app).grantPermissions(*app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!)
        val kernel = Robolectric.buildActivity(KernelActivity::class.java).setup().also { opened += it }.get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        twoFingers(kernel.supportFragmentManager.fragments.first { it is StatusBarFragment }.requireView())
        val debug = kernel.supportFragmentManager.fragments.first { it.javaClass.simpleName == "DebugMainFragment" }
        debug.requireView().findViewById<View>(R.id.btn4GLink)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val line = debug.requireView().findViewById<TextView>(R.id.tv4gModuleStatus)!!
        val model = ViewModelProvider(kernel)[AgoraViewModel::class.java]
        // The same report is sent twice, so only the time stamp can tell the two drawings apart.
        model.onDataReceived(-26, true, CamRev4GStateNotify())
        val first = line.text.toString()
        Thread.sleep(1100) // the line stamps each report to the second
        model.onDataReceived(-26, true, CamRev4GStateNotify())
        // The second report must redraw the line, not leave it as it was.
        assertNotEquals(first, line.text.toString())
    }

    @Test
    fun aClosedFlightScreensFourGModelTakesNoMoreNetworkChanges() {
        shadowOf(app).grantPermissions(*app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!)
        // Not added to opened, because the test destroys it itself.
        val kernel = Robolectric.buildActivity(KernelActivity::class.java).setup()
        val model = ViewModelProvider(kernel.get())[AgoraViewModel::class.java]
        kernel.pause().stop().destroy()
        // A type different from the model's current one, so a change that reached the model would
        // be visible.
        val type = if (model.stateLive.value == NetworkType.MOBILE) NetworkType.WIFI else NetworkType.MOBILE
        NetworkStateDispatcher.notifyNetworkType(type)
        shadowOf(Looper.getMainLooper()).idle()
        assertNotEquals(type, model.stateLive.value)
    }

    @Test
    fun theTestVideoScreenHostsTheLiveVideo() {
        val screen = Robolectric.buildActivity(TestVideoActivity::class.java).setup().also { opened += it }.get()
        shadowOf(Looper.getMainLooper()).idle()
        val video = screen.supportFragmentManager.fragments.single()
        // The screen's only fragment must be VideoFragment, placed in videoContainer.
        assertTrue(video is VideoFragment && video.view?.parent == screen.findViewById(R.id.videoContainer))
    }
}
