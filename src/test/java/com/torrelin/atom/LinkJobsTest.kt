package com.torrelin.atom

import android.os.Looper
import android.widget.TextView
import com.drasano.sc.KeySoundController
import com.torrelin.atom.activitys.MainActivity
import device.drone.DroneStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.BasePacket
import unnamed.ByteSlice
import unnamed.CamRevModeState
import unnamed.CameraCommands2
import unnamed.CameraMode
import unnamed.CameraSubMode
import unnamed.ConnectState
import unnamed.ConnectionMode
import unnamed.DroneState
import unnamed.KeyCommandSender
import unnamed.PacketBuilder
import unnamed.PacketListener
import unnamed.PreferenceStore
import unnamed.ProtocolCommand
import unnamed.SocketWriteStatus
import unnamed.UsbDataParser
import unnamed.UsbLinkManager
import unnamed.UsbPacket

/**
 * The drone link over the socket engine (link.usb.mode=true) against the drone stand-in:
 * the home screen's link state, a camera command and its answer, telemetry, and the frame rules.
 */
@RunWith(RobolectricTestRunner::class)
class LinkJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var drone: DroneStandIn
    /** The screens a test opened: destroyed after it, so they stop taking the link's updates in the tests after it. */
    private val opened = mutableListOf<org.robolectric.android.controller.ActivityController<*>>()

    @Before
    fun droneOn() {
        PreferenceStore.getInstance().put("key_first_agree_privacy", false)
        drone = DroneStandIn(0)
    }

    @After
    fun droneOff() {
        opened.forEach { runCatching { it.pause().stop().destroy() } }
        drone.stop()
        System.clearProperty("link.socket.port")
        KeySoundController.getInstance().start(app)
    }

    private fun until(what: String, check: () -> Boolean) = until(what, 15000, 50, 0, check)

    private fun homeLinkedToTheDrone(): MainActivity {
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().also { opened += it }.get()
        // The link comes up once the home listens to it, as on the phone (it hands on changes, not the state).
        System.setProperty("link.socket.port", "${drone.port()}")
        val content = home.findViewById<android.view.ViewGroup>(android.R.id.content)!!
        until("home screen shown") { content.childCount > 0 }
        until("drone connected") { home.mainViewModel.isConnect() }
        return home
    }

    @Test
    fun homeScreenShowsTheDroneConnectedThenDisconnectedWhenItStops() {
        val home = homeLinkedToTheDrone()
        val state = home.findViewById<TextView>(R.id.tvEquipmentState)!!
        assertEquals(home.getString(com.torrelin.resource.R.string.Me_My_Equipment_Connected), state.text)
        assertEquals(ConnectState.FLIGHT_CONNECT, UsbLinkManager.getInstance().connectState)
        drone.stop()
        until("drone lost") { home.mainViewModel.getConnectStateLive().value!!.first == ConnectState.DISCONNECT }
        assertEquals(home.getString(com.torrelin.resource.R.string.Me_My_Equipment_Not_connected), state.text)
    }

    @Test
    fun cameraModeSetOnTheDroneIsReadBackFromIt() {
        val home = homeLinkedToTheDrone()
        KeyCommandSender.getInstance().setValue(CameraCommands2.setCameraModeCommand, CameraMode.RECORD.code)
        KeyCommandSender.getInstance().resetKey(CameraCommands2.aiStateCommand())
        until("mode answered") { home.mainViewModel.getCameraProMode().isRecord() }
        assertEquals(CameraMode.RECORD.code.toInt(), drone.cameraMode)
    }

    @Test
    fun flightStateFromTheDroneReachesTheHomeViewModel() {
        val home = homeLinkedToTheDrone()
        until("landed state shown") { home.mainViewModel.isFlight().value == false }
        drone.motorsOn = true
        drone.flying = true
        until("flying shown") { home.mainViewModel.isFlight().value == true }
        assertTrue((home.mainViewModel.getFlightStatusLive().value as DroneState).isUnlocked())
    }

    /** Reads each 0xAA packet of bytes with the parser, as the link does, into got. */
    private fun parse(bytes: ByteArray): List<BasePacket> {
        val got = mutableListOf<BasePacket>()
        val parser = UsbDataParser()
        parser.setListener(object : PacketListener {
            override fun onPacket(msgType: Byte, subId: Short, packet: BasePacket, mode: ConnectionMode) {
                got += packet
            }
        })
        parser.extractPacket(ByteSlice(bytes, 0, bytes.size)) { parser.parsePacket(it as UsbPacket) }
        return got
    }

    @Test
    fun unitFramesReachTheirPacketsAndBadChecksumsAreDropped() {
        val builder = PacketBuilder.INSTANCE
        val answer = KeyCommandSender.getInstance().buildShortFrame(CameraCommands2.getCameraModeAndStatusCommand, byteArrayOf(0, 1, 2))
        fun packet(frame: ByteArray, unit: Byte): ByteArray {
            val inner = builder.buildFrame(frame, unit)
            return builder.buildPacket(PacketBuilder.CMD_SOCKET_READ.toLong(), 0, 0, inner, inner.size)
        }
        val mode = parse(packet(answer, 2)).single() as CamRevModeState
        assertEquals(CameraSubMode.LAPSE, mode.cameraProMode.cameraSubMode.first)
        // A flight controller frame under the flight unit byte is a flight packet.
        val state = KeyCommandSender.getInstance().buildShortFrame(ProtocolCommand(null, 3, 512, null), byteArrayOf(0, 2))
        assertTrue((parse(packet(state, 3)).single() as DroneState).isFlying)
        // The unit frame's xor, the frame's byte sum and the packet's header xor each guard it.
        assertTrue(parse(packet(answer.copyOf().also { it[7] = 5 }, 2)).isEmpty())
        assertTrue(parse(packet(answer, 2).also { it[18 + 15 + 8] = 3 }).isEmpty())
        assertTrue(parse(packet(answer, 2).also { it[12] = 1 }).isEmpty())
    }

    /** The encrypted form: version bytes, then the unit frame, in a packet of its own id; write results by id. */
    @Test
    fun encryptedFormCarriesTheUnitFrameAndWriteResultsAreMatchedById() {
        val data = byteArrayOf(-1, -3, 3, 0, 0, 18, 2, 16)
        val sent = KeyCommandSender.getInstance().buildEncryptedFrame(2, data)
        val parser = UsbDataParser()
        var packet: UsbPacket? = null
        parser.extractPacket(ByteSlice(sent, 0, sent.size)) { packet = it as UsbPacket; Unit }
        assertEquals(PacketBuilder.CMD_SOCKET_CLOSE, packet!!.getId())
        var unit: Any? = null
        var body: ByteArray? = null
        parser.parseFrame(sent, packet!!.getSlice().offset + 4) { u, slice ->
            unit = u
            body = (slice as ByteSlice).array.copyOfRange(slice.offset, slice.offset + slice.length)
            Unit
        }
        assertEquals(2.toByte(), unit)
        assertEquals(data.toList(), body!!.toList())
        val reply = ByteArray(16).also { it[0] = 40; it[8] = 2 }
        val result = PacketBuilder.INSTANCE.buildPacket(67174402L, SocketWriteStatus.SOCKET_WRITE_SUCCESS.code, 0, reply, 16)
        parse(result)
        assertEquals(42L, PacketBuilder.writeResult)
    }
}
