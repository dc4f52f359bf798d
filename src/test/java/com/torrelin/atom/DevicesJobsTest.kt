package com.torrelin.atom

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Looper
import android.view.View
import android.view.WindowManagerGlobal
import android.widget.TextView
import com.drasano.sc.KeySoundController
import com.torrelin.atom.activitys.KernelActivity
import com.torrelin.atom.activitys.MainActivity
import com.torrelin.atom.activitys.GuidePageActivity
import com.torrelin.atom.activitys.RcActiveActivity
import com.torrelin.atom.activitys.SplashActivity
import com.torrelin.atom.activitys.user.LoginActivity
import com.drasano.sc.SystemCommController
import com.drasano.sc.client.LocalSocketClient
import device.controller.SystemSocketStandIn
import com.torrelin.atom.fragments.kernel.CommonOneButtonFragment
import android.content.pm.PackageManager
import org.robolectric.annotation.Config
import com.torrelin.atom.activitys.user.FlightActivateActivity
import com.torrelin.atom.activitys.user.CareExchangeActivity
import com.torrelin.atom.fragments.user.FlightLostSuccessFragment
import com.torrelin.atom.activitys.user.FlightBindActivity
import com.torrelin.atom.activitys.user.FlightUnbindActivity
import com.torrelin.atom.fragments.user.FlightActiveFragment
import com.torrelin.atom.fragments.user.FlightActiveSuccessFragment
import com.torrelin.atom.activitys.user.MyDeviceDetailActivity
import com.torrelin.atom.activitys.user.MyDeviceListActivity
import com.torrelin.atom.model.DeviceBindRequest
import com.torrelin.atom.model.LoginRequest
import com.torrelin.atom.model.repository.LoginRegisterRepository
import com.torrelin.atom.utils.LoginUtil
import com.torrelin.network.model.CommonRequestData
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowToast
import device.drone.DroneStandIn
import unnamed.DeviceHolder
import unnamed.DeviceModel
import unnamed.DeviceState
import unnamed.LocaleHelper2
import unnamed.SecurityTipsViewModel
import androidx.lifecycle.ViewModelProvider
import unnamed.PreferenceStore
import unnamed.RcBindResult
import unnamed.UsbLinkManager
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.BackendServer
import unnamed.AuthCipher
import unnamed.CommonApi
import unnamed.GsonHolder
import unnamed.RequestConfig
import java.time.Duration

/**
 * The controller's link to its system service, started as at a process start: Application.onTerminate (after each
 * test) ends its thread for good, so a later test links through a new client with the same listener.
 */
internal fun startedController(): SystemCommController = SystemCommController.getInstance().apply {
    if (localSocketClient.state != Thread.State.NEW) {
        val listener = LocalSocketClient::class.java.getDeclaredField("localClientListener").apply { isAccessible = true }.get(localSocketClient)
        SystemCommController::class.java.getDeclaredField("localSocketClient").apply { isAccessible = true }
            .set(this, LocalSocketClient(listener as LocalSocketClient.OnLocalClientListener))
    }
    start()
}

/** Devices and services (issue 13): each job through its screens against the backend and drone stand-ins. */
@RunWith(RobolectricTestRunner::class)
class DevicesJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var server: BackendServer

    @Before
    fun backend() {
        server = BackendServer.start()
        RequestConfig.setBaseUrl(server.baseUrl())
        LoginUtil.logout()
    }

    /** The screens a test opened: closed after it (a flight screen left open asks the server again on every parameter update). */
    private val opened = mutableListOf<org.robolectric.android.controller.ActivityController<*>>()

    @After
    fun letTheTerminateReleaseWhatItReleases() {
        opened.forEach { runCatching { it.pause().stop().destroy() } }
        KeySoundController.getInstance().start(app)
    }

    private fun idle(ms: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun until(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!cond()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            idle(); Thread.sleep(20)
        }
    }

    /** A shown view by id name, in the topmost window that has it. */
    private fun find(name: String, text: String? = null): View? {
        val id = app.resources.getIdentifier(name, "id", app.packageName)
        val wmg = WindowManagerGlobal.getInstance()
        return wmg.viewRootNames.mapNotNull { wmg.getRootView(it) }.reversed().firstNotNullOfOrNull { root ->
            root.findViewById<View>(id)?.takeIf { it.isShown && (text == null || (it as TextView).text.contains(text)) }
        }
    }

    private fun <T : Activity> start(cls: Class<T>, intent: Intent = Intent(app, cls)): T =
        Robolectric.buildActivity(cls, intent).setup().also { opened += it }.get().also { idle(500) }

    /** Logs in as the login screen does (AccountJobsTest runs that screen). */
    private fun logIn(): BackendServer.User {
        val mail = "owner${System.nanoTime()}@example.com"
        val user = server.addUser(mail, "secret12")
        val request = LoginRequest(AuthCipher.encode("secret12".toByteArray()), 0, System.currentTimeMillis() / 1000, "3.4.2",
            false, mail, null, Build.MODEL, Build.VERSION.RELEASE)
        val reply = runBlocking { LoginRegisterRepository.login(CommonRequestData(AuthCipher.encrypt(GsonHolder.toJson(request), AuthCipher.getKey()))) }
        LoginUtil.saveLoginData(reply.data)
        LoginUtil.updateAuthHeader()
        return user
    }

    private fun click(name: String) { until("view $name") { find(name) != null }; find(name)!!.performClick(); idle(300) }

    /** The drone stand-in on the socket engine's port, linked once a screen is open (as the home screen). */
    private fun linkedDrone(sn: String): DroneStandIn {
        PreferenceStore.getInstance().put("key_first_agree_privacy", false)
        val drone = DroneStandIn(0).also { it.serial = sn }
        System.setProperty("link.socket.port", "${drone.port()}")
        opened += Robolectric.buildActivity(MainActivity::class.java).setup()
        until("drone linked") { UsbLinkManager.getInstance().isFlightConnected() && DeviceHolder.getFlightParams()?.flightSn == sn }
        return drone
    }

    private fun unlink(drone: DroneStandIn) {
        drone.stop()
        System.clearProperty("link.socket.port")
    }

    @Test
    fun activatingTheLinkedDroneRecordsItOnTheServerAndShowsSuccess() {
        val user = logIn()
        val sn = "ATOM3-${System.nanoTime() % 100000}"
        server.addDrone(sn, "Atom 3")
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)
        val drone = linkedDrone(sn)
        try {
            val page = start(FlightActivateActivity::class.java)
            fun shown() = page.supportFragmentManager.findFragmentById(R.id.flContainer)
            click("btnActivate")
            until("activation page") { shown() is FlightActiveFragment }
            click("btn_activate")
            until("success page") { shown() is FlightActiveSuccessFragment }
            assertTrue(drone.activated)
            assertEquals(2, server.device(sn).status)
            assertEquals(user.userId, server.device(sn).activatorId)
        } finally {
            unlink(drone)
        }
    }

    @Test
    fun bindingTheLinkedDroneMakesTheAccountItsOwnerAndUnbindingFreesIt() {
        val user = logIn()
        val sn = "ATOM3-${System.nanoTime() % 100000}"
        server.addDrone(sn, "Atom 3")
        val drone = linkedDrone(sn)
        try {
            val bind = start(FlightBindActivity::class.java)
            click("btn_flight_bind_next")
            click("btnBind")
            click("btn_confirm")
            until("bound on the server") { server.device(sn).bindUserId == user.userId }
            until("result") { shadowOf(bind).resultCode == RcBindResult.BIND_FLIGHT_SUCCESS.code }
            assertEquals(bind.getString(com.torrelin.resource.R.string.Toast_Bound_successfully), ShadowToast.getTextOfLatestToast())
            // the owner unbinds it again from its device page
            val unbind = start(FlightUnbindActivity::class.java, Intent(app, FlightUnbindActivity::class.java).putExtra("flightSN", sn))
            click("btn_flight_unbind_next")
            click("unbindButton")
            click("btn_confirm")
            until("unbound on the server") { server.device(sn).bindUserId == 0L }
            until("unbind result") { shadowOf(unbind).resultCode == RcBindResult.UNBIND_FLIGHT_SUCCESS.code }
        } finally {
            unlink(drone)
        }
    }

    @Test
    fun myDevicesListsTheDronesBoundToTheAccountAndOpensOnesDetail() {
        val sn = boundDrone()
        start(MyDeviceListActivity::class.java)
        until("the drone listed") { find("tv_sn", sn.takeLast(4)) != null }
        assertEquals(null, find("tv_empty_tips"))
        generateSequence(find("tv_sn", sn.takeLast(4))) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        val detail = shadowOf(app).nextStartedActivity
        assertEquals(MyDeviceDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(sn, detail.getStringExtra("flightSN"))
    }

    /** The lost state that the flight screen reads from the server's record of the linked drone. */
    @Test
    @Config(qualifiers = "w800dp-h400dp-land")
    fun aDroneReportedLostIsShownLockedOnTheFlightScreen() {
        val sn = "ATOM3-${System.nanoTime() % 100000}"
        server.addDrone(sn, "Atom 3").status = 4
        shadowOf(app).grantPermissions(*app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!)
        val drone = linkedDrone(sn)
        try {
            val kernel = start(KernelActivity::class.java)
            until("the locked notice") { kernel.supportFragmentManager.fragments.any { it is CommonOneButtonFragment && it.isAdded } }
        } finally {
            unlink(drone)
        }
    }

    /** On a controller device: its activation is saved by the system service, and the next start goes home. */
    @Test
    fun activatingTheControllerIsSavedBySystemAndTheNextStartGoesHome() {
        System.setProperty("controller.device", "true")
        val system = SystemSocketStandIn("r254server")
        try {
            startedController()
            fun nextAfterSplash() = Robolectric.buildActivity(SplashActivity::class.java).setup().also { idle(300) }
                .let { shadowOf(app).nextStartedActivity.component!!.className }
            assertEquals(LoginActivity::class.java.name, nextAfterSplash())
            until("system linked") { system.linked }
            start(RcActiveActivity::class.java)
            click("btn_activate")
            until("activation saved") { system.activation == "1" }
            assertEquals(GuidePageActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
            assertEquals(MainActivity::class.java.name, nextAfterSplash())
        } finally {
            system.stop()
            System.clearProperty("controller.device")
        }
    }

    /** Job 7: the flight screen fetches the tips for the linked drone's product and language, then rolls them. */
    @Test
    @Config(qualifiers = "w800dp-h400dp-land")
    fun theFlightScreenRollsTheFlightTipsThatTheServerPublishes() {
        val sn = "ATOM3-${System.nanoTime() % 100000}"
        server.addDrone(sn, "Atom 3")
        shadowOf(app).grantPermissions(*app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!)
        val drone = linkedDrone(sn)
        try {
            val product = (DeviceState.getFlightProfile()?.flightType ?: DeviceModel.ATOM2).code
            server.addFlyTips(product, LocaleHelper2.getLanguageCode(), listOf("Keep the drone in sight"))
            val kernel = start(KernelActivity::class.java)
            val tips = ViewModelProvider(kernel)[SecurityTipsViewModel::class.java]
            until("the tips fetched") { tips.flyTipsData.value != null }
            repeat(61) { idle(1000) }
            until("a tip shown") { find("tips_text", "Keep the drone in sight") != null }
        } finally {
            unlink(drone)
        }
    }

    /** Job 4: the owner reports the drone lost (CareExchangeActivity, as its device page opens it): the server marks it lost, the success page shows. */
    @Test
    fun reportingTheDroneLostMarksItLostOnTheServer() {
        val sn = boundDrone()
        val page = start(CareExchangeActivity::class.java, Intent(app, CareExchangeActivity::class.java).putExtra("flightSN", sn))
        click("btn_flight_lost_next")
        click("b")
        click("btn_confirm")
        until("lost on the server") { server.device(sn).status == 4 }
        until("success page") { page.supportFragmentManager.fragments.any { it is FlightLostSuccessFragment && it.isResumed } }
    }

    /** A new drone on the server, bound to the logged-in account. */
    private fun boundDrone(): String {
        logIn()
        val sn = "ATOM3-${System.nanoTime() % 100000}"
        server.addDrone(sn, "Atom 3")
        assertEquals(200, runBlocking { CommonApi.userBindFlight(DeviceBindRequest(sn, null)) }.code)
        return sn
    }

    /** Job 8: the user sends feedback with a day's logs: the zip goes to the object store with the granted credentials, the server records it. */
    @Test
    fun feedbackUploadsTheDaysLogsAndTheServerRecordsThem() {
        val user = logIn()
        com.zenlenix.log.LogUtil.infoWithTag("DevicesJobsTest", "a line in today's log")
        start(com.torrelin.atom.activitys.user.UserFeedbackActivity::class.java)
        click("tvQuestionType"); tap("rvScFeedback", 0); click("tvConfirm")
        val day = java.time.LocalDate.now().dayOfMonth - 1
        click("tvUploadTime"); tap("pickDay", if (day > 0) day - 1 else 1); tap("pickDay", day); click("tvConfirm")
        click("tvUpload")
        until("the upload recorded") { server.appLogs.any { it["userId"].asLong == user.userId } }
        val path = server.appLogs.last()["path"].asString
        assertTrue(server.ossObjects.getValue("${BackendServer.OSS_BUCKET}/$path").isNotEmpty())
    }

    /** Taps a list's item as a finger does. */
    private fun tap(list: String, position: Int) {
        until("item $position of $list") { (find(list) as androidx.recyclerview.widget.RecyclerView).findViewHolderForAdapterPosition(position) != null }
        val item = (find(list) as androidx.recyclerview.widget.RecyclerView).findViewHolderForAdapterPosition(position)!!.itemView
        val t = android.os.SystemClock.uptimeMillis()
        item.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        item.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 5f, 5f, 0))
        idle(300)
    }
}
