/*
 * Wraps one RTM client tied to a single channel: it builds the client configuration, logs in and
 * out, and turns SDK callbacks into calls on an RtmListener. Data comes in through the anonymous
 * RtmEventListener. Link events update connectionState for the message service, topicState for the
 * stream service, and linkOperation. Topic events report whether camUid and appUid are present,
 * and ByteArray messages from camUid are passed on. The stream side lives in a separate
 * RtmStreamManager, so releaseStream and release must each be called to tear down their own half.
 */
package unnamed

import com.zenlenix.log.LogUtil
import io.agora.rtm.ErrorInfo
import io.agora.rtm.LinkStateEvent
import io.agora.rtm.LockEvent
import io.agora.rtm.MessageEvent
import io.agora.rtm.PresenceEvent
import io.agora.rtm.ResultCallback
import io.agora.rtm.RtmClient
import io.agora.rtm.RtmConfig
import io.agora.rtm.RtmConstants
import io.agora.rtm.RtmEventListener
import io.agora.rtm.StorageEvent
import io.agora.rtm.TopicEvent

/**
 * camUid is a var and is read on every message and topic event, so changing it takes effect for
 * the next event without rebuilding the client.
 */
class RtmManager(
    val channelName: String = "",
    var camUid: String = "",
    val appUid: String = "",
    private var rtmListener: RtmListener? = null
) {
    val listener: RtmListener?
        get() = rtmListener

    /**
     * Must stay declared above config, because property initializers run in declaration order and
     * config hands this object to the builder.
     */
    private val eventListener = object : RtmEventListener {
        // 连接状态变更事件
        override fun onConnectionStateChanged(
            mChannelName: String,
            state: RtmConstants.RtmConnectionState,
            reason: RtmConstants.RtmConnectionChangeReason
        ) {
            log("频道:${channelName} ${mChannelName} 连接状态已更改为:$state Reason: $reason")
        }

        // 连接状态更改事件
        override fun onLinkStateEvent(event: LinkStateEvent?) {
            super.onLinkStateEvent(event)
            log("频道:${channelName} LinkStateEvent event:${event}")
            // STREAM events update only topicState and MESSAGE events update only connectionState.
            // An event from any other service type changes neither, but it still updates
            // linkOperation and still notifies the listener.
            event?.let { nonNullEvent ->
                if (nonNullEvent.serviceType == RtmConstants.RtmServiceType.STREAM) {
                    topicState = when (nonNullEvent.currentState) {
                        RtmConstants.RtmLinkState.CONNECTING -> ConnectionState.CONNECTING
                        RtmConstants.RtmLinkState.CONNECTED -> ConnectionState.CONNECTED
                        RtmConstants.RtmLinkState.DISCONNECTED -> ConnectionState.DISCONNECTED
                        RtmConstants.RtmLinkState.SUSPENDED -> ConnectionState.SUSPENDED
                        RtmConstants.RtmLinkState.FAILED -> ConnectionState.FAILED
                        else -> ConnectionState.IDLE
                    }
                } else if (nonNullEvent.serviceType == RtmConstants.RtmServiceType.MESSAGE) {
                    connectionState = when (nonNullEvent.currentState) {
                        RtmConstants.RtmLinkState.CONNECTING -> ConnectionState.CONNECTING
                        RtmConstants.RtmLinkState.CONNECTED -> ConnectionState.CONNECTED
                        RtmConstants.RtmLinkState.DISCONNECTED -> ConnectionState.DISCONNECTED
                        RtmConstants.RtmLinkState.SUSPENDED -> ConnectionState.SUSPENDED
                        RtmConstants.RtmLinkState.FAILED -> ConnectionState.FAILED
                        else -> ConnectionState.IDLE
                    }
                }
                // Any operation not listed here maps to null, so listeners must accept a null
                // reason.
                linkOperation = when (nonNullEvent.operation) {
                    RtmConstants.RtmLinkOperation.LOGIN -> ConnectionReason.LOGIN
                    RtmConstants.RtmLinkOperation.LOGOUT -> ConnectionReason.LOGOUT
                    RtmConstants.RtmLinkOperation.JOIN -> ConnectionReason.JOIN
                    RtmConstants.RtmLinkOperation.LEAVE -> ConnectionReason.LEAVE
                    RtmConstants.RtmLinkOperation.SERVER_REJECT -> ConnectionReason.SERVER_REJECT
                    RtmConstants.RtmLinkOperation.AUTO_RECONNECT -> ConnectionReason.AUTO_RECONNECT
                    RtmConstants.RtmLinkOperation.RECONNECTED -> ConnectionReason.RECONNECTED
                    RtmConstants.RtmLinkOperation.HEARTBEAT_LOST -> ConnectionReason.HEARTBEAT_LOST
                    RtmConstants.RtmLinkOperation.SERVER_TIMEOUT -> ConnectionReason.SERVER_TIMEOUT
                    RtmConstants.RtmLinkOperation.NETWORK_CHANGE -> ConnectionReason.NETWORK_CHANGE
                    else -> null
                }
                // Both states are sent on every event, so one of them is the value just set and
                // the other is the last known value. Only STREAM is reported as TOPIC; every other
                // service type is reported as RTM.
                rtmListener?.onLinkStateChanged(
                    if (nonNullEvent.serviceType == RtmConstants.RtmServiceType.STREAM) ChannelType.TOPIC else ChannelType.RTM,
                    connectionState,
                    topicState,
                    linkOperation,
                    nonNullEvent.reason
                )
            }
        }

        // 锁事件
        override fun onLockEvent(event: LockEvent?) {
            super.onLockEvent(event)
            log("频道:${channelName} LockEvent event:${event}")
        }

        // 消息事件
        override fun onMessageEvent(event: MessageEvent?) {
            // Only ByteArray payloads whose publisher equals camUid reach the listener. Messages
            // of any other type or from any other publisher are dropped without a log.
            event?.let { messageEvent ->
                val message = messageEvent.message?.data
                if (message is ByteArray && messageEvent.publisherId == camUid) {
                    // Counts messages per window of just over one second. For example, with
                    // lastMessageTime 0, a message at t=5000 logs 1 and restarts the window at
                    // 5000. Messages at 5200 and 5500 raise the count to 2. A message at 6100 logs
                    // 3 and resets the count to 0.
                    if (System.currentTimeMillis() - lastMessageTime > 1000) {
                        log("当前统计RTM消息1秒内接收的消息次数:${messageCount + 1}")
                        lastMessageTime = System.currentTimeMillis()
                        messageCount = 0
                    } else {
                        messageCount++
                    }
                    rtmListener?.onMessageReceived(message)
                }
            }
        }

        // 用户状态事件
        override fun onPresenceEvent(event: PresenceEvent?) {
            log("频道:${channelName} PresenceEvent event:${event}")
        }

        // Storage 事件
        override fun onStorageEvent(event: StorageEvent?) {
            super.onStorageEvent(event)
            log("频道:${channelName} StorageEvent event:${event}")
        }

        // Token 即将过期事件
        override fun onTokenPrivilegeWillExpire(s: String?) {
            super.onTokenPrivilegeWillExpire(s)
            // The listener is told before the log line, and it is told whether or not logging is
            // enabled.
            rtmListener?.onTokenWillExpire()
            log("频道:${s} TokenPrivilegeWillExpire channelName:${s}")
        }

        // Topic 事件
        override fun onTopicEvent(event: TopicEvent?) {
            super.onTopicEvent(event)
            log("频道:${channelName} TopicEvent event:${event}")
            event?.let { topicEvent ->
                if (topicEvent.channelName == channelName) {
                    if (topicEvent.publisher == camUid) {
                        if (topicEvent.type == RtmConstants.RtmTopicEventType.REMOTE_LEAVE) {
                            rtmListener?.onCamPresenceChanged(false)
                        } else if (topicEvent.type == RtmConstants.RtmTopicEventType.REMOTE_JOIN) {
                            rtmListener?.onCamPresenceChanged(true)
                        }
                    } else if (topicEvent.publisher == appUid) {
                        if (topicEvent.type == RtmConstants.RtmTopicEventType.REMOTE_LEAVE) {
                            rtmListener?.onAppPresenceChanged(false)
                        } else if (topicEvent.type == RtmConstants.RtmTopicEventType.REMOTE_JOIN) {
                            rtmListener?.onAppPresenceChanged(true)
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the config once, at construction. The log config is attached only when logging is
     * enabled at that moment, so enabling the flag later does not add SDK logging.
     */
    private val config = RtmConfig.Builder("YOUR_AGORA_APP_ID", appUid).apply {
        protocolType(RtmConstants.RtmProtocolType.TCP_ONLY)
        areaCode(RtmConfigProvider.getAreaCode())
        presenceTimeout(30) // Presence 超时
        heartbeatInterval(10)   // 心跳间隔
        useStringUserId(true) // 字符串/数字 用户 ID
        proxyConfig(RtmConfigProvider.getProxyConfig())
        encryptionConfig(RtmConfigProvider.getEncryptionConfig())
        privateConfig(RtmConfigProvider.getPrivateConfig())
        if (FeatureFlags.isLogEnabled()) {
            logConfig(RtmConfigProvider.getLogConfig())
        }
        eventListener(eventListener)
    }.build()

    // 连接状态
    var connectionState: ConnectionState
    /**
     * These have no initializer and are assigned in init, which runs before any log line that
     * could read them.
     */
    var topicState: ConnectionState
    var linkOperation: ConnectionReason? = null

    // RTM 客户端实例
    private val client: RtmClient = RtmClient.create(config)

    init {
        topicState = ConnectionState.IDLE
        connectionState = ConnectionState.IDLE
        log("初始化服务 RTMVersion:${RtmClient.getVersion()}")
        // The JSON string is passed through to the SDK as is; this class does not check whether it
        // was accepted.
        client.setParameters("{\"rtm.connection_timeout_period\": 1200000}")
    }

    /**
     * Used only by onMessageEvent's rate log and zeroed again in release.
     */
    private var messageCount: Long = 0L
    private var lastMessageTime: Long = 0L

    // 流管理器
    var streamManager: RtmStreamManager? = RtmStreamManager(client, channelName)
        private set

    // 重置主题
    fun resetTopic() {
        log("重置Topic连接状态")
        topicState = ConnectionState.IDLE
        streamManager?.reset()
    }

    // 取消订阅
    fun unsubscribe(callback: ((Boolean) -> Unit)? = null) {
        // The outcome arrives through ResultCallback: true on success, false on failure. Failure
        // details are only logged.
        client.unsubscribe(channelName, object : ResultCallback<Void?> {
            override fun onSuccess(responseInfo: Void?) {
                log("已成功取消订阅频道消息")
                callback?.invoke(true)
            }

            override fun onFailure(errorInfo: ErrorInfo) {
                log("取消订阅频道消息失败 code:${errorInfo.errorCode} operation:${errorInfo.operation} Reason:${errorInfo.errorReason}")
                callback?.invoke(false)
            }
        })
    }

    companion object {
        const val TAG = "RTMManager"
    }

    /**
     * Same effect as setRtmListener but returns this, so it can be chained after the constructor.
     * Passing null stops all listener callbacks, including onLog.
     */
    fun withListener(mListener: RtmListener?): RtmManager {
        rtmListener = mListener
        return this
    }

    fun setRtmListener(mListener: RtmListener?) {
        rtmListener = mListener
    }

    // 日志输出
    private fun log(text: String) {
        // When logging is disabled, onLog is never called either.
        if (FeatureFlags.isLogEnabled()) {
            LogUtil.infoWithTag(TAG, text)
            rtmListener?.onLog(text)
        }
    }

    // 是否已连接
    fun isConnected(): Boolean {
        return connectionState == ConnectionState.CONNECTED
    }

    // 是否正在连接
    fun isConnecting(): Boolean {
        return connectionState == ConnectionState.CONNECTING
    }

    // 获取连接状态
    fun isStreamLinked(): Boolean {
        // The safe call makes the comparison false when streamManager is null.
        return streamManager?.topicState == 2
    }

    // 是否加入
    fun isStreamJoined(): Boolean {
        return streamManager?.joinState == 2
    }

    // 是否正在加入
    fun isStreamJoining(): Boolean {
        return streamManager?.joinState == 1
    }

    // 是否已连接
    fun isTopicLinked(): Boolean {
        return streamManager?.subscribeState == 2
    }

    // 登录
    fun login(token: String, callback: ((Boolean) -> Unit)?) {
        // The token goes straight to the SDK. callback receives true or false once the SDK reports
        // a result, and failure details are only logged.
        client.login(token, object : ResultCallback<Void?> {
            override fun onSuccess(responseInfo: Void?) {
                log("已成功登录RTM服务器")
                callback?.invoke(true)
            }

            override fun onFailure(errorInfo: ErrorInfo) {
                log("无法登录RTM系统 code:${errorInfo.errorCode} operation:${errorInfo.operation} Reason:${errorInfo.errorReason}")
                callback?.invoke(false)
            }
        })
    }

    // 注销
    fun logout(callback: ((Boolean) -> Unit)? = null) {
        // Leaves connectionState as it is; only later link events or resetLinkState change it.
        client.logout(object : ResultCallback<Void?> {
            override fun onSuccess(responseInfo: Void?) {
                log("已成功从频道注销")
                callback?.invoke(true)
            }

            override fun onFailure(errorInfo: ErrorInfo) {
                log("无法从频道注销 code:${errorInfo.errorCode} operation:${errorInfo.operation} Reason:${errorInfo.errorReason}")
                callback?.invoke(false)
            }
        })
    }

    // 释放资源
    fun release() {
        // Any exception from these steps is swallowed by runCatching, and the steps after it are
        // skipped. streamManager is not touched here, so releaseStream must be called separately.
        runCatching {
            log("释放RTMManager资源")
            messageCount = 0L
            lastMessageTime = 0L
            resetLinkState()
            client.removeEventListener(eventListener)
            RtmClient.release()
        }
    }

    // 释放流资源
    fun releaseStream() {
        // The topic state is reset first, then the channel is left and the manager released.
        // Nulling the field last makes later stream calls no-ops. An exception part way through
        // leaves the field set.
        runCatching {
            log("释放RtmStreamManager资源")
            resetTopic()
            streamManager?.leaveChannel()
            streamManager?.release()
            streamManager = null
        }
    }

    // 重置连接状态
    fun resetLinkState() {
        log("重置RTM连接状态")
        connectionState = ConnectionState.IDLE
        linkOperation = null
    }
}
