package com.torrelin.atom

import android.app.Activity
import android.app.ActivityManager
import android.graphics.SurfaceTexture
import android.view.View
import com.drasano.gallery.bean.RemoteFileItem
import com.drasano.streamplayer1.OnSimplePlayerListener
import com.drasano.streamplayer1.PlayerState
import com.drasano.streamplayer1.SimpleVideoPlayerView
import com.drasano.streamplayer1.SystemPlayer
import com.drasano.streamplayer1.render.HwTextureView
import device.drone.DroneStandIn
import org.robolectric.Robolectric
import unnamed.LocalSearchType
import android.media.MediaCrypto
import android.media.MediaFormat
import android.os.Looper
import android.view.Surface
import com.drasano.decoder.ShadowNativeDecoder
import com.drasano.decoder.player.HwH264Player
import com.drasano.decoder.player.RawVideoParser
import com.drasano.decoder.utils.BitWriter
import com.drasano.decoder.utils.FrameUtils
import com.drasano.enums.RenderType
import com.drasano.sc.KeySoundController
import com.torrelin.protocol.data.bean.VideoPacket
import java.nio.ByteBuffer
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaCodec
import com.drasano.enums.DecoderType
import com.torrelin.atom.bean.DecodeConfig
import org.robolectric.shadows.ShadowLog
import unnamed.FlightSettings
import unnamed.DecodeBenchmark
import unnamed.KeyCommandSender
import unnamed.UsbLinkManager
import unnamed.VideoViewModel
import unnamed.FrameType
import android.graphics.Bitmap
import android.util.SizeF
import androidx.lifecycle.ViewModelProvider
import com.drasano.render.MainRenderView
import com.drasano.render.bean.PreviewPosition
import com.drasano.render.opengl.ar.params.ARCameraParams
import com.torrelin.atom.activitys.TestVideoActivity
import org.junit.Assert.assertSame
import unnamed.CameraViewModel
import android.graphics.BitmapFactory
import com.drasano.render.opengl.ShadowDrawGLES20
import com.zenlenix.bean.CommonLatLng
import unnamed.FlightRevGps
import unnamed.FlightViewModel

/** Live video: the decoder benchmark at start, the stream into the decoders, a drone video played, and their rules. */
@RunWith(RobolectricTestRunner::class)
class VideoJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /** See StartTest: the terminate releases the key-sound controller, which needs its receiver. */
    /** The screens a test opened: destroyed after it, so they stop taking the link's updates in the tests after it. */
    private val opened = mutableListOf<org.robolectric.android.controller.ActivityController<*>>()

    @After
    fun letTheTerminateReleaseWhatItReleases() {
        opened.forEach { runCatching { it.pause().stop().destroy() } }
        KeySoundController.getInstance().start(app)
    }

    /** Live views that earlier tests left open (SettingsJobsTest keeps its flight screens) would decode this test's packets too: off the link. */
    @Before
    fun onlyThisTestsLiveViewsTakeTheLink() {
        val link = UsbLinkManager.getInstance().stateListener
        val listeners = link.javaClass.getDeclaredField("listeners").apply { isAccessible = true }.get(link) as Set<*>
        listeners.filterIsInstance<VideoViewModel>().forEach { link.removeListener(it) }
    }

    private val start = byteArrayOf(0, 0, 0, 1)

    /** A Baseline SPS of 1280x720 (80 x 45 macroblocks), NAL header 0x67 first. */
    private fun sps720p(): ByteArray = byteArrayOf(0x67) + BitWriter().apply {
        fun ue(v: Int) { val n = 32 - Integer.numberOfLeadingZeros(v + 1); writeBits(0, n - 1); writeBits(v + 1, n) }
        writeBits(66, 8); writeBits(0xC0, 8); writeBits(31, 8)
        ue(0); ue(4); ue(0); ue(6); ue(1); writeBits(0, 1)
        ue(79); ue(44)
        writeBits(1, 1); writeBits(1, 1); writeBits(0, 1); writeBits(0, 1) // frame_mbs_only, direct_8x8, no crop, no VUI
        writeBits(1, 1)
    }.getBytes()

    private val pps = byteArrayOf(0x68, 0xCE.toByte(), 0x38, 0x80.toByte())
    private fun slice(type: Int, n: Int) = byteArrayOf(type.toByte()) + ByteArray(n) { (it % 200 + 1).toByte() }

    private fun waitFor(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!cond()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun benchmarkAtStartDecodesTheBundledStreamWithTheSoftDecoderAndStoresItsScore() {
        // The application checks the stored score on its start's background thread: done before the score is cleared here, or it starts a second run beside this one's.
        waitFor("the start's check") { Thread.getAllStackTraces().none { (t, st) -> t.name == "BackgroundTask" && st.none { it.className.startsWith("unnamed.ResultMonitorKt") } } }
        // Robolectric's device reports no free RAM, so the start's own run (when no score was stored) stops at the memory check.
        waitFor("the start's run") { FlightSettings.getBenchmarkScore() != -1 }
        // An earlier test's application may still be running its own: its result would land during this one.
        waitFor("earlier runs ended") { Thread.getAllStackTraces().values.none { it.any { f -> f.className.startsWith(DecodeBenchmark::class.java.name) } } }
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(app.getSystemService(ActivityManager::class.java))
            .setMemoryInfo(ActivityManager.MemoryInfo().apply { availMem = 512L shl 20 })
        FlightSettings.setBenchmarkScore(-1)
        MyApplication::class.java.getDeclaredMethod("runScoreCheck").apply { isAccessible = true }.invoke(app)
        waitFor("the score") { FlightSettings.getBenchmarkScore() != -1 }
        // The stream's H.264 units went through the soft decoder, fast enough for the top score.
        assertTrue(ShadowLog.getLogsForTag("StubNativeDecoder").any { it.msg.startsWith("init hard=false h265=false") })
        assertTrue(ShadowNativeDecoder.decoded > 50)
        assertEquals(100, FlightSettings.getBenchmarkScore())
    }

    @Test
    fun streamFromTheLinkReachesMediaCodecThroughTheHardwarePlayerConfiguredFromItsSps() {
        val formats = CopyOnWriteArrayList<MediaFormat>()
        val queued = CopyOnWriteArrayList<ByteArray>()
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC, ShadowMediaCodec.CodecConfig(64 * 1024, 64 * 1024,
            object : ShadowMediaCodec.CodecConfig.Codec {
                override fun process(input: ByteBuffer, output: ByteBuffer) {
                    queued.add(ByteArray(input.remaining()).also { input.get(it) })
                }
                override fun onConfigured(format: MediaFormat, surface: Surface?, crypto: MediaCrypto?, flags: Int) {
                    formats.add(format)
                }
            }))
        val live = VideoViewModel().apply {
            setDecodeConfig(DecodeConfig(DecoderType.HARD_DECODER, RenderType.YUV))
            enableDecodingWithThreads(1)
        }
        KeyCommandSender.getInstance().addListener(live)
        val link = UsbLinkManager.getInstance().packetListener
        val sps = sps720p()
        // The link's preview frame header carries the picture size and order (AoaPacketUtils.parseVideoPacket).
        fun packet(order: Int, vararg units: ByteArray) =
            VideoPacket(units.fold(ByteArray(0)) { a, u -> a + start + u }).setPixel(1280, 720).apply { frameOrder = order }
        link.onVideoPacket(packet(1, slice(0x41, 50))) // the first unit picks the H.264 hardware player
        waitFor("the decode thread") { live.player?.isRunning?.get() == true }
        val key = packet(2, sps, pps, slice(0x65, 300))
        val p = packet(3, slice(0x41, 100))
        link.onVideoPacket(key)
        link.onVideoPacket(p)
        waitFor("two queued inputs") { queued.size >= 2 }
        KeyCommandSender.getInstance().removeListener(live)
        live.player.release { }

        assertTrue(live.player is HwH264Player)
        val format = formats.single()
        assertEquals(1280, format.getInteger(MediaFormat.KEY_WIDTH))
        assertEquals(720, format.getInteger(MediaFormat.KEY_HEIGHT))
        assertArrayEquals(start + sps, format.getByteBuffer("csd-0")!!.let { b -> ByteArray(b.remaining()).also { b.get(it) } })
        assertArrayEquals(start + pps, format.getByteBuffer("csd-1")!!.let { b -> ByteArray(b.remaining()).also { b.get(it) } })
        assertEquals(listOf(key.data.toList(), p.data.toList()), queued.map { it.toList() })
    }

    @Test
    fun theLiveViewRendersTheDecodedFramesOnItsGlThread() {
        val surfaces = CopyOnWriteArrayList<Surface?>()
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC, ShadowMediaCodec.CodecConfig(64 * 1024, 64 * 1024,
            object : ShadowMediaCodec.CodecConfig.Codec {
                override fun process(input: ByteBuffer, output: ByteBuffer) { output.put(input) }
                override fun onConfigured(format: MediaFormat, surface: Surface?, crypto: MediaCrypto?, flags: Int) { surfaces.add(surface) }
            }))
        val controller = Robolectric.buildActivity(TestVideoActivity::class.java).setup().also { opened += it }
        val screen = controller.get()
        val camera = ViewModelProvider(screen)[CameraViewModel::class.java]
        val live = ViewModelProvider(screen)[VideoViewModel::class.java]
        camera.getDecodeEnabled().value = true // as the camera does once it previews
        val link = UsbLinkManager.getInstance().packetListener
        // An inter-frame-refresh stream (the preview frame header's refresh byte 1), as the link hands it on.
        fun packet(order: Int, vararg units: ByteArray) = VideoPacket(units.fold(ByteArray(0)) { a, u -> a + start + u })
            .setPixel(1280, 720).apply { frameOrder = order; isIntraFrame = false }
        link.onVideoPacket(packet(1, slice(0x41, 50)))
        waitFor("the decode thread") { live.player?.isRunning?.get() == true }
        link.onVideoPacket(packet(2, sps720p(), pps, slice(0x65, 300)))
        var n = 3
        waitFor("the first rendered frame") { link.onVideoPacket(packet(n++, slice(0x41, 100))); (camera.getPreviewSize().value?.showWidth ?: 0) > 0 }
        val view = screen.findViewById<MainRenderView>(R.id.glSurfaceView)!!
        // The decoder draws into the surface of RenderHard's texture, made on the GL thread.
        assertSame(view.hwSurface, surfaces.single())
        // The decoded 1280x720 frame is fitted to the view's width and centred, and the placeholder is hidden.
        val h = view.width * 720 / 1280
        assertEquals(PreviewPosition(0, (view.height - h) / 2, view.width, h, 1280, 720), camera.getPreviewSize().value)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.fpvDefaultBg)!!.visibility)
        assertEquals(SizeF(1280f, 720f), ARCameraParams.getInstance().videoSize)
        // A frame taken from the drawn picture (the next frame drawn), the size of the view.
        var frame: Bitmap? = null
        live.captureFrame { frame = it }
        waitFor("the captured frame") { link.onVideoPacket(packet(n++, slice(0x41, 100))); frame != null }
        assertEquals(view.width to view.height, frame!!.width to frame!!.height)
        // The AR home marker: home 111 m due north of the drone at its height, the camera looking north,
        // so the home projects onto the picture's centre; its image stands there at its own size over the shown 320x180.
        val flight = ViewModelProvider(screen)[FlightViewModel::class.java]
        flight.getHomePoint().value = CommonLatLng(22.001, 114.0)
        flight.getFlightPosition().value = FlightRevGps().apply { lat = 22.0; lng = 114.0 }
        live.getShowArHomeState().value = true // as VideoFragment sets it in flight, linked, more than 20 m from home
        val home = BitmapFactory.decodeResource(screen.resources, com.torrelin.resource.R.mipmap.img_ar_home_point_in_image)
        var marker: FloatArray? = null
        waitFor("the home marker") {
            link.onVideoPacket(packet(n++, slice(0x41, 100)))
            // (not the picture's full-view quad: the shadow's 2D texture stays bound as the next frames draw)
            marker = ShadowDrawGLES20.draws().lastOrNull { it.arrays.size == 2 && it.texture != 0 && it.arrays.first()[0] != -1f }?.arrays?.first()
            marker != null
        }
        val w = home.width / 320f
        val hh = home.height / 180f
        assertArrayEquals(floatArrayOf(-w, 0f, w, 0f, -w, 2 * hh, w, 2 * hh), marker, 1e-4f)
        camera.getDecodeEnabled().value = false
        controller.pause().stop().destroy()
    }

    @Test
    fun theHardwarePathKeepsDecodingAnIntraRefreshStream() {
        val configured = CopyOnWriteArrayList<Surface?>()
        val decoded = AtomicInteger()
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC, ShadowMediaCodec.CodecConfig(64 * 1024, 64 * 1024,
            object : ShadowMediaCodec.CodecConfig.Codec {
                override fun process(input: ByteBuffer, output: ByteBuffer) { output.put(input); decoded.incrementAndGet() }
                override fun onConfigured(format: MediaFormat, surface: Surface?, crypto: MediaCrypto?, flags: Int) { configured.add(surface) }
            }))
        val controller = Robolectric.buildActivity(TestVideoActivity::class.java).setup().also { opened += it }
        val camera = ViewModelProvider(controller.get())[CameraViewModel::class.java]
        val live = ViewModelProvider(controller.get())[VideoViewModel::class.java]
        camera.getDecodeEnabled().value = true
        val link = UsbLinkManager.getInstance().packetListener
        // An intra-refresh stream (the preview frame header's refresh byte 0), as the link hands it on.
        fun packet(order: Int, vararg units: ByteArray) = VideoPacket(units.fold(ByteArray(0)) { a, u -> a + start + u })
            .setPixel(1280, 720).apply { frameOrder = order; isIntraFrame = true }
        link.onVideoPacket(packet(1, slice(0x41, 50)))
        waitFor("the decode thread") { live.player?.isRunning?.get() == true }
        link.onVideoPacket(packet(2, sps720p(), pps, slice(0x65, 300)))
        var n = 3
        // More frames than the codec has buffers, all through the one decoder.
        waitFor("30 decoded frames") { link.onVideoPacket(packet(n++, slice(0x41, 100))); decoded.get() >= 30 }
        assertEquals(1, configured.size)
        camera.getDecodeEnabled().value = false
        controller.pause().stop().destroy()
    }

    @Test
    fun aDroneVideoPlaysFromTheDronesVodAddress() {
        val drone = DroneStandIn(0)
        drone.listenRtmp(Integer.getInteger("drone.rtmp.port", 8080))
        drone.videos["/AUXF/DRONE_0001.LRV"] = 1
        val url = RemoteFileItem(LocalSearchType.VIDEO_COMMON, "/app/sd/DCIM/DRONE_0001.MP4", "2026-01-01", false)
            .getVideoPlayPathWithWiFiConnection(false)!!
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val player = SimpleVideoPlayerView(activity).also { activity.setContentView(it) }
        val progress = CopyOnWriteArrayList<Long>()
        var info = ""
        var finished = false
        player.onPlayProgress = { progress.add(it) }
        player.onPlayFinish = { finished = true }
        player.bindRemoteUrl(url) // as the watermark editor does with the drone's stream on its Wi-Fi
        player.play(object : OnSimplePlayerListener() {
            override fun onVideoInfo(duration: Long, fps: Int, width: Int, height: Int) { info = "$duration ms $fps fps ${width}x$height" }
        })
        // the system hands the texture view its surface once it is drawn
        val texture = player.findViewById<HwTextureView>(com.drasano.rtmpplayer.R.id.hwTextureView)!!
        texture.surfaceTextureListener!!.onSurfaceTextureAvailable(SurfaceTexture(0), 1280, 720)
        waitFor("the video's information") { info.isNotEmpty() }
        assertEquals("1000 ms 10 fps 1280x720", info)
        waitFor("the end of the video") { finished }
        assertEquals(View.VISIBLE, player.thumbnailView.visibility)
        assertEquals((0L..900L step 100).toList() + 0L, progress) // then reset at the end
        assertEquals(PlayerState.STATE_STOP, player.state)
        drone.stop()
    }

    /** A file that the system player cannot open ends in an init error, which takes the player view out of its loading state. */
    @Test
    fun theSystemPlayerReportsAFileItCannotOpen() {
        var failed = false
        val player = SystemPlayer()
        player.play(java.io.File(app.cacheDir, "none.mp4").path, true, null, true, 1, object : OnSimplePlayerListener() {
            override fun onInitError() { failed = true }
        })
        assertTrue(failed)
        player.release()
    }

    @Test
    fun nalUnitsAreCutAtStartCodesAcrossChunksAndParameterSetsPickedFromTheKeyPacket() {
        val sps = sps720p()
        val units = listOf(start + sps, start + pps, start + slice(0x65, 40), start + slice(0x41, 9))
        val stream = units.reduce { a, b -> a + b } + start + slice(0x41, 3)
        val out = mutableListOf<List<Byte>>()
        val parser = RawVideoParser { out.add(it.toList()) }
        stream.toList().chunked(5).forEach { parser.parse(it.toByteArray(), 0, it.size) }
        // Each unit comes out whole once the next start code is in; the last one waits for more data.
        assertEquals(units.map { it.toList() }, out)

        val key = units[0] + units[1] + units[2]
        assertArrayEquals(start + sps, FrameUtils.getNalByType(key, FrameType.H264_SPS))
        assertArrayEquals(start + pps, FrameUtils.getNalByType(key, FrameType.H264_PPS))
    }
}
