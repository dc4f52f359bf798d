package com.torrelin.atom

import android.os.HandlerThread
import android.os.Looper
import com.drasano.sc.KeySoundController
import com.torrelin.atom.flyreplay.bean.FlightItemHeader
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.zenlenix.log.LocalFileManager
import unnamed.AoaPacketUtils
import unnamed.AoaParser
import unnamed.ByteUtils
import unnamed.ConnectState
import unnamed.ConnectionMode
import unnamed.DataPool
import unnamed.FirmLogRecorder
import unnamed.FlightHeaderRepo
import unnamed.FlightLog
import unnamed.ParamHolder
import unnamed.UsbLinkManager

/** Flight records (issue 16): recording while connected, the replay list and page, backup and restore. */
@RunWith(RobolectricTestRunner::class)
class RecordsJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun letTheTerminateReleaseWhatItReleases() {
        KeySoundController.getInstance().start(app)
    }

    /** A flight-controller frame as the link's parser takes it: FF FD, length, message id, body, xor. */
    private fun frame(id: Short, body: ByteArray): ByteArray {
        val f = ByteArray(body.size + 7)
        f[0] = 0xFF.toByte(); f[1] = 0xFD.toByte()
        ByteUtils.writeShort(body.size + 3, f, 2)
        ByteUtils.writeShort(id, f, 4)
        body.copyInto(f, 6)
        f[f.size - 1] = ByteUtils.xorChecksum(f, 2, f.size - 2)
        return f
    }

    private fun feed(id: Short, body: ByteArray) {
        val bytes = frame(id, body)
        AoaPacketUtils.parsePooledPacket(0x21, DataPool(1024), bytes, 0, bytes.size, UsbLinkManager.getInstance().packetListener)
    }

    private fun record(unlocked: Boolean) = ByteArray(60).also {
        ByteUtils.writeInt(7, it, 0) // flight number
        ByteUtils.writeShort(25, it, 12); ByteUtils.writeShort(120, it, 14) // max height, max distance
        ByteUtils.writeInt(95, it, 28) // single flight duration (s)
        it[36] = if (unlocked) 3 else 0
    }

    private fun gps() = ByteArray(48).also {
        ByteUtils.writeInt(1135000000, it, 4); ByteUtils.writeInt(225000000, it, 8) // lng, lat
        ByteUtils.writeInt(1200, it, 15) // horizontal distance 120.0 m
        ByteUtils.writeShort(250, it, 19) // height 25.0 m
    }

    /** The drone connects, takes off, sends its state for a while, lands; the link hands each frame on. */
    private fun fly(): FlightItemHeader {
        // Robolectric ends every test with onTerminate, which stops the recorder's log thread.
        val field = FirmLogRecorder::class.java.getDeclaredField("logThread").apply { isAccessible = true }
        if (!(field.get(FirmLogRecorder) as HandlerThread).isAlive) {
            field.set(FirmLogRecorder, object : HandlerThread("log-recorder") {
                override fun onLooperPrepared() = FirmLogRecorder.initHandler()
            }.apply { start() })
        }
        // The application registers the recorder with the link from its deferred start-up work.
        Thread.getAllStackTraces().keys.filter { it.name == "BackgroundTask" }.forEach { it.join(10000) }
        val link = UsbLinkManager.getInstance()
        link.setConnectState(ConnectState.FLIGHT_CONNECT)
        feed(ParamHolder.RECORD, record(true))
        repeat(4) {
            feed(ParamHolder.GPS, gps())
            feed(ParamHolder.STATE, byteArrayOf(0, 3, 1, 0, 0, 0, 0))
            feed(ParamHolder.BATTERY, ByteArray(19).also { b -> ByteUtils.writeShort(385, b, 1) })
            feed(ParamHolder.RECORD, record(true))
        }
        link.packetListener.onPacket(0x21, 0, FlightLog().apply { load(ByteArray(40) { 9 }, 0, 40) }, ConnectionMode.USB)
        AoaParser().apply { setListener(link.packetListener) }.dispatchMessage(0x33, ByteArray(16) { 5 }, 0, 16)
        feed(ParamHolder.STATE, byteArrayOf(0, 0, 1, 0, 0, 0, 0))
        link.setConnectState(ConnectState.RC_CONNECT)
        Thread.sleep(1500)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        return FlightHeaderRepo.findHeader(7, "")!!
    }

    @Test
    fun aConnectedFlightIsRecordedToItsReplayFileHeaderAndFlightLog() {
        val header = fly()
        val replay = File(header.fileDir)
        assertTrue(replay.path, replay.length() > 100)
        assertEquals(25, header.maxHeight)
        assertEquals(120, header.maxDistance)
        val logs = File(LocalFileManager.instance.flightLogDir).walk().filter { it.isFile && it.length() > 0 }.map { it.name }.toList()
        assertTrue(logs.toString(), logs.any { it.endsWith("-FC.fc2") } && logs.any { it.endsWith("-FPV2.bin") })
    }
}
