package com.drasano.streamplayer1

import android.util.Log
import android.view.Surface
import device.drone.RtmpVod
import java.io.DataInputStream
import java.net.Socket
import kotlin.concurrent.thread
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/**
 * Stand-in for the native player library jni_player behind JniPlayer, which does not exist here.
 * Under Robolectric (robolectric.properties lists this shadow) JniPlayer's class set-up runs without
 * System.loadLibrary and its native methods land here. nativePlay opens an rtmp://host:port/app/name
 * address on its own thread: the RTMP handshake, the connect and play commands, then it reads the
 * stream (RtmpVod's wire format) and reports through JniPlayer's onNativeMessage as the library does:
 * the duration, frame rate and picture size from onMetaData, then prepared; each video message's time
 * as it falls due (the clock stops while paused); destroy at the stream's end; an init error when the
 * address cannot be opened or the stream ends before its metadata. It decodes nothing, so no picture
 * is drawn and no YUV frame comes back; a local file cannot be opened (no demuxer here).
 */
@Implements(JniPlayer::class)
class ShadowJniPlayer {
    @RealObject
    private lateinit var player: JniPlayer
    @Volatile private var socket: Socket? = null
    @Volatile private var paused = false
    @Volatile private var released = false

    companion object {
        private const val TAG = "StubJniPlayer"

        @JvmStatic @Implementation
        fun __staticInitializer__() {}
    }

    @Implementation
    protected fun nativePlay(url: String?, isLocalFile: Boolean, surface: Surface?, isHardDecoder: Boolean, threadCount: Int) {
        thread(isDaemon = true, name = "jni-player") { play(url) }
    }

    @Implementation
    protected fun nativePause() { paused = true }

    @Implementation
    protected fun nativeResume() { paused = false }

    @Implementation
    protected fun nativeSeekTo(posMs: Long) { Log.i(TAG, "seek to $posMs ms: the stream plays on") }

    @Implementation
    protected fun nativeRelease() {
        released = true
        runCatching { socket?.close() }
    }

    private fun message(id: NativeMsgID, value: Long = 0) {
        if (released) return
        ReflectionHelpers.callInstanceMethod<Any>(player, "onNativeMessage",
            ClassParameter.from(Int::class.javaPrimitiveType, id.id), ClassParameter.from(Long::class.javaPrimitiveType, value))
    }

    private fun play(url: String?) {
        val address = url?.let { Regex("^rtmp://([^:/]+)(?::(\\d+))?/([^/]+)/(.+)$").find(it) }?.destructured
        var prepared = false
        try {
            val (host, port, app, name) = address ?: throw IllegalArgumentException("cannot open $url")
            Socket(host, port.toIntOrNull() ?: 1935).use { s ->
                socket = s
                val out = s.getOutputStream()
                val input = DataInputStream(s.getInputStream())
                out.write(3); out.write(ByteArray(1536)); out.flush()
                val s1 = ByteArray(1536)
                input.readFully(ByteArray(1)); input.readFully(s1); input.readFully(ByteArray(1536))
                out.write(s1)
                RtmpVod.writeMessage(out, 3, RtmpVod.TYPE_COMMAND, 0, RtmpVod.amf("connect", 1, mapOf("app" to app)))
                RtmpVod.writeMessage(out, 8, RtmpVod.TYPE_COMMAND, 0, RtmpVod.amf("play", 0, null, name))
                out.flush()
                var clock = System.currentTimeMillis()
                var played = 0L
                while (true) {
                    val m = RtmpVod.readMessage(input)
                    if (m.type == RtmpVod.TYPE_DATA) {
                        val meta = RtmpVod.readAmf(m.payload).getOrNull(1) as? Map<*, *> ?: continue
                        fun n(key: String) = (meta[key] as? Double ?: 0.0)
                        message(NativeMsgID.MSG_DECODER_DURATION, (n("duration") * 1000).toLong())
                        message(NativeMsgID.MSG_DECODER_FPS, n("framerate").toLong())
                        message(NativeMsgID.MSG_DECODER_VIDEO_WIDTH, n("width").toLong())
                        message(NativeMsgID.MSG_DECODER_VIDEO_HEIGHT, n("height").toLong())
                        message(NativeMsgID.MSG_DECODER_PREPARED)
                        prepared = true
                    } else if (m.type == RtmpVod.TYPE_VIDEO && prepared) {
                        while (!released && (paused || played < m.time)) {
                            Thread.sleep(10)
                            val now = System.currentTimeMillis()
                            if (!paused) played += now - clock
                            clock = now
                        }
                        message(NativeMsgID.MSG_DECODING_TIME, m.time.toLong())
                    }
                }
            }
        } catch (e: Exception) {
            Log.i(TAG, "stream ended: $e")
        }
        message(if (prepared) NativeMsgID.MSG_DECODER_DESTROY else NativeMsgID.MSG_DECODER_INIT_ERROR)
    }
}
