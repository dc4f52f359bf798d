/*
 * Wraps one Agora RtcEngine that joins a channel, receives a remote participant's video and passes
 * it to a VideoEventListener. The video goes out either as encoded frames rebuilt from a header
 * unit and a payload, or as copied I420 planes. The init block creates the engine with a single
 * IRtcEngineEventHandler. Its callbacks update shared state (connection state, local and remote
 * uids, last network-quality time) and turn SDK integer codes into listener events and log text.
 * Callers set the channel name, token, listener, view and raw mode, then call joinChannel, which
 * registers the matching frame observer before joining. destroyEngine detaches everything and
 * destroys the engine on a background coroutine.
 */
package unnamed

import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.view.SurfaceView
import com.zenlenix.bean.EncodedVideoBean
import com.zenlenix.bean.RemoteVideoBean
import com.zenlenix.bean.VideoKBitRateBean
import com.zenlenix.log.LocalFileManager
import com.zenlenix.log.LogUtil
import com.google.gson.Gson
import io.agora.base.VideoFrame
import io.agora.mediaplayer.IMediaPlayerVideoFrameObserver
import io.agora.rtc2.ChannelMediaOptions
import io.agora.rtc2.ClientRoleOptions
import io.agora.rtc2.Constants
import io.agora.rtc2.IRtcEngineEventHandler
import io.agora.rtc2.RtcEngine
import io.agora.rtc2.RtcEngineConfig
import io.agora.rtc2.UserInfo
import io.agora.rtc2.video.EncodedVideoFrameInfo
import io.agora.rtc2.video.IVideoEncodedFrameObserver
import io.agora.rtc2.video.IVideoFrameObserver
import io.agora.rtc2.video.VideoCanvas
import io.agora.rtc2.video.VideoEncoderConfiguration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.BufferedOutputStream
import java.io.File
import java.nio.ByteBuffer

/**
 * Constructor values seed the mutable fields of the same names; the setters below replace them,
 * and joinChannel reads whatever values are current.
 */
class RtcManager(
    actionContext: Context,
    remoteView: SurfaceView? = null,
    listener: VideoEventListener? = null,
    token: String = "",
    channelName: String = "",
) {
        companion object {
        }


        /**
         * Set true by onJoinChannelSuccess and onUserJoined and false by onLeaveChannel; setJoined
         * can also overwrite it directly.
         */
        private var joined = false
        /**
         * Decides which observer joinChannel registers: raw I420 frames when true, encoded frames
         * otherwise. It only matters if it is set before joinChannel runs.
         */
        private var rawVideoMode = false

        /**
         * Read through isForwarding; when true, each encoded frame from uid 1 is also written to
         * h264Output.
         */
        private var forwarding = false

        private var channelName: String = channelName
        /**
         * Last uid reported by onUserJoined; setupRemoteView binds the canvas to it, and
         * destroyEngine resets it to 0.
         */
        private var remoteUid = 0
        /**
         * Uid the local client joined with, kept so onLeaveChannel can send the matching recording
         * or connected event.
         */
        private var localUid = 0
        /**
         * Latest state and reason for uid 1, decoded from SDK integers in
         * onRemoteVideoStateChanged; each is null when its integer has no mapping, and
         * destroyEngine clears both.
         */
        private var remoteVideoState: RemoteVideoState? = null
        private var remoteVideoReason: RemoteVideoReason?  = null
        private val context: Context = actionContext
        private var remoteView: SurfaceView? = remoteView
        private var listener: VideoEventListener? = listener
        private var token: String = token
        /**
         * Supplies the dimensions, frame rate and orientation for the encoder configuration that
         * joinChannel builds.
         */
        private val videoConfig = VideoConfig()

        /**
         * Target of writeToStream, where each write is flushed at once; closeH264Stream closes it
         * and clears the reference.
         */
        private var h264Output: BufferedOutputStream? = null
        /**
         * Time of the last direct quality report for the local user; onRtcStats falls back to a
         * delay-based estimate only when this is more than 3000 ms old.
         */
        private var lastNetworkQualityTime: Long = 0

    /**
     * Written only by onConnectionStateChanged and destroyEngine; isConnected and isConnecting are
     * both derived from it.
     */
    private var connectionState: ConnectionState2 = ConnectionState2.IDLE


    val isConnected: Boolean
        get() = connectionState == ConnectionState2.CONNECTED

    /**
     * Counts both the first connection attempt and a reconnection as connecting.
     */
    val isConnecting: Boolean
        get() = connectionState == ConnectionState2.CONNECTING ||
                connectionState == ConnectionState2.RECONNECTING
    /**
     * Assigned once in init; the controllers below all wrap this same engine instance.
     */
    private val engine: RtcEngine
    private val engineConfig: RtcEngineConfig
    private val audioController: AudioController
    private val roleController: RoleController
    private val encoderController: EncoderController
    private val muteController: MuteController
    private val channelJoiner: ChannelJoiner

    /**
     * Passed to RtcEngineConfig in init, so it must stay declared above the init block. Kotlin
     * runs property initializers and init blocks in declaration order, so a later declaration
     * would give the config a null handler. Most callbacks only log; those that change state or
     * notify the listener are commented where they do so.
     */
    private val eventHandler = object : IRtcEngineEventHandler() {
        override fun onActiveSpeaker(uid: Int) {
            super.onActiveSpeaker(uid)

            logDebug("监测到远端最活跃用户 uid:" + uid)
        }

        override fun onCameraExposureAreaChanged(rect: Rect?) {
            super.onCameraExposureAreaChanged(rect)

            logDebug("摄像头曝光区域已改变 rect:" + rect?.left + ',' + rect?.top + ',' + rect?.right + ',' + rect?.bottom)
        }

        override fun onCameraFocusAreaChanged(rect: Rect?) {
            super.onCameraFocusAreaChanged(rect)

            logDebug("相机对焦区域已改变 rect:" + rect?.left + ',' + rect?.top + ',' + rect?.right + ',' + rect?.bottom)
        }

        override fun onClientRoleChangeFailed(reason: Int, currentRole: Int) {
            super.onClientRoleChangeFailed(reason, currentRole)

            logDebug("用户角色切换失败 reason:" + reason + " currentRole:" + currentRole)
        }

        override fun onClientRoleChanged(oldRole: Int, newRole: Int, options: ClientRoleOptions?) {
            super.onClientRoleChanged(oldRole, newRole, options)

            logDebug("用户角色、观众端延时级别已切换 oldRole:" + oldRole + " newRole:" + newRole + " options:" + Gson().toJson(options))
        }

        override fun onConnectionStateChanged(state: Int, reason: Int) {
            super.onConnectionStateChanged(state, reason)
            // reportStatus type 2 turns the raw state and reason into a log line before the mapped
            // state is published.
            reportStatus(2,state,reason)
            // States 1 to 4 map directly; every other value, including 5, becomes FAILED. The
            // mapped value is stored first, so isConnected already reflects it when onStatus
            // fires.
            connectionState = when (state) {
                1 -> ConnectionState2.DISCONNECTED
                2 -> ConnectionState2.CONNECTING
                3 -> ConnectionState2.CONNECTED
                4 -> ConnectionState2.RECONNECTING
                else -> ConnectionState2.FAILED
            }
            listener?.onStatus(connectionState)
            // A reset is requested for state 1 or 5, or for reason 8 or 9, whatever the state. For
            // example, state 4 with reason 9 publishes RECONNECTING and then calls onReset.
            if (state == 1 || state == 5 || reason == 9 || reason == 8) {
                listener?.onReset()
            }
        }


        override fun onError(code: Int) {
            super.onError(code)

            logDebug("发生错误 错误码:" + code)
            // The log line and the listener get the same text from getErrorDescription. Unknown
            // codes give an empty description, which reportStatus does not log, though onErrorCode
            // still fires.
            reportStatus(0,code,0)
            listener?.onErrorCode(code, getErrorDescription(code))
        }

        override fun onFirstLocalVideoFrame(
            type: Constants.VideoSourceType?,
            width: Int,
            height: Int,
            elapsed: Int
        ) {
            super.onFirstLocalVideoFrame(type, width, height, elapsed)
            logDebug("已显示本地视频首帧 source:" + type + " width:" + width + " height:" + height + " elapsed:" + elapsed)
        }

        override fun onFirstLocalVideoFramePublished(
            type: Constants.VideoSourceType?,
            elapsed: Int
        ) {
            super.onFirstLocalVideoFramePublished(type, elapsed)

            logDebug("已发布本地视频首帧 source:" + Gson().toJson(type) + " elapsed:" + elapsed)
        }

        override fun onFirstRemoteVideoDecoded(uid: Int, width: Int, height: Int, elapsed: Int) {
            super.onFirstRemoteVideoDecoded(uid, width, height, elapsed)

            logDebug("已接收到远端视频并完成解码 uid:" + uid + " width:" + width + " height:" + height + " elapsed:" + elapsed)
        }

        override fun onFirstRemoteVideoFrame(uid: Int, width: Int, height: Int, elapsed: Int) {
            super.onFirstRemoteVideoFrame(uid, width, height, elapsed)

            logDebug("渲染器已接收首帧远端视频 uid:" + uid + " width:" + width + " height:" + height + " elapsed:" + elapsed)
        }

        override fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
            super.onJoinChannelSuccess(channel, uid, elapsed)

            logDebug("成功加入频道 channel:" + channel + " uid:" + uid + " elapsed:" + elapsed)
            joined = true
            localUid = uid
            // Only uids 1 and 100 produce events: 1 reports that recording started and 100 reports
            // connected. Any other uid only updates joined and localUid.
            when (uid) {
                1 -> listener?.onRecording(true)
                100 -> listener?.onConnected(true)
            }
        }

        override fun onLeaveChannel(stats: RtcStats?) {
            super.onLeaveChannel(stats)

            logDebug("离开频道 stats:" + Gson().toJson(stats))
            joined = false
            // This matches on the local uid stored at join, using the same 1 and 100 values as
            // the join callbacks.
            when (localUid) {
                1 -> listener?.onRecording(false)
                100 -> listener?.onConnected(false)
            }
        }

        override fun onLocalUserRegistered(uid: Int, userAccount: String?) {
            super.onLocalUserRegistered(uid, userAccount)

            logDebug("本地用户成功注册 uid:" + uid + " userAccount:" + userAccount)
        }

        override fun onLocalVideoStateChanged(
            type: Constants.VideoSourceType?,
            state: Int,
            reason: Int
        ) {
            super.onLocalVideoStateChanged(type, state, reason)

            logDebug("本地视频状态发生改变 source:$" + Gson().toJson(type) + " state:" + state + " reason:" + reason)
        }

        override fun onLocalVideoStats(
            type: Constants.VideoSourceType?,
            stats: LocalVideoStats?
        ) {
            super.onLocalVideoStats(type, stats)

            logDebug("本地视频流统计信息:$" + Gson().toJson(type) + " stats:" + stats)
        }

        override fun onNetworkQuality(uid: Int, txQuality: Int, rxQuality: Int) {
            super.onNetworkQuality(uid, txQuality, rxQuality)

            logDebug("通话中网络上下行 uid:" + uid + " txQuality:" + txQuality + " rxQuality:" + rxQuality)
            // txQuality goes to onProgress for every uid in the report, remote users included.
            listener?.onProgress(txQuality)
            // Uid 0 in this callback is the local user. Only its known downlink quality is mapped:
            // BAD and VBAD merge into BAD, and any other unlisted value becomes NOTH.
            if (uid == 0 && rxQuality != Constants.QUALITY_UNKNOWN) {
                listener?.onNotice(
                    when (rxQuality) {
                        Constants.QUALITY_EXCELLENT -> NetworkQuality.EXCELLENT
                        Constants.QUALITY_GOOD      -> NetworkQuality.GOOD
                        Constants.QUALITY_POOR      -> NetworkQuality.POOR
                        Constants.QUALITY_BAD,
                        Constants.QUALITY_VBAD      -> NetworkQuality.BAD
                        else -> NetworkQuality.NOTH
                    }
                )
                // Stamping the time suppresses the delay-based fallback in onRtcStats for the next
                // 3000 ms.
                lastNetworkQualityTime = System.currentTimeMillis()
            }

        }

        override fun onRejoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
            super.onRejoinChannelSuccess(channel, uid, elapsed)

            logDebug("成功重新加入频道 channel:" + channel + " uid:" + uid + " elapsed:" + elapsed)
        }


        override fun onRemoteVideoStateChanged(uid: Int, state: Int, reason: Int, elapsed: Int) {
            super.onRemoteVideoStateChanged(uid, state, reason, elapsed)
            // Only uid 1 is tracked; state changes for any other uid are ignored, not even logged.
            when (uid){
                1-> {
                    reportStatus(1,state,reason)
                    remoteVideoState = when (state) {
                        0    -> RemoteVideoState.STOPPED
                        1    -> RemoteVideoState.STARTING
                        2    -> RemoteVideoState.DECODING
                        3    -> RemoteVideoState.FROZEN
                        4    -> RemoteVideoState.FAILED
                        else -> null
                    }

                    // Any reason without a branch, such as 10 to 12, maps to null, and onConfig
                    // receives that null alongside the state.
                    remoteVideoReason = when(reason) {
                        0  -> RemoteVideoReason.INTERNAL
                        1  -> RemoteVideoReason.NETWORK_CONGESTION
                        2  -> RemoteVideoReason.NETWORK_RECOVERY
                        3  -> RemoteVideoReason.LOCAL_MUTED
                        4  -> RemoteVideoReason.LOCAL_UNMUTED
                        5  -> RemoteVideoReason.REMOTE_MUTED
                        6  -> RemoteVideoReason.REMOTE_UNMUTED
                        7  -> RemoteVideoReason.REMOTE_OFFLINE
                        8  -> RemoteVideoReason.AUDIO_FALLBACK
                        9  -> RemoteVideoReason.AUDIO_FALLBACK_RECOVERY
                        13 -> RemoteVideoReason.CODEC_NOT_SUPPORT
                        else -> null
                    }

                    listener?.onConfig(remoteVideoState,remoteVideoReason)
                }
            }

        }


        override fun onRemoteVideoStats(stats: RemoteVideoStats?) {
            super.onRemoteVideoStats(stats)
            // A null stats report produces nothing. Otherwise a new bean copies each field one to
            // one, and that same bean is sent to the listener and then logged through its toLog.
            if (stats != null){
                val remoteVideoMessage = RemoteVideoBean(
                    uid              = stats.uid             ,
                    delay            = stats.delay           ,
                    e2eDelay         = stats.e2eDelay        ,
                    width            = stats.width           ,
                    height           = stats.height          ,
                    receivedBitrate  = stats.receivedBitrate ,
                    decoderOutputFrameRate   = stats.decoderOutputFrameRate  ,
                    rendererOutputFrameRate  = stats.rendererOutputFrameRate ,
                    frameLossRate            = stats.frameLossRate           ,
                    packetLossRate           = stats.packetLossRate          ,
                    rxStreamType            =   stats.rxStreamType           ,
                    totalFrozenTime         =   stats.totalFrozenTime        ,
                    frozenRate              =   stats.frozenRate             ,
                    avSyncTimeMs            =   stats.avSyncTimeMs           ,
                    totalActiveTime         =   stats.totalActiveTime        ,
                    publishDuration         =   stats.publishDuration        ,
                     mosValue                =  stats.mosValue               ,
                    rxVideoBytes            =   stats.rxVideoBytes           ,
                )
                listener?.onRemoteVideo(remoteVideoMessage)
                logDebug(remoteVideoMessage.toLog())
            }

        }


        override fun onRequestToken() {
            super.onRequestToken()

            logDebug("Token 已过期")
            // The manager does not renew the token itself; it only logs and asks the listener to
            // reset.
            listener?.onReset()
        }



        override fun onRtcStats(stats: RtcStats?) {
            super.onRtcStats(stats)
            if (stats != null){
                // Each stats report is copied into a VideoKBitRateBean, sent to onBitRate and
                // logged.
                val videoKBitRateBean = VideoKBitRateBean(
                    totalDuration = stats.totalDuration,
                    txBytes = stats.txBytes,
                    rxBytes = stats.rxBytes,
                    txKBitRate = stats.txKBitRate,
                    txAudioBytes = stats.txAudioBytes,
                    rxAudioBytes = stats.rxAudioBytes,
                    txVideoBytes = stats.txVideoBytes,
                    rxVideoBytes = stats.rxVideoBytes,
                    rxKBitRate = stats.rxKBitRate,
                    txAudioKBitRate = stats.txAudioKBitRate,
                    rxAudioKBitRate = stats.rxAudioKBitRate,
                    txVideoKBitRate = stats.txVideoKBitRate,
                    rxVideoKBitRate = stats.rxVideoKBitRate,
                    lastmileDelay = stats.lastmileDelay,
                    cpuTotalUsage = stats.cpuTotalUsage,
                    gatewayRtt = stats.gatewayRtt,
                    cpuAppUsage = stats.cpuAppUsage,
                    users = stats.users,
                    connectTimeMs = stats.connectTimeMs,
                    txPacketLossRate = stats.txPacketLossRate,
                    rxPacketLossRate = stats.rxPacketLossRate,
                    memoryAppUsageRatio = stats.memoryAppUsageRatio,
                    memoryTotalUsageRatio = stats.memoryTotalUsageRatio,
                    memoryAppUsageInKbytes = stats.memoryAppUsageInKbytes,
                )
                listener?.onBitRate(videoKBitRateBean)
                logDebug(videoKBitRateBean.toLog())
                // Fallback quality from lastmileDelay when no local quality report arrived in the
                // last 3000 ms. A delay of 25 ms gives EXCELLENT, 45 ms gives GOOD and 90 ms gives
                // POOR; 0 or below, like anything over 100 ms, gives BAD.
                if (System.currentTimeMillis() - lastNetworkQualityTime > 3000L) {
                    listener?.onNotice(
                        stats.lastmileDelay.let {
                            when {
                                it <= 0 -> NetworkQuality.BAD
                                it <= 30  -> NetworkQuality.EXCELLENT
                                it <= 60  -> NetworkQuality.GOOD
                                it <= 100 -> NetworkQuality.POOR
                                it <= 200                            -> NetworkQuality.BAD
                                it >  200                            -> NetworkQuality.BAD
                                else -> NetworkQuality.BAD
                            }
                        }
                    )
                }
            }

        }

        override fun onTokenPrivilegeWillExpire(token: String?) {
            super.onTokenPrivilegeWillExpire(token)
            logDebug("Token 即将在 30s 内过期")
        }

        override fun onUserEnableVideo(uid: Int, enabled: Boolean) {
            super.onUserEnableVideo(uid, enabled)

            logDebug("远端用户开/关视频模块 uid:" + uid + " enabled:" + enabled)
        }

        override fun onUserInfoUpdated(uid: Int, info: UserInfo?) {
            super.onUserInfoUpdated(uid, info)

            logDebug("远端用户信息已更新 uid:" + uid + " userInfo:" + Gson().toJson(info))
        }

        override fun onUserJoined(uid: Int, elapsed: Int) {
            super.onUserJoined(uid, elapsed)

            logDebug("远端用户（通信场景）/主播（直播场景）加入当前频道 uid:" + uid + " elapsed:" + elapsed)
            // A remote join also marks the manager joined and fires the same uid 1 and 100 events
            // as a local join.
            joined = true
            when (uid) {
                1 -> listener?.onRecording(true)
                100 -> listener?.onConnected(true)
            }
            // Each join overwrites remoteUid, so setupRemoteView targets the most recent arrival;
            // onUserOffline leaves it unchanged.
            remoteUid = uid
        }

        override fun onUserMuteVideo(uid: Int, muted: Boolean) {
            super.onUserMuteVideo(uid, muted)

            logDebug("远端用户取消或恢复发布视频流 uid:" + uid + " muted:" + muted)
        }

        override fun onUserOffline(uid: Int, reason: Int) {
            super.onUserOffline(uid, reason)

            logDebug("远端用户（通信场景）/主播（直播场景）离开当前频道 uid:" + uid + " reason:" + reason)
            // Mirrors onUserJoined: uid 1 leaving reports recording stopped and uid 100 reports
            // disconnected, while joined and remoteUid keep their values.
            when (uid) {
                1 -> listener?.onRecording(false)
                100 ->  listener?.onConnected(false)
            }
        }

        override fun onVideoPublishStateChanged(
            type: Constants.VideoSourceType?,
            channel: String?,
            oldState: Int,
            newState: Int,
            reason: Int
        ) {
            super.onVideoPublishStateChanged(type, channel, oldState, newState, reason)

            logDebug("视频发布状态改变:$" + Gson().toJson(type) + " channel:" + channel + " oldState:" + oldState + " newState:" + newState)
        }

        override fun onVideoSizeChanged(
            type: Constants.VideoSourceType?,
            uid: Int,
            width: Int,
            height: Int,
            rotation: Int
        ) {
            super.onVideoSizeChanged(type, uid, width, height, rotation)

            logDebug("本地或远端视频大小和旋转信息发生改变:$" + Gson().toJson(type) + " uid:" + uid + " width:" + width + " height:" + height + " rotation:" + rotation)
        }
    }

    init {
        // Old SDK logs are trimmed before the engine is created, so pruning happens before any new
        // SDK log file is opened.
        LogFileCleaner.INSTANCE.trimOldLogs(File(LocalFileManager.instance.getTempAgoraSdkLogsDir()))
        engineConfig = RtcEngineConfig().apply {
            mContext = actionContext
            mAppId = "YOUR_AGORA_APP_ID"
            mChannelProfile = 1
            mAreaCode = 1
            // The SDK log file is configured only when logging is enabled. Its name carries the
            // current formatted time, and the size cap of 20 × 1024 KB comes to 20 MB.
            if (FeatureFlags.isLogEnabled()) {
                val logConfig = RtcEngineConfig.LogConfig()
                logConfig.filePath = LocalFileManager.instance.getTempAgoraSdkLogsDir() + java.io.File.separator + "/agora_rtc_" + TimeFormatter.formatNow() + ".log"
                logConfig.fileSizeInKB = 20 * 1024
                logConfig.level = Constants.LogLevel.getValue(Constants.LogLevel.LOG_LEVEL_INFO)
                mLogConfig = logConfig
            }
            // Attaching the handler through the config means it receives callbacks from engine
            // creation onward; removeEventHandler detaches it later.
            mEventHandler = eventHandler
        }
        engine = RtcEngine.create(engineConfig)
        // These parameters are applied right after creation, before joinChannel can run, each as a
        // JSON string passed to setParameters.
        engine.setParameters("{\"che.audio.uplink_max_retry_times\":5}")
        engine.setParameters("{\"che.audio.downlink_max_retry_times\":32}")
        engine.setParameters("{\"rtc.paced_sender_enabled\":0}")
        engine.setParameters("{\"rtc.video.playout_delay_min\":0}")
        engine.setParameters("{\"rtc.video.downMaxRetryTimes\":5}")

        engine.setParameters("{\"che.video.vpr.enable\":false}")
        engine.setParameters("{\"rtc.video.avsync\":false}")

        engine.setParameters("{\"rtc.video.playout_delay_max\":0}")
        engine.setParameters ("{\"rtc.video.broadcaster_playout_delay_max\":0}")
        engine.setParameters("{\"rtc.video.old_render_timestamp_gap\":200}")

        engine.setParameters("{\"rtc.video.frame_buffer_continuous_frame_max_wait_time_ms\": 200}")

        engine.setParameters("{\"rtc.remote_ack_delay\": 1}")
        engine.setParameters("{\"rtc.remote_congestion_window_compensation_mode\":1}")

        engine.setParameters("{\"rtc.remote_enable_conservative_probe_rtt_mode\":1}")
        // The reorder-frame parameter is set only when the rewrite feature flag is off.
        if (!FeatureFlags.isRewriteEnabled()){
            engine.setParameters("{\"rtc.video.disable_rewrite_num_reorder_frame\":true}")
        }

        // The controllers are built last because each one needs the created engine.
        audioController = AudioController(engine)
        roleController = RoleController(engine)
        encoderController = EncoderController(engine)
        muteController = MuteController(engine)
        channelJoiner = ChannelJoiner(engine)

    }


    /**
     * Copies the two slices back to back into a new array. For slices of 20 and 1000 bytes the
     * result holds 1020 bytes, with the second slice starting at index 20. A slice whose offset
     * plus length runs past its array makes arraycopy throw.
     */
    fun concatBytes(first: ByteSlice, second: ByteSlice): ByteArray {

        val result = ByteArray(first.length + second.length)
        System.arraycopy(first.array, first.offset, result, 0, first.length)
        System.arraycopy(second.array, second.offset, result, first.length, second.length)
        return result
    }

    /**
     * Writes and flushes on the calling thread and does nothing when h264Output is null; any
     * Throwable from the write or flush is caught and dropped.
     */
    fun writeToStream(data: ByteArray, offset: Int, count: Int) {
        try {
            h264Output?.apply {
                write(data, offset, count)
                flush()
            }
        } catch (e: Throwable) {

        }
    }

    /**
     * Passes on the engine's registration result. The callback processes a frame only when its
     * info reports uid 1 and its buffer is present, and it returns true for every frame, processed
     * or not.
     */
    fun registerEncodedFrameObserver(): Int {
        return engine.registerVideoEncodedFrameObserver(object : IVideoEncodedFrameObserver {
            override fun onEncodedVideoFrameReceived(buffer: ByteBuffer?, info: EncodedVideoFrameInfo?): Boolean {
                if (info != null && info.uid == 1 && buffer != null) {
                    // buffer.get copies the remaining bytes into a fresh array and advances the
                    // buffer's position, so everything below works on the copy.
                    val remaining = buffer.remaining()
                    val data = ByteArray(remaining)
                    buffer.get(data)
                    if (isForwarding) {
                        // Forwarding hands the copied bytes to a GlobalScope coroutine on the
                        // Default dispatcher, so the write runs apart from the parsing below.
                        GlobalScope.launch(Dispatchers.Default) {
                            writeToStream(data, 0, data.size)
                        }
                    }
                    // Any exception while slicing or parsing, for example a length byte pointing
                    // past the end of the frame, is caught here, and that frame then produces no
                    // listener calls.
                    kotlin.runCatching {
                        // At least 8 bytes are needed so that byte 6 and the first header byte
                        // exist.
                        if (remaining > 7) {
                            // Byte 6 holds the length of the header unit that starts at byte 7
                            val headerLength = data[6].toInt()
                            val header = unescapeNalUnits(ByteSlice(data, 7, headerLength))
                            // The payload starts one byte after the header unit. With headerLength
                            // 20, the header covers bytes 7 to 26, byte 27 is skipped, and the
                            // payload runs from byte 28 to the end.
                            val payloadStart = headerLength + 8
                            // The frame passed on is the unescaped header followed directly by the
                            // untouched payload, so emulation prevention bytes are removed only
                            // from the header.
                            val frame = concatBytes(header, ByteSlice(data, payloadStart, remaining - payloadStart))
                            // This reads the 16-bit value at offset 8 of the unescaped header. Headers
                            // shorter than 24 bytes report 0.
                            val headerValue = if (header.length >= 24) ByteUtils.readIntAt(header.array, header.offset + 8) else 0
                            // The bean reports buffer.capacity(), the size of the whole buffer,
                            // not the number of bytes read.
                            val bean = EncodedVideoBean(
                                info.uid,
                                info.codecType,
                                info.width,
                                info.height,
                                info.framesPerSecond,
                                info.frameType,
                                info.rotation,
                                info.trackId,
                                info.captureTimeMs,
                                info.decodeTimeMs,
                                info.streamType,
                                buffer.capacity(),
                                headerValue
                            )
                            listener?.onEncodedVideo(bean)
                            // onEncodedVideo fires before onData for the same frame, and onData is
                            // tagged with the trackId from the frame info.
                            listener?.onData(frame, frame.size, info.trackId)
                        }
                    }
                }
                return true
            }
        })
    }

    fun registerRawFrameObserver(): Int {
        // Passes on the engine's registration result. Every callback returns false, the getters
        // return fixed values, and all callbacks except onRenderVideoFrame only log frame sizes.
        return engine.registerVideoFrameObserver(object : IMediaPlayerVideoFrameObserver, IVideoFrameObserver {
            override fun getMirrorApplied(): Boolean = false

            override fun getObservedFramePosition(): Int = 0

            override fun getRotationApplied(): Boolean = false

            override fun getVideoFormatPreference(): Int = 0

            override fun getVideoFrameProcessMode(): Int = 0

            override fun onCaptureVideoFrame(sourceType: Int, videoFrame: VideoFrame?): Boolean {
                logDebug("获取本地设备采集到的视频数据 sourceType:" + sourceType + " videoFrame width:" + videoFrame?.buffer?.width + " height:" + videoFrame?.buffer?.height)
                return false
            }

            override fun onFrame(videoFrame: VideoFrame?) {
                logDebug("已获取视频帧 width:" + videoFrame?.buffer?.width + " height:" + videoFrame?.buffer?.height)
            }

            override fun onMediaPlayerVideoFrame(videoFrame: VideoFrame?, mediaPlayerId: Int): Boolean {
                logDebug("获取本地视频编码的视频数据 mediaPlayerId:" + mediaPlayerId + " videoFrame width:" + videoFrame?.buffer?.width + " height:" + videoFrame?.buffer?.height)
                return false
            }

            override fun onPreEncodeVideoFrame(sourceType: Int, videoFrame: VideoFrame?): Boolean {
                logDebug("获取本地视频编码前的视频数据 sourceType:" + sourceType + " videoFrame width:" + videoFrame?.buffer?.width + " height:" + videoFrame?.buffer?.height)
                return false
            }

            override fun onRenderVideoFrame(channelId: String?, uid: Int, videoFrame: VideoFrame?): Boolean {
                logDebug("获取远端发送的视频数据 channelId:" + channelId + " uid:" + uid + " videoFrame width:" + videoFrame?.buffer?.width + " height:" + videoFrame?.buffer?.height)
                // Remote frames are converted to I420 and their three planes are copied out. A
                // frame with zero width or height, or with a missing plane, is skipped.
                if (videoFrame != null) {
                    val i420 = videoFrame.buffer.toI420()
                    val width = i420.width
                    val height = i420.height
                    if (width != 0 && height != 0 && i420.dataY != null && i420.dataV != null && i420.dataU != null) {
                        // Each plane is copied whole, padding included. The strides are passed
                        // along so the receiver can account for padding.
                        val ySize = i420.dataY.limit()
                        val yBytes = ByteArray(ySize)
                        // Rewinding each plane to position 0 makes get copy from the start of the
                        // plane up to its limit, whatever position earlier readers left behind.
                        i420.dataY.position(0)
                        i420.dataY.get(yBytes)
                        val uBytes = ByteArray(i420.dataU.limit())
                        i420.dataU.position(0)
                        i420.dataU.get(uBytes)
                        val vBytes = ByteArray(i420.dataV.limit())
                        i420.dataV.position(0)
                        i420.dataV.get(vBytes)
                        listener?.onYuvFrame(yBytes, i420.strideY, uBytes, i420.strideU, vBytes, i420.strideV, width, height)
                        i420.release()
                    }
                }
                return false
            }
        })
    }

    /**
     * Reads the forwarding flag that is checked for each encoded frame.
     */
    val isForwarding: Boolean
        get() = forwarding

    /**
     * Takes effect on the next joinChannel; an active session keeps its channel.
     */
    fun setChannelName(channelName: String) {
        this.channelName = channelName
    }

    /**
     * Overrides the joined flag directly; the event handler writes it again on the next join,
     * leave or remote-join callback.
     */
    fun setJoined(joined: Boolean) {
        this.joined = joined
    }

    fun setRawVideoMode(rawVideoMode: Boolean) {
        this.rawVideoMode = rawVideoMode
    }

    /**
     * Binds remoteView to the stored remoteUid in fit mode, which is 0 until a remote user joins.
     * The inner return exits the function with the engine's result, so the elvis branch runs only
     * when remoteView is null and returns 2 without touching the engine.
     */
    fun setupRemoteView(): Int {
        return remoteView?.let {
            return engine.setupRemoteVideo(VideoCanvas(it, Constants.RENDER_MODE_FIT, remoteUid))
        }?: return 2
    }

    fun removeEventHandler() {
        engine.removeHandler(eventHandler)
    }

    fun unregisterEncodedFrameObserver() {
        // Passing null detaches whichever observer registerEncodedFrameObserver installed;
        // unregisterFrameObserver does the same for the raw observer.
        engine.registerVideoEncodedFrameObserver(null)
    }

    fun unregisterFrameObserver() {
        engine.registerVideoFrameObserver(null)
    }


    /**
     * Turns an event into Chinese log text and logs it only when the text is non-empty. Type 0
     * uses getErrorDescription, type 1 describes a remote video state with its reason, and type 2
     * a connection state with its reason; any other type logs nothing.
     */
    fun reportStatus(type: Int, code: Int, reason: Int) {
        val log = when(type){
             0 ->  getErrorDescription(code)
             // Only states 0, 1, 3 and 4 have text; state 2, for example, yields an empty string
             // and no log. Reasons outside 0 to 9 leave the parentheses empty.
             1 -> when(code){
                 0  -> "onRemoteVideoStateChanged RTC视频停止（原因："+ when(reason){
                     0  -> "内部原因"
                     1  -> "网络拥堵"
                     2  -> "网络恢复"
                     3  -> "本地用户停止接收远程视频或禁用视频模块"
                     4  -> "本地用户恢复接收远程视频或启用视频模块"
                     5  -> "远程用户停止接收远程视频或禁用视频模块"
                     6  -> "远程用户恢复接收远程视频或启用视频模块"
                     7  -> "远程用户离开频道"
                     8  -> "由于网络状况不佳，远程媒体流会回退到仅音频流"
                     9  -> "由于网络条件改善之后，远程媒体流切回视频流"
                     else -> ""
                 }+"）"
                 1  -> "onRemoteVideoStateChanged RTC视频开始"
                 3  -> "onRemoteVideoStateChanged RTC视频冻结（原因："+ when(reason){
                     0  -> "内部原因"
                     1  -> "网络拥堵"
                     2  -> "网络恢复"
                     3  -> "本地用户停止接收远程视频或禁用视频模块"
                     4  -> "本地用户恢复接收远程视频或启用视频模块"
                     5  -> "远程用户停止接收远程视频或禁用视频模块"
                     6  -> "远程用户恢复接收远程视频或启用视频模块"
                     7  -> "远程用户离开频道"
                     8  -> "由于网络状况不佳，远程媒体流会回退到仅音频流"
                     9  -> "由于网络条件改善之后，远程媒体流切回视频流"
                     else -> ""
                 }+"）"
                 4  -> "onRemoteVideoStateChanged RTC视频无法启动（原因："+ when(reason){
                     0  -> "内部原因"
                     1  -> "网络拥堵"
                     2  -> "网络恢复"
                     3  -> "本地用户停止接收远程视频或禁用视频模块"
                     4  -> "本地用户恢复接收远程视频或启用视频模块"
                     5  -> "远程用户停止接收远程视频或禁用视频模块"
                     6  -> "远程用户恢复接收远程视频或启用视频模块"
                     7  -> "远程用户离开频道"
                     8  -> "由于网络状况不佳，远程媒体流会回退到仅音频流"
                     9  -> "由于网络条件改善之后，远程媒体流切回视频流"
                     else -> ""
                 }+"）"
                 else -> ""
             }
             2 -> {
                 val reasonText = when(reason){
                     0 -> "正在连接到Agora服务器"
                     1 -> "加入成功"

                     2 -> "SDK与Agora服务器中断"

                     3 -> "Agora服务器禁止与SDK连接"

                     4 -> "SDK无法加入频道超过20分钟，并停止重新连接到频道"
                     5 -> "离开频道"

                     6 -> "APPID无效"

                     7 -> "频道名无效"

                     8 -> "token无效"

                    10 -> "Agora服务器拒接连接"

                    11 -> "由于SDK已设置代理服务器，连接已更改为重新连接"

                    12 -> "当SDK连接失败时，续订令牌操作将使其连接"

                    13 -> "SDK客户端的IP地址已更改"

                    14 -> "SDK与Agora边缘服务器之间的连接保持活动超时"
                    else -> ""
                 }
                 // Example: code 3 with reason 1 yields the connected message with reason 加入成功. A
                 // code outside 1 to 5 yields an empty string even when the reason is known.
                 when(code){
                     1 -> "onRemoteVideoStateChanged RTC断开连接（原因：" + reasonText + "）"
                     2 -> "onRemoteVideoStateChanged RTC连接中（原因：" + reasonText + "）"
                     3 -> "onRemoteVideoStateChanged RTC已连接（原因：" + reasonText + "）"
                     4 -> "onRemoteVideoStateChanged RTC正在重连（原因：" + reasonText + "）"
                     5 -> "onRemoteVideoStateChanged RTC无法加入（原因：" + reasonText + "）"
                     else -> ""
                 }
             }
            else -> ""
        }
        if (!TextUtils.isEmpty(log)){
            logDebug(log)
        }

    }

    /**
     * Returns this so that setListener and setRemoteView can be chained. Registered callbacks read
     * the field on each event, so a new listener takes effect at once.
     */
    fun setListener(listener: VideoEventListener?): RtcManager {
        this.listener = listener
        return this
    }

    /**
     * The new view is used only when setupRemoteView is next called.
     */
    fun setRemoteView(view: SurfaceView?): RtcManager {
        remoteView = view
        return this
    }

    fun closeH264Stream() {
        // A second call does nothing because the reference is null after a completed close;
        // exceptions from close are caught by runCatching.
        kotlin.runCatching {
            h264Output?.let {
                logDebug("写入h264写入完成结束")
                it.close()
                h264Output = null
            }
        }
    }

    /**
     * Fixed role value that joinChannel hands to RoleController.
     */
    fun getClientRoleValue(): Int = 1

    /**
     * Read by joinChannel when it joins; changing it does not update the token of an active
     * session.
     */
    fun setToken(t: String) {
        token = t
    }

    fun logDebug(s: String) {
        // Every message also reaches listener.onMessage, so with logging enabled the listener sees
        // each callback's log text. With logging disabled, neither the log nor the listener
        // receives it.
        if (FeatureFlags.isLogEnabled()) {
            LogUtil.infoWithTag("RTCManager", s)
            listener?.onMessage(s)
        }
    }

    fun destroyEngine() {
        // Resets connection and remote-video state, detaches the handler and both observers, and
        // closes the stream on the calling thread. It then destroys the engine on a Default
        // coroutine so the caller is not blocked. All of this sits inside runCatching, so an
        // exception skips the remaining steps without reaching the caller.
        kotlin.runCatching {
            connectionState = ConnectionState2.IDLE
            remoteVideoState = null
            remoteVideoReason = null
            remoteUid = 0
            removeEventHandler()
            unregisterFrameObserver()
            unregisterEncodedFrameObserver()
            closeH264Stream()
            CoroutineScope(Dispatchers.Default).launch {
                logDebug("销毁RtcEngine开始")
                // RtcEngine.destroy is static and destroys the engine instance made by
                // RtcEngine.create.
                RtcEngine.destroy()
                logDebug("销毁RtcEngine结束")
            }
        }
    }

    fun getErrorDescription(error: Int): String {
        // Maps SDK error codes to Chinese descriptions prefixed with onError; any unlisted code
        // gives an empty string, which reportStatus then does not log. joinChannel also passes its
        // return value here, so a successful join reports code 0 with the no-error text.
        return when (error) {
            0 -> "onError 没有错误"
            1 -> "onError 一般性的错误（没有明确归类的错误原因）。请重新调用方法。"
            2 -> "onError 方法中设置了无效的参数。例如指定的频道名中含有非法字符。请重新设置参数。"
            3 ->
                "onError SDK 尚未准备好。可能的原因有：\n" +
                        "RtcEngine 初始化失败。请重新初始化 RtcEngine。\n" +
                        "调用方法时用户尚未加入频道。请检查方法的调用逻辑。\n" +
                        "调用 rate 或 complain 方法时用户尚未离开频道。请检查方法的调用逻辑。\n" +
                        "请检查是否已开启音频模块。请检查程序集完整性。"
            4 ->
                "onError RtcEngine 当前状态不支持该操作。可能的原因有：\n" +
                        "Android 平台调用 setBeautyEffectOptions [1/2] 方法时，如果设备版本低于 Android 5.0，会上报该错误码。请确认 Android 设备版本。\n" +
                        "使用内置加密时，设置的加密模式不正确，或加载外部加密库失败。请检查加密的枚举值是否正确，或重新加载外部加密库。"
            5 ->
                "onError 方法调用被拒绝。可能的原因有：\n" +
                        "RtcEngine 初始化失败。请重新初始化 RtcEngine。\n" +
                        "在加入频道时，将频道名设为空字符 \"\"。请重新设置频道名。\n" +
                        "多频道场景下，在调用 joinChannelEx 方法加入频道时，设置的频道名已存在。请重新设置频道名。"
            6 -> "onError 缓冲区大小不足以存放返回的数据。"
            7 -> "onError RtcEngine 尚未初始化就调用方法。请确认在调用该方法前已创建 RtcEngine 对象并完成初始化。"
            8 -> "onError 当前状态无效。"
            9 -> "onError 没有操作权限。请检查用户是否授予了 App 音视频设备的使用权限。"
            10 -> "onError 方法调用超时。有些方法调用需要 SDK 返回结果，如果 SDK 处理事件过长，超过 10 秒没有返回，会出现此错误。"

            17 ->
                "onError 加入频道被拒绝。可能的原因有：\n" +
                        "用户已经在频道中。建议通过 onConnectionStateChanged 回调判断用户是否在频道中。除收到 CONNECTION_STATE_DISCONNECTED(1) 状态外，不要再次调用该方法加入频道。\n" +
                        "用户在调用 startEchoTest 进行通话测试后，未调用 stopEchoTest 结束当前测试就尝试加入频道。开始通话测试后，需要先调用 stopEchoTest 结束当前测试，再加入频道。"
            18 ->
                "onError 离开频道失败。可能的原因有：\n" +
                        "调用 leaveChannel [2/2] 前，用户已离开频道。停止调用该方法即可。\n" +
                        "用户尚未加入频道，就调用 leaveChannel [2/2] 退出频道。这种情况下无需额外操作。"

            19 -> "onError 资源已被占用，不能重复使用。"
            20 -> "onError SDK 放弃请求，可能由于请求的次数太多。"
            22 -> "onError SDK 分配资源失败，可能由于 App 占用资源过多或系统资源耗尽。"
            101 -> "onError 不是有效的 App ID。请更换有效的 App ID 重新加入频道。"
            102 -> "onError 不是有效的频道名。可能的原因是设置的参数数据类型不正确。请更换有效的频道名重新加入频道。"
            103 -> "onError 无法获取当前区域的服务器资源。请在初始化 RtcEngine 时尝试指定其他区域。"
            109 -> "onError 当前使用的 Token 过期，不再有效。请在服务端申请生成新的 Token，并调用 renewToken 更新 Token。"
            110 ->
                "onError Token 无效。一般有以下原因：\n" +
                        "在控制台中启用了 App 证书，但未使用 App ID + Token 鉴权。当项目启用了 App 证书，就必须使用 Token 鉴权。\n" +
                        "生成 Token 时填入的 uid 字段，和用户加入频道时填入的 uid 不匹配。\n" +
                        "弃用：\n" +
                        "该枚举已废弃。请改用 onConnectionStateChanged 回调中的 CONNECTION_CHANGED_INVALID_TOKEN(8)。"

            111 -> "onError 网络连接中断。SDK 在和服务器建立连接后，失去网络连接超过 4 秒。"
            112 -> "onError 网络连接丢失。网络连接中断，且 SDK 无法在 10 秒内连接服务器。"
            113 -> "onError 调用 sendStreamMessage 方法时用户不在频道内。"
            114 -> "onError 在调用 sendStreamMessage 时，发送的数据长度大于 1 KB。"
            115 -> "onError 在调用 sendStreamMessage 时，发送数据的频率超过限制（6 KB/s）。"
            116 -> "onError 在调用 createDataStream [2/2] 时，创建的数据流超过限制（5 个）。"
            117 -> "onError 数据流发送超时。"
            119 -> "onError 用户切换角色失败，请尝试重新加入频道。"
            120 -> "onError 解密失败。可能是用户加入频道时使用了错误的密码。请检查用户加入频道时填入的密码，或引导用户尝试重新加入频道。"
            121 -> "onError 该用户 ID 无效。"
            123 -> "onError 该用户被服务器禁止。"
            130 -> "onError SDK 不支持将加密过的流推到 CDN 上。"
            134 -> "onError 无效的 user account，可能是因为设置了无效的参数。"

            1001 -> "onError 加载媒体引擎失败。"
            1005 -> "onError 音频设备出现错误（未指明何种错误）。请检查音频设备是否被其他应用占用，或者尝试重新进入频道。"

            1501 -> "onError 没有摄像头使用权限。请检查是否已经打开摄像头权限。"

            1008 -> "onError 初始化播放设备出错。请检查播放设备是否被其他应用占用，或者尝试重新进入频道。"
            1009 -> "onError 启动播放设备出错。请检查播放设备是否正常。"
            1010 -> "onError 停止播放设备出错。"
            1011 -> "onError 初始化录音设备出错。请检查录音设备是否正常，或者尝试重新进入频道。"
            1012 -> "onError 启动录音设备出错。请检查录音设备是否正常。"
            1013 -> "onError 停止录音设备出错。"

            else -> ""
        }
    }

    // Removes H.264 emulation prevention bytes: every 00 00 03 becomes 00 00
    fun unescapeNalUnits(source: ByteSlice): ByteSlice {
        // The output is sized to the input because removing bytes can only shrink it; length
        // starts at 0 and is set once copying ends.
        val res = ByteSlice(ByteArray(source.length), 0, 0)
        var src = 0
        var dest = 0
        while (src < source.length) {
            // A match needs all three bytes inside the slice. For example, 00 00 03 01 becomes 00
            // 00 01 and the length drops from 4 to 3. Scanning resumes after the 03, so 00 00 03
            // 00 00 03 becomes four zero bytes.
            if (src + 2 < source.length && source.array[source.offset + src] == 0.toByte() && source.array[source.offset + src + 1] == 0.toByte() && source.array[source.offset + src + 2] == 3.toByte()) {
                res.array[dest++] = 0
                res.array[dest++] = 0
                src += 3
                continue
            }
            res.array[dest++] = source.array[source.offset + src++]
        }
        res.length = dest
        return res
    }

    fun joinChannel(uid: Int, callback: ((success: Boolean) -> Unit)?) {
        // Steps run in a fixed order: role, encoder settings from videoConfig, one frame observer
        // chosen by rawVideoMode, unmuting of audio and video, then the join with the current
        // token and channelName.
        roleController.setRole(getClientRoleValue())
        encoderController.setEncoderConfig(
            VideoEncoderConfiguration(
                videoConfig.dimensions,
                VideoEncoderConfiguration.FRAME_RATE.valueOf(videoConfig.frameRate),
                0,
                VideoEncoderConfiguration.ORIENTATION_MODE.valueOf(videoConfig.orientationMode)
            )
        )
        if (rawVideoMode) {
            registerRawFrameObserver()
        } else {
            registerEncodedFrameObserver()
        }
        muteController.setAudioMuted(false)
        muteController.setVideoMuted(false)
        // Subscribes to remote audio and video automatically but does not publish the camera
        // track.
        val options = ChannelMediaOptions().apply {
            autoSubscribeVideo = true
            autoSubscribeAudio = true
            publishCameraTrack = false
        }
        val ret = channelJoiner.join(token, channelName, uid, options)
        // The callback gets true only when join returns 0. That is the immediate result of the
        // call; the connection itself is reported later through onJoinChannelSuccess and
        // onConnectionStateChanged.
        callback?.invoke(ret == 0)
        // onErrorCode fires on every join attempt, including code 0, which carries the no-error
        // description.
        listener?.onErrorCode(ret, getErrorDescription(ret))
    }




}
