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
import com.torrelin.atom.activitys.user.CareBindActivity
import com.torrelin.atom.activitys.user.CareBindFailActivity
import com.torrelin.atom.activitys.user.CareBuyErrorActivity
import com.torrelin.atom.activitys.user.CareBuyUnableActivity
import com.torrelin.atom.activitys.user.CareNoRenewActivity
import com.torrelin.atom.activitys.user.CarePackageDetailActivity
import com.torrelin.atom.activitys.user.CareServicesDetailActivity
import com.torrelin.atom.fragments.user.FlightLostFailFragment
import unnamed.CareWebNavigator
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
import com.torrelin.atom.activitys.user.A4GServiceWebActivity
import com.torrelin.atom.activitys.user.CareBuyActivity
import com.torrelin.atom.activitys.user.CareWebActivity
import com.torrelin.atom.activitys.user.Renew4GServiceActivity
import com.torrelin.atom.fragments.user.A4GInfoFragment
import com.torrelin.atom.model.A4GServerInfo
import com.torrelin.atom.model.ESimInfo
import pagehost.PageServer
import unnamed.FlyInfoManager
import kotlinx.coroutines.MainScope
import unnamed.DeviceModel
import unnamed.DeviceState
import unnamed.LocaleHelper2
import unnamed.SecurityTipsViewModel
import androidx.lifecycle.ViewModelProvider
import unnamed.PreferenceStore
import unnamed.RcBindResult
import unnamed.RemoteControllerManager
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

/** Serial numbers that no earlier case has put on the server (a clock's digits may repeat). */
private val serials = java.util.concurrent.atomic.AtomicInteger(10000)

/** Devices and services: each job through its screens against the backend and drone stand-ins. */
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
        val sn = "ATOM3-${serials.incrementAndGet()}"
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
        val sn = "ATOM3-${serials.incrementAndGet()}"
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
        val sn = "ATOM3-${serials.incrementAndGet()}"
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

    /** The flight screen fetches the tips for the linked drone's product and language, then rolls them. */
    @Test
    @Config(qualifiers = "w800dp-h400dp-land")
    fun theFlightScreenRollsTheFlightTipsThatTheServerPublishes() {
        val sn = "ATOM3-${serials.incrementAndGet()}"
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

    /** The flight's report (drone, controller, their versions) goes to the server when the drone's link ends. */
    @Test
    @Config(qualifiers = "w800dp-h400dp-land")
    fun aFlightIsReportedToTheServerWhenTheDronesLinkEnds() {
        val user = logIn()
        val sn = "ATOM3-${serials.incrementAndGet()}"
        server.addDrone(sn, "Atom 3")
        // an earlier test's application end released the manager for good, as only a process end does
        FlyInfoManager::class.java.getDeclaredField("scope").apply { isAccessible = true }.set(FlyInfoManager, MainScope())
        shadowOf(app).grantPermissions(*app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!)
        val drone = linkedDrone(sn).apply { noFlyZoneVersion = "01.01.012" }
        try {
            start(KernelActivity::class.java)
            until("the drone's versions") { FlyInfoManager.flyInfo.flightNoflyVersion == "01.01.012" }
        } finally {
            unlink(drone)
        }
        until("the flight reported") { server.flightReports.any { it["flightSn"].asString == sn } }
        val report = server.flightReports.last { it["flightSn"].asString == sn }
        assertEquals(drone.rcSerial, report["rcSn"].asString)
        assertEquals(drone.firmwareVersion, report["versionFlight"].asString)
        assertEquals(user.userId, report["accountLogin"].asLong)
    }

    /** The purchase: the Care page of a drone opens the plans on the web host, whose payment goes to the payment app: unpaid, the page stays open. */
    @Test
    fun buyingCareOpensThePlansAndHandsThePaymentToThePaymentApp() {
        PageServer.start()
        online()
        val sn = boundDrone()
        val buy = start(CareBuyActivity::class.java, Intent(app, CareBuyActivity::class.java).putExtra("flightSN", sn))
        click("btn_care_buy")
        val web = shadowOf(app).nextStartedActivity
        assertEquals(CareWebActivity::class.java.name, web.component!!.className)
        assertTrue(web.getStringExtra("WEB_URL")!!.startsWith("http://localhost:8081/care/info?") && "flightSN=$sn" in web.getStringExtra("WEB_URL")!!)
        paymentHandedOff(CareWebActivity::class.java, web)
        idle(1000)
        assertTrue(!buy.isFinishing)
    }

    /** The 4G page of the linked drone shows its module; renewing shows the plan, and the payment goes to the payment app: the term stays unpaid. */
    @Test
    fun renewingTheFourGServiceShowsThePlanAndHandsThePaymentToThePaymentApp() {
        PageServer.start()
        logIn()
        val sn = "ATOM3-${serials.incrementAndGet()}"
        server.addDrone(sn, "Atom 3")
        unnamed.A4gLinkManager.getInstance().reset(unnamed.ChannelType.ALL)
        // an earlier test's drone left its module's number, so the app would not ask this drone's
        unnamed.A4gDataManager.instance.resetSimInfo()
        val drone = linkedDrone(sn)
        val module = server.addModule(drone.fourGModule, 5 * 86400L)
        online()
        val expiry = module.expireTime
        val fourG = device.drone.Drone4G.start(drone) // the module on: the app's commands may go over 4G
        try {
            val detail = start(MyDeviceDetailActivity::class.java, Intent(app, MyDeviceDetailActivity::class.java).putExtra("flightSN", sn))
            click("rb_4g_info")
            until("the 4G page") { detail.supportFragmentManager.fragments.any { it is A4GInfoFragment && it.isResumed } }
            until("the module's number") { (find("tvDeviceSn") as? TextView)?.text?.replace(Regex(" "), "") == drone.fourGModule }
            click("tvRenewService")
            var next: Intent? = null
            until("the renewal screen") { shadowOf(app).nextStartedActivity?.also { next = it } != null }
            assertEquals(Renew4GServiceActivity::class.java.name, next!!.component!!.className)
            val renew = start(Renew4GServiceActivity::class.java, next!!)
            until("the plan") { renew.findViewById<TextView>(R.id.tv4gSerRenewPrice)?.text?.endsWith("$29.99") == true }
            assertEquals(renew.getString(com.torrelin.resource.R.string.State_In_Service), renew.findViewById<TextView>(R.id.tv4gSerState)!!.text)
            click("tvRenewService")
            click("btn_confirm")
            val web = shadowOf(app).nextStartedActivity
            assertTrue(web.getStringExtra("WEB_URL")!!.startsWith("http://localhost:8081/module4G/renew?"))
            assertTrue("moduleSN=${drone.fourGModule}" in web.getStringExtra("WEB_URL")!!)
            paymentHandedOff(A4GServiceWebActivity::class.java, web)
            assertEquals(expiry, module.expireTime)
        } finally {
            fourG.stop()
            unnamed.A4gLinkManager.getInstance().reset(unnamed.ChannelType.ALL)
            unlink(drone)
        }
    }

    /** The 4G service's remaining time: counted only in service (status 1), to the expiry; an eSIM's pending data keeps it from expiring. */
    @Test
    fun theFourGServiceCountsItsRemainingTimeOnlyInServiceToItsExpiry() {
        val now = System.currentTimeMillis() / 1000
        val soon = A4GServerInfo(status = 1, expireTime = now + 5000)
        assertEquals("(1h 23min)", soon.get4GServerDate())
        assertTrue(soon.isLessThanOneDay() && !soon.isLessThanOneHour())
        val over = A4GServerInfo(status = 1, expireTime = now - 10)
        assertEquals(0L, over.remainTimeSec())
        assertEquals("", over.get4GServerDate())
        assertTrue(!A4GServerInfo(status = 2, expireTime = now - 10).isLessThanOneDay())
        val esim = ESimInfo(status = 1, usageExpiration = System.currentTimeMillis() + 3 * 86400_000L + 60_000)
        assertEquals(3L, esim.remainingDays())
        assertTrue(esim.isLessThanSevenDays() && !esim.isLessThanOneDay())
        assertTrue(!esim.copy(pendingFlow = 1024).isLessThanSevenDays())
        assertTrue(!esim.copy(status = 0).isLessThanSevenDays())
    }

    /**
     * The owner reports the drone lost from its device page, linked to the controller that its Care plan is bound
     * with and the drone out of reach (`tv_flight_lost` opens CareExchangeActivity): the server marks it lost, the success page shows.
     */
    @Test
    fun reportingTheDroneLostMarksItLostOnTheServer() {
        val sn = boundDrone()
        val rc = "RC-${serials.incrementAndGet()}"
        server.addCare(LoginUtil.getAccount(), "Atom 3", sn).rcSN = rc
        online()
        view<View>(start(MyDeviceDetailActivity::class.java, Intent(app, MyDeviceDetailActivity::class.java).putExtra("flightSN", sn)), "tv_flight_lost")
        val controller = DroneStandIn(0).also { it.droneAway = true; it.rcSerial = rc }
        System.setProperty("link.socket.port", "${controller.port()}")
        try {
            // the link and the controller's report, before the page hears of the link (the main thread runs nothing meanwhile)
            val end = System.currentTimeMillis() + 10_000
            while (RemoteControllerManager.getInfo()?.sn != rc && System.currentTimeMillis() < end) Thread.sleep(20)
            until("the report offered") { find("rl_flight_lost") != null && find("tv_flight_lost_value") == null }
            click("tv_flight_lost")
            val page = opens(CareExchangeActivity::class.java)
            click("btn_flight_lost_next")
            click("b")
            click("btn_confirm")
            until("lost on the server") { server.device(sn).status == 4 }
            until("success page") { page.supportFragmentManager.fragments.any { it is FlightLostSuccessFragment && it.isResumed } }
        } finally {
            unlink(controller)
        }
    }

    /** The web page that the intent opens hands its payment link to the payment app (none takes it: unpaid). */
    private fun <T : Activity> paymentHandedOff(page: Class<T>, web: Intent) {
        val shown = start(page, web)
        until("the web view") { webViewIn(shown.window.decorView) != null }
        val view = webViewIn(shown.window.decorView)!!
        val html = java.net.URL(web.getStringExtra("WEB_URL")).readText()
        val pay = Regex("href=\"(alipays:[^\"]+)\"").find(html)!!.groupValues[1].replace("&amp;", "&")
        assertTrue(shadowOf(view).webViewClient.shouldOverrideUrlLoading(view, pay))
        assertEquals(pay, shadowOf(app).nextStartedActivity.dataString)
    }

    /** The screen of that class that the app started last, started as the app would. */
    private fun <T : Activity> opens(cls: Class<T>): T {
        var next: Intent? = null
        until(cls.simpleName) { generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == cls.name }?.also { next = it } != null }
        return start(cls, next!!)
    }

    /** A view of the screen once its layout is there (BaseActivity inflates it off the main thread). */
    private fun <T : View> view(a: Activity, name: String): T {
        val id = app.resources.getIdentifier(name, "id", app.packageName)
        until("view $name") { a.findViewById<View>(id) != null }
        return a.findViewById<T>(id)!!
    }

    private fun text(a: Activity, name: String) = view<TextView>(a, name).text.toString()

    /** The device page's Care tab of the drone. */
    private fun careTab(sn: String) {
        online()
        val page = start(MyDeviceDetailActivity::class.java, Intent(app, MyDeviceDetailActivity::class.java).putExtra("flightSN", sn))
        until("the drone's info from the server") { ViewModelProvider(page)[unnamed.DeviceInfoViewModel::class.java].flight.value?.flightSN == sn }
        click("rb_value_service")
    }

    /** Binding: the owner's unbound plan (the Care tab's buy, the buy page's bind) goes to the drone on the server, and the tab asks to connect the drone to write it; binding it again fails with the server's code, which the bind-fail screen shows. */
    @Test
    fun bindingACarePlanBindsItToTheDroneAndAFailedBindShowsItsCode() {
        val sn = boundDrone()
        val plan = server.addCare(LoginUtil.getAccount(), "Atom 3", null)
        careTab(sn)
        click("tv_care_services_buy")
        opens(CareBuyActivity::class.java)
        click("btn_care_buy")
        val bind = opens(CareBindActivity::class.java)
        click("confirmButton"); click("btn_confirm")
        until("bound on the server") { plan.flightSN == sn }
        until("the connect tip") { (find("tv_flight_bind_care_tip") as? TextView)?.text == bind.getString(com.torrelin.resource.R.string.TIPS_Care_purchase_successful_Please_connect_the_device_and_associate_it_with_the_Potensic_Care) }
        start(CareBindActivity::class.java, bind.intent)
        click("confirmButton"); click("btn_confirm")
        until("the failure toast") { ShadowToast.getTextOfLatestToast()?.endsWith("${BackendServer.CARE_BOUND}") == true }
        val fail = start(CareBindFailActivity::class.java, Intent(app, CareBindFailActivity::class.java).putExtra("param_error_code", BackendServer.CARE_BOUND))
        assertEquals("Error Code：${BackendServer.CARE_BOUND}", text(fail, "errorCodeText"))
    }

    /** The exchange: a drone that another account owns is not reported lost: the fail page shows the server's code. */
    @Test
    fun anExchangeForAnotherAccountsDroneFailsWithTheServersCode() {
        val sn = boundDrone()
        logIn()
        online()
        val page = start(CareExchangeActivity::class.java, Intent(app, CareExchangeActivity::class.java).putExtra("flightSN", sn))
        click("btn_flight_lost_next"); click("b"); click("btn_confirm")
        until("fail page") { page.supportFragmentManager.fragments.any { it is FlightLostFailFragment && it.isResumed } }
        assertEquals("Error Code：${BackendServer.DEVICE_BOUND_OTHER}", (find("tvErrorCode") as TextView).text.toString())
        assertEquals(1, server.device(sn).status)
    }

    /** When no plan can be had: past the purchase window (the hours that the buy page passes on), a drone fault (its code), and the renewal of a drone that another account owns (that account, masked). */
    @Test
    fun carePlansCannotBeHadPastTheWindowOnAFaultOrForAnotherAccountsDrone() {
        start(CareBuyActivity::class.java, Intent(app, CareBuyActivity::class.java).putExtra("careTimeLimit", 48))
        click("tv_care_buy_unable_tip")
        assertTrue(text(opens(CareBuyUnableActivity::class.java), "tvTip").endsWith(" 48"))
        val error = start(CareBuyErrorActivity::class.java, Intent(app, CareBuyErrorActivity::class.java).putExtra("flight_fault", 1203L))
        assertEquals("Error Code：1203", text(error, "tvErrorCode"))
        val sn = boundDrone()
        val owner = LoginUtil.getAccount()
        server.addCare(owner, "Atom 3", sn)
        logIn()
        careTab(sn)
        click("tv_care_renew")
        val noRenew = opens(CareNoRenewActivity::class.java)
        assertEquals(noRenew.getString(com.torrelin.resource.R.string.Unbind_the_Account_Bound_Account) + CareWebNavigator.maskShortId(owner), text(noRenew, "tv_bind_account"))
    }

    /** The details: the Care tab of a drone with an active plan shows it valid, and its detail shows the plan as the server keeps it; the package detail page closes on back. */
    @Test
    fun theCareTabsDetailShowsTheDronesActivePlan() {
        val sn = boundDrone()
        server.device(sn).status = 2
        val plan = server.addCare(LoginUtil.getAccount(), "Atom 3", sn)
        careTab(sn)
        until("valid") { (find("tv_care_services_value") as? TextView)?.text == app.getString(com.torrelin.resource.R.string.Valid) }
        click("tv_protection_detail")
        val detail = opens(CareServicesDetailActivity::class.java)
        assertEquals(app.getString(com.torrelin.resource.R.string.Valid), text(detail, "tvValidity"))
        assertEquals(plan.firstId, text(detail, "tvFirstId"))
        assertEquals(app.getString(com.torrelin.resource.R.string.Not_yet_used), text(detail, "tvUsedTimes"))
        val pack = start(CarePackageDetailActivity::class.java)
        view<View>(pack, "tv_left").performClick()
        assertTrue(pack.isFinishing)
    }

    private fun webViewIn(v: View): android.webkit.WebView? = v as? android.webkit.WebView
        ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { webViewIn(g.getChildAt(it)) } }

    /** The phone's network reaches the internet (the pages check it before they ask the server or open the web page). */
    private fun online() {
        val cm = app.getSystemService(android.net.ConnectivityManager::class.java)!!
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, org.robolectric.shadows.ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addTransportType(android.net.NetworkCapabilities.TRANSPORT_WIFI)
            shadowOf(it).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        })
    }

    /** A new drone on the server, bound to the logged-in account. */
    private fun boundDrone(): String {
        logIn()
        val sn = "ATOM3-${serials.incrementAndGet()}"
        server.addDrone(sn, "Atom 3")
        assertEquals(200, runBlocking { CommonApi.userBindFlight(DeviceBindRequest(sn, null)) }.code)
        return sn
    }

    /** The user sends feedback with a day's logs: the zip goes to the object store with the granted credentials, the server records it. */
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
