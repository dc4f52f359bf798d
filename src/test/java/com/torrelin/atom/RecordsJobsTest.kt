package com.torrelin.atom

import android.content.res.Configuration
import android.os.HandlerThread
import android.os.Looper
import com.drasano.sc.KeySoundController
import com.torrelin.atom.flyreplay.bean.FlightItemHeader
import java.io.File
import java.time.Duration
import java.util.Locale
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gallavex.flightbackup.BackupActivity
import com.gallavex.flightbackup.FlightBackup
import com.torrelin.atom.flyreplay.bean.FlightFixData
import com.torrelin.atom.flyreplay.bean.FlightItemDetail
import com.torrelin.atom.flyreplay.bean.FlightLostData
import java.io.IOException
import java.nio.file.Files
import com.gallavex.flightbackup.RestoreProvider
import com.torrelin.atom.activitys.replay.FlightReplayActivity
import com.torrelin.atom.activitys.replay.FlightReplayDetailActivity
import java.util.zip.ZipFile
import org.junit.After
import unnamed.FlightSettings
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.zenlenix.log.LocalFileManager
import unnamed.FeatureFlags
import unnamed.FirmLogRecorder
import unnamed.FlightReplayRecorder
import device.drone.DroneStandIn
import unnamed.FlightHeaderRepo
import unnamed.FlightReplayParser
import unnamed.WindLevelFormatter

/** Flight records: recording while connected, the replay list and page, backup and restore. */
@RunWith(RobolectricTestRunner::class)
class RecordsJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun letTheTerminateReleaseWhatItReleases() {
        drone?.stop()
        System.clearProperty("link.socket.port")
        KeySoundController.getInstance().start(app)
    }

    private var drone: DroneStandIn? = null

    /**
     * The drone stand-in, linked over the app's socket engine, takes off, climbs to 25 m, flies 120 m
     * north and returns: it lands at its home point and stops its motors; the link hands its state on.
     */
    private fun fly(): FlightItemHeader {
        // Robolectric ends every test with onTerminate, which quits the recorder's log thread: a new one.
        val looper = HandlerThread("log-recorder").apply { start() }.looper
        val handler = Class.forName("unnamed.FirmLogRecorder\$MessageHandler").getDeclaredConstructor(Looper::class.java)
            .apply { isAccessible = true }.newInstance(looper)
        FirmLogRecorder::class.java.getDeclaredField("handler").apply { isAccessible = true }.set(FirmLogRecorder, handler)
        val drone = DroneStandIn(0).also { drone = it }
        drone.latE7 = 225000000; drone.lngE7 = 1135000000; drone.satellites = 12
        drone.motorsOn = true; drone.flying = true; drone.heightTenths = 250
        System.setProperty("link.socket.port", "${drone.port()}")
        until("the flight recorded", 15_000, 100, 100) { FlightHeaderRepo.findHeader(256, drone.serial) != null }
        drone.latE7 += 10792 // 120 m north
        Thread.sleep(1500)
        drone.returning = true
        until("landed and the flight saved", 20_000, 100, 100) {
            !drone.motorsOn && !FlightReplayRecorder.getInstance().isRecording && FlightHeaderRepo.findHeader(256, drone.serial)!!.maxDistance == 120
        }
        return FlightHeaderRepo.findHeader(256, drone.serial)!!
    }

    @Test
    fun aConnectedFlightIsRecordedToItsReplayFileHeaderAndFlightLog() {
        val header = fly()
        val replay = File(header.fileDir)
        assertTrue(replay.path, replay.length() > 100)
        assertEquals(25, header.maxHeight)
        val logs = File(LocalFileManager.instance.flightLogDir).walk().filter { it.isFile && it.length() > 0 }.map { it.name }.toList()
        assertTrue(logs.toString(), logs.any { it.endsWith("-FC.fc2") } && logs.any { it.endsWith("-FPV2.bin") })
    }

    @Test
    fun theImageLinksTextLogKeepsEachLineOnItsOwnLine() {
        fly()
        val lines = File(LocalFileManager.instance.flightLogDir).walk().filter { it.isFile && it.name.endsWith("-FPV.txt") }.flatMap { it.readLines() }.toList()
        assertTrue(lines.toString(), lines.size > 1 && lines.all { it.startsWith("satellites ") || it.startsWith("height ") })
    }

    /** The phone's language setting changes while the app runs (en-GB to en-US: the same language); the next flight is still logged. */
    @Test
    fun aFlightAfterTheSystemLanguageChangedIsStillLogged() {
        fun flightLogs() = File(LocalFileManager.instance.flightLogDir).walk().filter { it.isFile && it.name.endsWith("-FC.fc2") }.associate { it.path to it.length() }
        val before = flightLogs()
        FeatureFlags.setLocaleTag("en-GB")
        app.onConfigurationChanged(Configuration(app.resources.configuration).apply { setLocale(Locale.US) })
        fly()
        assertTrue(flightLogs().any { (path, size) -> size > (before[path] ?: 0L) }) // a new log, or more in the open one
    }

    private fun idle(ms: Long) = repeat((ms / 100).toInt()) {
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    @Test
    fun theReplayListShowsTheRecordedFlightAndOpensIt() {
        val header = fly()
        val list = Robolectric.buildActivity(FlightReplayActivity::class.java).setup().get()
        idle(1000)
        val rows = list.findViewById<RecyclerView>(R.id.rv_flight)!!
        assertEquals(1, rows.adapter!!.itemCount)
        val row = rows.getChildAt(0)
        assertTrue(row.findViewById<TextView>(R.id.tv_info)!!.text.toString().endsWith("  120m  25m"))
        row.performClick()
        val detail = shadowOf(app).nextStartedActivity
        assertEquals(FlightReplayDetailActivity::class.java.name, detail.component?.className)
        assertEquals(listOf(header.fileDir), detail.getStringArrayExtra("pathList")!!.toList())
    }

    @Test
    fun theReplayPagePlaysTheFlightBackWithItsTelemetry() {
        FlightSettings.setImperial(false) // the store outlives the test: metres
        val header = fly()
        val intent = Intent(app, FlightReplayDetailActivity::class.java)
            .putExtra("position", 0).putExtra("pathList", arrayOf(header.fileDir))
        val page = Robolectric.buildActivity(FlightReplayDetailActivity::class.java, intent).setup().get()
        idle(3000)
        fun text(name: String) = page.findViewById<TextView>(app.resources.getIdentifier(name, "id", app.packageName))!!.text.toString()
        assertEquals("120", text("tv_distance"))
        assertEquals("25", text("tv_height"))
    }

    /** The document picker's answer: a document that the app writes and reads through its content resolver. */
    private fun picked(file: File): Uri = Uri.parse("content://documents/" + file.name).also {
        shadowOf(app.contentResolver).registerOutputStreamSupplier(it) { file.outputStream() }
        shadowOf(app.contentResolver).registerInputStreamSupplier(it) { file.inputStream() }
    }

    @Test
    fun historyIsZippedWithMapDbAndTheStagedRestoreIsAppliedAtTheNextStart() {
        val header = fly()
        val zip = File(app.cacheDir, "backup.zip")
        val picked = picked(zip)
        // One process keeps one external files folder; Robolectric gives each test its own, and the
        // app's file manager keeps the first one it saw: the context's folder links to it.
        val external = app.getExternalFilesDir(null)!!
        Files.createSymbolicLink(File(external, "FlightReplay").toPath(), File(header.fileDir).parentFile!!.toPath())
        val screen = Robolectric.buildActivity(BackupActivity::class.java).setup().get()
        val buttons = ((screen.window.decorView.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup)
            .getChildAt(0) as ViewGroup).let { root -> (0 until root.childCount).map { root.getChildAt(it) }.filterIsInstance<Button>() }
        buttons[0].performClick()
        shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(picked))
        idle(1000)
        val names = ZipFile(zip).use { z -> z.entries().toList().map { it.name } }
        assertTrue(names.toString(), "database/map.db" in names && names.any { it.startsWith("external/FlightReplay/") && it.endsWith(".txt") })

        buttons[1].performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(picked))
        idle(500)
        // The history is lost before the app starts again.
        LitePal.deleteAll(FlightItemHeader::class.java)
        val replay = File(external, "FlightReplay/" + File(header.fileDir).name)
        replay.delete()
        Robolectric.setupContentProvider(RestoreProvider::class.java)
        LitePal.initialize(app)
        assertEquals(header.date, FlightHeaderRepo.findHeader(256, drone!!.serial)!!.date)
        assertTrue(replay.length() > 100)
    }

    /**
     * The replay file's frames: one that the 1 KiB reads cut in two is joined, and the recorder's
     * lost-link marker reads back as a lost frame; a missing file goes to the error callback.
     */
    @Test
    fun replayFramesJoinAcrossReadsAndTheLostMarkerReadsBack() {
        val state = byteArrayOf(0, 1, 1) + ByteArray(97)
        val bytes = FlightFixData(flightNo = 7).createBytes() +
            (1..12).flatMap { listOf(2.toByte(), 100, 0) + state.toList() }.toByteArray() + FlightLostData(1).createBytes()
        File(LocalFileManager.instance.getFlightReplayDir(), "parsed.txt").writeBytes(bytes)
        var parsed: List<FlightItemDetail> = emptyList()
        var error: String? = null
        FlightReplayParser.setResultCallback { _, items -> parsed = items.toList() }
        FlightReplayParser.setErrorCallback { error = it }
        FlightReplayParser.parse("parsed")
        assertEquals(7, FlightReplayParser.fixData.flightNo)
        assertEquals(13, parsed.size)
        assertTrue(parsed.take(12).all { it.highData2!!.flightState.isUnlocked() })
        assertEquals(1, parsed.last().lostData!!.time)
        FlightReplayParser.parse("absent")
        assertTrue(error, error!!.contains("absent"))
    }

    /** The wind level on the replay page's attitude ball follows the same bands as the flight list's. */
    @Test
    fun windLevelsFollowTheBeaufortBandsOnBothScreens() {
        for ((speed, level) in listOf(0.1 to 0, 3.0 to 2, 3.5 to 3, 61.0 to 17, 62.0 to 18)) {
            assertEquals(level, WindLevelFormatter.toLevel(speed))
            assertEquals(level, FlightItemHeader(maxWind = speed.toFloat()).windLevel)
        }
    }

    /** A fresh install has nothing to back up; an archive without map.db is refused and nothing is staged. */
    @Test
    fun anEmptyBackupFailsAndAnArchiveWithoutTheDatabaseIsNotStaged() {
        val zip = picked(File(app.cacheDir, "empty.zip"))
        assertThrows(IOException::class.java) { FlightBackup.exportTo(app, zip) }
        assertThrows(IOException::class.java) { FlightBackup.stageRestore(app, zip) }
        assertFalse(File(app.filesDir, FlightBackup.PENDING).exists())
        assertFalse(FlightBackup.restorePending(app))
    }
}
