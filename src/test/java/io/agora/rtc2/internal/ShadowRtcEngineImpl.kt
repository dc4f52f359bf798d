package io.agora.rtc2.internal

import io.agora.rtc2.ChannelMediaOptions
import io.agora.rtc2.IAgoraEventHandler
import io.agora.rtc2.IRtcEngineEventHandler
import io.agora.rtc2.RtcEngineConfig
import io.agora.rtc2.video.EncodedVideoFrameInfo
import io.agora.rtc2.video.IVideoEncodedFrameObserver
import io.agora.rtc2.video.IVideoFrameObserver
import io.agora.rtc2.video.VideoCanvas
import io.agora.rtc2.video.VideoEncoderConfiguration
import java.nio.ByteBuffer
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import standin.RtcCloud

/**
 * Stand-in for the RTC engine of the served SDK (io.agora.rtc:full-sdk), whose native libraries are Android
 * builds that do not load here. Under Robolectric (robolectric.properties lists this shadow) RtcEngine.create
 * builds the engine without them, and the members that RtcManager calls land here: the settings are taken;
 * joinChannel refuses an empty token or channel, else it reports connecting, the join (with the uid given) and
 * connected to the event handler and joins that channel of the RTC cloud stand-in (standin.RtcCloud), where
 * each other member, there already or joining later, is reported as a user joined and each encoded frame that
 * one publishes goes to the registered encoded frame observer (its uid, H.264). It draws nothing itself
 * (setupRemoteVideo) and has no raw frames; destroy leaves the channel.
 */
@Implements(RtcEngineImpl::class)
class ShadowRtcEngineImpl : RtcCloud.Member {
    @Volatile private var handler: IRtcEngineEventHandler? = null
    @Volatile private var observer: IVideoEncodedFrameObserver? = null
    private var channel: String? = null

    companion object {
        @JvmStatic @Implementation
        fun __staticInitializer__() {}

        @JvmStatic @Implementation
        fun initializeNativeLibs(): Boolean = true

        @JvmStatic @Implementation
        fun initializeNativeLibs(path: String?): Boolean = true
    }

    @Implementation
    fun __constructor__(config: RtcEngineConfig) = reinitialize(config)

    @Implementation
    fun reinitialize(config: RtcEngineConfig) { handler = config.mEventHandler as? IRtcEngineEventHandler }

    @Implementation
    fun addHandler(h: IAgoraEventHandler?) { handler = h as? IRtcEngineEventHandler }

    @Implementation
    fun removeHandler(h: IAgoraEventHandler?) { if (handler === h) handler = null }

    @Implementation
    fun setParameters(parameters: String?): Int = 0

    @Implementation
    fun setClientRole(role: Int): Int = 0

    @Implementation
    fun setVideoEncoderConfiguration(config: VideoEncoderConfiguration?): Int = 0

    @Implementation
    fun muteLocalAudioStream(muted: Boolean): Int = 0

    @Implementation
    fun muteLocalVideoStream(muted: Boolean): Int = 0

    @Implementation
    fun setupRemoteVideo(canvas: VideoCanvas?): Int = 0

    @Implementation
    fun registerVideoEncodedFrameObserver(o: IVideoEncodedFrameObserver?): Int { observer = o; return 0 }

    @Implementation
    fun registerVideoFrameObserver(o: IVideoFrameObserver?): Int = 0

    @Implementation
    fun joinChannel(token: String?, channelId: String?, uid: Int, options: ChannelMediaOptions?): Int {
        if (token.isNullOrEmpty() || channelId.isNullOrEmpty()) return -2
        doDestroy()
        handler?.onConnectionStateChanged(2, 0)
        channel = channelId
        handler?.onJoinChannelSuccess(channelId, uid, 0)
        handler?.onConnectionStateChanged(3, 1)
        RtcCloud.join(channelId, uid, this)
        return 0
    }

    @Implementation
    fun doDestroy() {
        channel?.let { RtcCloud.leave(it, this) }
        channel = null
    }

    override fun onUserJoined(uid: Int) { handler?.onUserJoined(uid, 0) }

    override fun onFrame(uid: Int, frame: ByteArray) {
        observer?.onEncodedVideoFrameReceived(ByteBuffer.wrap(frame), EncodedVideoFrameInfo().also { it.uid = uid; it.codecType = 2 })
    }
}
