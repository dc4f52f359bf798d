/*
 * Tests the crash/ANR monitor that the app's start opens, a chat action that sends a picked file,
 * and the Remote ID (UOM) reporting: signed upload, retries of cached records and the flying
 * check. The ANR tests must call monitoring() before quitWhileStuckFor(), since the second needs
 * the session and hook that the first waits for. The UOM tests share the uom.enabled property set
 * for the class, point uom.rid.url at a local server, and drive the UomHandler2 singleton
 * directly.
 */
package com.torrelin.atom

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.aliyun.emas.apm.crash.anr.AnrComponentImpl
import com.aliyun.emas.apm.crash.anr.ShadowApmNativeAnr
import com.drasano.sc.KeySoundController
import com.drasano.uom.enums.UomState
import com.drasano.uom.listeners.OnUomUploadListener
import com.drasano.uom2.ATUOMRIDDataModel
import com.drasano.uom2.ATUOMRIDRequestTool
import com.drasano.uom2.UomHandler2
import com.qiyukf.nimlib.sdk.msg.constant.MsgTypeEnum
import com.qiyukf.nimlib.session.MessageImpl
import com.qiyukf.unicorn.api.msg.MessageService
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.time.Duration
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowSystemClock
import standin.BackendServer
import unnamed.DroneState
import unnamed.FilePickAction
import unnamed.ParamHolder

/** The SDK parts: the crash/ANR monitoring of the app's start and a chat action. */
@RunWith(RobolectricTestRunner::class)
class SdkJobsTest {
    companion object {
        /**
         * Set once for the whole class, before any test's application starts, and cleared after
         * the last test so later classes run without it.
         */
        @BeforeClass @JvmStatic fun domesticRelease() { System.setProperty("uom.enabled", "true") }
        @AfterClass @JvmStatic fun globalRelease() { System.clearProperty("uom.enabled") }
    }

    @After
    fun letTheTerminateReleaseWhatItReleases() {
        KeySoundController.getInstance().start(RuntimeEnvironment.getApplication())
    }

    /** Waits for the start's deferred services to open an ANR session, then for its hook. */
    private fun monitoring(): AnrComponentImpl {
        // Polls every 50 ms for at most 10 s of wall time because the session is opened by
        // deferred start work; the loop itself does not fail on timeout.
        val until = System.currentTimeMillis() + 10_000
        while (AnrComponentImpl.instance?.sessionId == null && System.currentTimeMillis() < until) Thread.sleep(50)
        val anr = AnrComponentImpl.instance
        anr.prepareAnrSession(anr.sessionId)
        // Idling the main looper runs the work that preparing the session posts, so the hook is in
        // place before any test signals.
        shadowOf(Looper.getMainLooper()).idle()
        return anr
    }

    /** The main queue's head message is overdue by the given time when the process gets SIGQUIT. */
    private fun quitWhileStuckFor(stuck: Duration): List<String> {
        val reported = ArrayList<String>()
        AnrComponentImpl.instance.setAnrHandler { reported += it }
        // An empty post gives the main queue a head message due now; advancing the clock
        // afterwards makes that message overdue by exactly the given time, 11 s or 5 s in these
        // tests.
        Handler(Looper.getMainLooper()).post {}
        ShadowSystemClock.advanceBy(stuck)
        // The list is returned right after the signal, so it holds only what the handler reported
        // while signalQuit ran.
        ShadowApmNativeAnr.signalQuit()
        return reported
    }

    @Test
    fun startMonitorsAnrsAndReportsTheTraceOfAStuckMainThread() {
        val anr = monitoring()
        // The expected trace sits in the session's own folder under filesDir; both sides are
        // compared as canonical paths.
        val trace = File(RuntimeEnvironment.getApplication().filesDir, ".crash-analysis/sessions/${anr.sessionId}/trace.anr")
        assertEquals(trace.canonicalPath, ShadowApmNativeAnr.tracePath)

        assertEquals(listOf(trace.canonicalPath), quitWhileStuckFor(Duration.ofSeconds(11)))
        // Under Robolectric the test itself runs on the main thread, so the stuck thread's trace
        // names this class.
        assertTrue(trace.readText().contains("SdkJobsTest"))
    }

    @Test
    fun aSecondAnrInTheSameSessionIsReportedOnce() {
        monitoring()
        quitWhileStuckFor(Duration.ofSeconds(11))
        // Each call installs a fresh handler, so this list holds only the second ANR's reports:
        // exactly one, with the same trace path.
        assertEquals(listOf(ShadowApmNativeAnr.tracePath), quitWhileStuckFor(Duration.ofSeconds(11)))
    }

    @Test
    fun inTheBackgroundAMainQueueFiveSecondsLateIsNoAnr() {
        monitoring()
        // Overdue by 5 s rather than 11 s, the signal must produce no report at all.
        assertEquals(emptyList<String>(), quitWhileStuckFor(Duration.ofSeconds(5)))
    }

    @Test
    fun filePickActionSendsThePickedDocumentToTheSession() {
        // use closes the activity controller once the check ends, even on failure.
        Robolectric.buildActivity(FragmentActivity::class.java).setup().use { sendPickedFile(it.get()) }
    }

    private fun sendPickedFile(activity: FragmentActivity) {
        val chat = Fragment()
        activity.supportFragmentManager.beginTransaction().add(chat, "chat").commitNow()
        val action = FilePickAction(0, "file")
        // Binds the action to the chat fragment with the session id that the sent message must
        // carry below.
        action.setFragment(chat, "kf-42", 0)

        action.onClick()
        // onClick must start a document picker for a result; its request code is passed back so
        // the action accepts the answer as its own.
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.action)
        val doc = Uri.parse("content://docs/flight.log")
        action.onActivityResult(pick.requestCode, Activity.RESULT_OK, Intent().setData(doc))

        val sent = MessageService.getOutbox().last() as MessageImpl
        assertEquals("kf-42", sent.sessionId)
        assertEquals(MsgTypeEnum.file, sent.msgType)
        assertTrue(sent.attachStr.contains("flight.log"))
    }

    /** Remote ID upload: the flight's message goes to the CAAC address with the SM3 signature the server checks. */
    @Test
    fun remoteIdReportIsSignedAndTheCaacServerAcceptsItOrRefusesAWrongKey() {
        val server = BackendServer.start()
        System.setProperty("uom.rid.url", server.baseUrl() + "ridData")
        val outcome = LinkedBlockingQueue<String>()
        val listener = object : OnUomUploadListener {
            override fun onNetworkError(exception: Exception?) { outcome += "network" }
            override fun onServerError() { outcome += "server" }
            override fun onUploadSuccess() { outcome += "uploaded" }
        }
        val body = ATUOMRIDDataModel.testData().getUomUploadBody()
        ATUOMRIDRequestTool.reportData(body, listener)
        // poll gives null after 10 s if no callback fires, which then fails the comparison.
        assertEquals("uploaded", outcome.poll(10, TimeUnit.SECONDS))
        assertTrue(server.ridReports.contains(body.payloadHexString))

        // put returns the server's previous key for that id, so the server's signature check now
        // fails and the listener hears onServerError; the finally block restores the key for later
        // tests.
        val key = server.uomKeys.put("YOUR_APP_ID", "another key")!!
        try {
            ATUOMRIDRequestTool.reportData(body, listener)
            assertEquals("server", outcome.poll(10, TimeUnit.SECONDS))
        } finally {
            server.uomKeys["YOUR_APP_ID"] = key
        }
    }

    /** Cached Remote ID records: a pass before the last answer sends the head again, and the record behind it still goes up. */
    @Test
    fun eachCachedRemoteIdRecordReachesTheServerWhenAnAnswerComesAfterTheNextPass() {
        val sent = java.util.Collections.synchronizedList(ArrayList<List<Byte>>())
        // A server on a free port that answers each request only after 1500 ms, so a pass can run
        // before the previous answer arrives; the cached pool gives each overlapping request its
        // own thread instead of queueing it behind the sleep.
        val slow = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        slow.createContext("/ridData") { ex ->
            sent += ex.requestBody.readBytes().toList()
            Thread.sleep(1500)
            val out = "{\"code\":200}".toByteArray()
            ex.sendResponseHeaders(200, out.size.toLong())
            ex.responseBody.use { it.write(out) }
        }
        slow.executor = Executors.newCachedThreadPool()
        slow.start()
        System.setProperty("uom.rid.url", "http://127.0.0.1:${slow.address.port}/ridData")
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        })
        val uom = UomHandler2.getInstance().apply { setIsUploadOnDebug(true); uomState = UomState.ABNORMAL_SERVER_ERROR }
        val until = System.currentTimeMillis() + 10_000
        // The start's own pass, which comes after it loads the cache, sets the state; the cache is replaced after it.
        while (uom.uomState == UomState.ABNORMAL_SERVER_ERROR && System.currentTimeMillis() < until) Thread.sleep(50)
        val first = ATUOMRIDDataModel.testData().getUomUploadBody()
        // Moving the timestamp by 1000 makes the second record's payload differ from the first, so
        // the two can be told apart in sent.
        val second = ATUOMRIDDataModel.testData().apply { ridTimestamp += 1000 }.getUomUploadBody()
        uom.uomSqlList = ConcurrentLinkedQueue(listOf(first, second))
        try {
            // Two passes back to back: the second starts while the first request is still held by
            // the server's sleep.
            uom.saveTaskOnce()
            uom.saveTaskOnce()
            // Further passes run every 500 ms until the second record arrives or the shared 10 s
            // deadline from above passes.
            while (second.payload.toList() !in sent && System.currentTimeMillis() < until) {
                Thread.sleep(500)
                uom.saveTaskOnce()
            }
            // The first request the server received must carry the head record.
            assertEquals(first.payload.toList(), sent.first())
            assertTrue(second.payload.toList() in sent)
        } finally {
            // Waits up to 2 s for exchanges still running before the server closes.
            slow.stop(2)
        }
    }

    /** UOM reports: a drone in flight or landing counts as flying; one that has landed, or sits in headless mode, does not. */
    @Test
    fun onlyADroneInTheAirCountsAsFlyingForTheFlightReports() {
        ParamHolder.init()
        fun flying(flags: Int): Boolean {
            (ParamHolder.createPacket(ParamHolder.STATE) as DroneState).load(byteArrayOf(0, flags.toByte(), 0), 0, 3)
            return UomHandler2.getInstance().isFlying()
        }
        try {
            assertTrue(flying(0x03))
            assertFalse(flying(0x20))
            assertFalse(flying(0x08))
        } finally {
            // Clearing in finally keeps this test's loaded state packet out of later tests even
            // when an assertion fails.
            ParamHolder.clear()
        }
    }
}
