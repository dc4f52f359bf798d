package com.torrelin.atom

import android.content.Intent
import android.net.ConnectivityManager
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.drasano.sc.KeySoundController
import com.lorrovia.common.model.LoginResponseData
import com.lorrovia.common.views.dialog.CommonOneButtonDialog
import com.lorrovia.common.views.dialog.CommonTwoButtonDialog
import com.torrelin.atom.activitys.KernelActivity
import com.torrelin.atom.utils.LoginUtil
import org.robolectric.annotation.Config
import unnamed.OtaViewModel
import unnamed.RemoteControllerManager
import com.torrelin.atom.activitys.MainActivity
import com.torrelin.atom.activitys.ota.AppUpgradeActivity
import com.torrelin.atom.activitys.ota.BigPackageActivity
import com.torrelin.atom.activitys.ota.NoFlyZoneOtaActivity
import com.torrelin.atom.model.ota.OtaPkg
import com.torrelin.atom.model.ota.OtaUpgradeRequest
import com.torrelin.atom.model.repository.OtaRepository
import com.torrelin.map.utils.NoFlyZoneUtil
import com.zenlenix.log.LocalFileManager
import device.drone.DroneStandIn
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.apache.commons.compress.archivers.tar.TarArchiveEntry
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream
import org.apache.commons.compress.compressors.bzip2.BZip2CompressorOutputStream
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.BackendServer
import unnamed.BigPackageViewModel
import unnamed.ConnectState
import unnamed.OtaDownloadHelper
import unnamed.ParamHolder
import unnamed.PreferenceStore
import unnamed.RequestConfig
import unnamed.UsbLinkManager

/** Updates: firmware from the backend stand-in onto the drone stand-in, no-fly-zone data, the app. */
@RunWith(RobolectricTestRunner::class)
class UpdatesJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Both are set in backendAndDrone before every test and released in droneOff.
     */
    private lateinit var server: BackendServer
    private lateinit var drone: DroneStandIn

    @Before
    fun backendAndDrone() {
        server = BackendServer.start()
        RequestConfig.setBaseUrl(server.baseUrl())
        drone = DroneStandIn(0)
        System.setProperty("link.socket.port", "${drone.port()}")
    }

    /** The flight screens a test opened: closed after it (each asks the server again on every parameter update). */
    private val opened = mutableListOf<org.robolectric.android.controller.ActivityController<*>>()

    @After
    fun droneOff() {
        // runCatching keeps one controller that fails to close from skipping the others and the
        // drone's stop.
        opened.forEach { runCatching { it.pause().stop().destroy() } }
        drone.stop()
        System.clearProperty("link.socket.port")
        KeySoundController.getInstance().start(app)
    }

    /** Runs the clock until the condition holds (the stand-ins answer on their own threads). */
    private fun until(what: String, cond: () -> Boolean) = until(what, 30000, 20, 20, cond)

    /** What FlightInfoFragment asks the server for the linked drone, then the upgrade screen it opens with the offer. */
    private fun upgradeScreenForTheOffer(): Pair<OtaPkg, BigPackageActivity> {
        // It waits for both the flight link and the first GPS data before the offer is requested.
        until("drone linked") { UsbLinkManager.getInstance().connectState == ConnectState.FLIGHT_CONNECT && ParamHolder.gpsData != null }
        val offer = runBlocking { OtaRepository.upgrade(OtaUpgradeRequest().apply { update(drone.firmwareVersion, null, drone.serial) }) }.data!!
        // Only FLIGHT packages are added in these tests, so no controller package is expected.
        assertNull(offer.rcPkg)
        val intent = Intent(app, BigPackageActivity::class.java)
        BigPackageActivity.putExtras(intent, null, offer.flightPkg, null)
        // The screen starts its job during setup, and the offered flight package is returned with
        // it.
        return offer.flightPkg!! to Robolectric.buildActivity(BigPackageActivity::class.java, intent).setup().get()
    }

    @Test
    fun firmwareOfferedByTheServerIsDownloadedCheckedUploadedAndFlashedAndTheResultReported() {
        // The bytes are 70,000 non-uniform values; for example, index 7 gives 7*31+1 = 218, which
        // is -38 as a byte. The upload can then be compared byte for byte.
        val firmware = ByteArray(70_000) { (it * 31 + it / 7).toByte() }
        server.addPackage("FLIGHT", "1.2.0", firmware, null, true)
        val (pkg, screen) = upgradeScreenForTheOffer()
        assertTrue(pkg.isForce)
        until("firmware flashed") { drone.firmwareVersion == "1.2.0" }
        assertArrayEquals(firmware, drone.lastUpload)
        // The report must match the offer's pushId and carry a result of 0.
        until("result reported") { server.upgradeResults.any { it["pushId"].asLong == pkg.pushId && it["result"].asInt == 0 } }
        until("finished shown") { screen.findViewById<View>(R.id.layout_countdown)?.visibility == View.VISIBLE }
    }

    /** The flight screen of the linked drone, logged in, with a firmware on offer (the controller's serial from its report). */
    private fun flightScreenOffering(force: Boolean): KernelActivity {
        // The firmware is 1,000 zero bytes, with its force flag taken from the caller.
        server.addPackage("FLIGHT", "1.2.0", ByteArray(1_000), null, force)
        // A saved login lets the flight screen's update check run as a logged-in user.
        LoginUtil.saveLoginData(LoginResponseData(mail = "pilot@example.com", userId = 1, languageType = 0, userToken = "t",
            clientType = 0, loginTime = System.currentTimeMillis(), userExtendInfo = null))
        PreferenceStore.getInstance().put("key_first_agree_privacy", false)
        shadowOf(app).grantPermissions(*app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!)
        opened += Robolectric.buildActivity(MainActivity::class.java).setup()
        until("the controller's serial") { RemoteControllerManager.getInfo()?.sn == drone.rcSerial }
        // The controller is recorded so droneOff destroys it. The flight screen asks the server
        // again on each parameter update.
        return Robolectric.buildActivity(KernelActivity::class.java).setup().also { opened += it }.get()
    }

    /** The one-button prompt shown; a prompt that an earlier test's state raises first (the gallery express's) is closed, as a user does. */
    private fun shownDialog(kernel: KernelActivity): CommonOneButtonDialog? {
        // Two-button prompts are dismissed first, so only the upgrade prompt can be found.
        kernel.supportFragmentManager.fragments.filterIsInstance<CommonTwoButtonDialog>().forEach { it.dismissAllowingStateLoss() }
        // This returns the first one-button dialog that is actually showing, or null.
        return kernel.supportFragmentManager.fragments.filterIsInstance<CommonOneButtonDialog>().firstOrNull { it.dialog?.isShowing == true }
    }

    /** A forced firmware asks to upgrade and opens BigPackageActivity; an optional one is kept without asking. */
    @Test
    @Config(qualifiers = "w800dp-h400dp-land")
    fun theFlightScreenFindsAForcedFirmwareAndOpensTheUpgradeScreenWithIt() {
        try {
            val kernel = flightScreenOffering(true)
            until("asked to upgrade") { shownDialog(kernel) != null }
            shownDialog(kernel)!!.dialog!!.findViewById<View>(R.id.btn_ok)!!.performClick()
            assertEquals(BigPackageActivity::class.java.name, shadowOf(kernel).nextStartedActivity.component!!.className)
        } finally {
            // Logging out in finally keeps the saved login from reaching later tests even when an
            // assertion fails.
            LoginUtil.logout()
        }
    }

    @Test
    @Config(qualifiers = "w800dp-h400dp-land")
    fun anOptionalFirmwareIsKeptWithoutAsking() {
        try {
            val kernel = flightScreenOffering(false)
            // The optional offer is kept in the OtaViewModel instead of being shown.
            until("the offer kept") { ViewModelProvider(kernel)[OtaViewModel::class.java].firstPkg?.version == "1.2.0" }
            // This gives 10 rounds of 300 ms, so 3 s of looper time, clearing stray prompts each
            // round before checking that none appeared.
            repeat(10) { shownDialog(kernel); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)) }
            assertNull(shownDialog(kernel))
            assertNull(shadowOf(kernel).nextStartedActivity)
        } finally {
            LoginUtil.logout()
        }
    }

    @Test
    fun aDownloadWhoseMd5DiffersIsDeletedAndNothingIsUploaded() {
        // The checksum is fixed and is expected not to match these 5,000 bytes.
        server.addPackage("FLIGHT", "1.3.0", ByteArray(5_000) { it.toByte() }, "0123456789abcdef0123456789abcdef", false)
        val (pkg, screen) = upgradeScreenForTheOffer()
        assertFalse(pkg.isForce)
        val file = File(LocalFileManager.getInstance().firmwareDir, pkg.fileName)
        val progress = ViewModelProvider(screen)[BigPackageViewModel::class.java].elapsedEvent
        // elapsedEvent reaching 100 marks the download as complete before the check deletes it.
        until("downloaded") { progress.value == 100L }
        until("the download deleted") { !file.exists() }
        // It idles 2 s more, in 20 steps of 100 ms, so any upload would have had the chance to
        // start.
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.view_big_package_download)!!.visibility)
        assertNull(drone.lastUpload)
        assertEquals("1.0.0", drone.firmwareVersion)
    }

    @Test
    fun aNewerAppFoundOnceTheNetworkIsUpOpensItsStorePage() {
        // The APP package has no bytes, because the upgrade goes to the store page.
        server.addPackage("APP", "3.5.0", null, null, false)
        PreferenceStore.getInstance().put("key_first_agree_privacy", false)
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        until("home screen shown") { home.findViewById<ViewGroup>(R.id.flUpgradeApp) != null }
        // The check runs once connectivity is reported, so the prompt only appears after this
        // broadcast.
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        val prompt = home.findViewById<ViewGroup>(R.id.flUpgradeApp)!!
        until("upgrade prompt shown") { prompt.findViewById<View>(R.id.btn_upgrade_app) != null }
        prompt.findViewById<View>(R.id.btn_upgrade_app)!!.performClick()
        val store = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=com.torrelin.atom", store.dataString)
        // the flight screen's forced app upgrade opens AppUpgradeActivity with the offered package
        val pkg = home.smartTransferViewModel.getUpgradeResultLiveData().value!!.data!!.appPkg!!
        val screen = Robolectric.buildActivity(AppUpgradeActivity::class.java, Intent(app, AppUpgradeActivity::class.java).putExtra("pkg", pkg)).setup().get()
        until("upgrade screen shown") { screen.findViewById<View>(R.id.btn_upgrade_app) != null }
        screen.findViewById<View>(R.id.btn_upgrade_app)!!.performClick()
        // The upgrade screen must open the same store page as the home screen's prompt.
        assertEquals(store.dataString, shadowOf(screen).nextStartedActivity.dataString)
    }

    /** The home screen unpacks the no-fly zones where the map reads them: the bundled set, or the downloaded one once there is one. */
    @Test
    fun theHomeScreenUnpacksTheNoFlyZoneDataForTheMap() {
        PreferenceStore.getInstance().put("key_first_agree_privacy", false)
        LocalFileManager.getInstance().ensureDirectories()
        val json = File(OtaDownloadHelper.getJsonDir())
        val downloaded = File(OtaDownloadHelper.getZipDir(), "noFlyZone.tar.bz2")
        json.deleteRecursively()
        downloaded.delete()
        // Clearing the json folder, the downloaded archive and the stored version leaves only the
        // bundled set to unpack.
        PreferenceStore.getInstance().remove(NoFlyZoneUtil.getVersionKey())
        opened += Robolectric.buildActivity(MainActivity::class.java).setup()
        until("bundled data unpacked") { json.list()?.any { it.endsWith(".json") } == true }
        // The stored version is the one the bundled set leaves once it is unpacked.
        assertEquals("01.01.012", PreferenceStore.getInstance().getString(NoFlyZoneUtil.getVersionKey(), ""))

        // This builds a downloaded tar.bz2 holding one entry, ZZ.json. Its declared size of 2 must
        // equal the bytes written, "[]".
        TarArchiveOutputStream(BZip2CompressorOutputStream(downloaded.outputStream())).use { tar ->
            tar.putArchiveEntry(TarArchiveEntry("ZZ.json").apply { size = 2 })
            tar.write("[]".toByteArray())
            tar.closeArchiveEntry()
        }
        // Storing a newer version makes the next home screen unpack the downloaded archive instead
        // of the bundled one.
        PreferenceStore.getInstance().putString(NoFlyZoneUtil.getVersionKey(), "01.02.000")
        opened += Robolectric.buildActivity(MainActivity::class.java).setup()
        until("downloaded data unpacked") { File(json, "ZZ.json").exists() }
        assertEquals("01.02.000", PreferenceStore.getInstance().getString(NoFlyZoneUtil.getVersionKey(), ""))
        // The archive is removed so later tests see only the bundled set.
        downloaded.delete()
    }

    @Test
    fun bundledNoFlyZoneDataIsInstalledOnTheDroneAndUnpackedForTheMap() {
        until("drone linked") { UsbLinkManager.getInstance().connectState == ConnectState.FLIGHT_CONNECT }
        // The JSON folder is emptied so the final wait proves this job unpacked the data again.
        File(OtaDownloadHelper.getJsonDir()).deleteRecursively()
        // with no answer from the server the flight screen hands over "null"
        val intent = Intent(app, NoFlyZoneOtaActivity::class.java).putExtra("no_fly_zone_ota_info", "null")
        val screen = Robolectric.buildActivity(NoFlyZoneOtaActivity::class.java, intent).setup().get()
        until("installed on the drone") { drone.noFlyZoneVersion == "01.01.012" }
        // The drone must receive exactly the bundled asset's bytes.
        assertArrayEquals(app.assets.open("noFlyZone.tar.bz2").readBytes(), drone.lastUpload)
        until("success shown") { screen.findViewById<View>(R.id.layout_upgrade_finished)?.visibility == View.VISIBLE }
        // This job's report uses an upgradeResult field, where 1 is awaited.
        until("result reported") { server.upgradeResults.any { it.has("upgradeResult") && it["upgradeResult"].asInt == 1 } }
        until("data unpacked") { File(OtaDownloadHelper.getJsonDir()).list()?.any { it.endsWith(".json") } == true }
    }
}
