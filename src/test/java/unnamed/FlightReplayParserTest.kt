package unnamed

import com.elvishew.xlog.XLog
import com.torrelin.atom.flyreplay.bean.FlightFixData
import com.torrelin.atom.flyreplay.bean.FlightItemDetail
import com.torrelin.atom.flyreplay.bean.FlightLostData
import com.torrelin.atom.flyreplay.bean.HighFrequencyData2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File
import java.nio.file.Files

/** A record file made of the frames the recorder enqueues reads back into fix data and details. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FlightReplayParserTest {

    @Test
    fun readsBackFramesWrittenByTheRecordBeans() {
        XLog.init()
        val dir = File(Files.createTempDirectory("replay").toFile(), "FlightReplay").apply { mkdirs() }
        val file = File(dir, "1700000000000.txt")
        val fix = FlightFixData(flightNo = 7, droneSn = "SN-7", appType = 2, logVersion = 2)
        // Enough state frames that one crosses the parser's 1024-byte read boundary.
        val frames = mutableListOf(fix.createBytes())
        val inFlight = ByteArray(20).also { it[1] = 2 }
        val state = DroneState().apply { parse(inFlight, 0, inFlight.size) }
        repeat(60) { frames.add(HighFrequencyData2(state).createBytes()) }
        frames.add(FlightLostData(1).createBytes())
        file.writeBytes(ByteUtils.concatAll(frames))

        var parsedFix: FlightFixData? = null
        var details: List<FlightItemDetail> = emptyList()
        FlightReplayParser.setResultCallback { f, d -> parsedFix = f; details = d.toList() }
        FlightReplayParser.parse(file.absolutePath)

        assertNotNull(parsedFix)
        assertEquals(7, parsedFix!!.flightNo)
        assertEquals("SN-7", parsedFix!!.droneSn)
        assertEquals(61, details.size)
        assertEquals(60, details.count { it.highData2?.flightState?.isInFlight() == true })
        assertEquals(1, details.last().lostData?.time)
    }
}
