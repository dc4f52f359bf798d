/*
 * Wraps one RTM stream channel and its fixed "uav" topic. The constructor creates the channel and
 * starts a coroutine loop that drains a buffered queue and publishes each item. joinChannel,
 * joinTopic and subscribeUsers record their progress in three public state fields, and reset or
 * release set those fields back to 0. Bytes are published either straight away through
 * publishBytes or via enqueueMessage and the loop. If channel creation fails, streamChannel stays
 * null, every later call on it does nothing, and no result callback fires.
 */
package unnamed

import com.zenlenix.log.LogUtil
import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback
import io.agora.rtm.RtmClient
import io.agora.rtm.RtmConstants
import io.agora.rtm.StreamChannel
import io.agora.rtm.SubscribeTopicResult
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RtmStreamManager(
    rtmClient: RtmClient,
    var channelName: String,
) {
    /**
     * Null when createStreamChannel threw in init. Every use goes through ?., so calls then do
     * nothing and never invoke their callbacks.
     */
    private var streamChannel: StreamChannel? = null
    private var messageCount = 0L
    /**
     * Start of the current one-second stats window in epoch milliseconds. It starts at 0, so the
     * first handled message always opens a window and logs a count of 0.
     */
    private var lastStatsTime = 0L
    /**
     * Counts messages that are queued but not yet taken by the send loop.
     */
    private val pendingCount = AtomicInteger(0)
    /**
     * With SupervisorJob, one failed child does not cancel the scope. The send loop runs on the IO
     * dispatcher.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * Queue between enqueueMessage and the send loop. trySend fails instead of suspending when the
     * buffer is full.
     */
    private val sendChannel = Channel<Any>(Channel.BUFFERED)

    //状态监听
    var joinState = 0
    /**
     * Each state field uses 0 for not started or failed, 1 while a request is in flight and 2
     * after success. A DUPLICATE_OPERATION failure leaves the value as it was.
     */
    var topicState = 0
    var subscribeState = 0

    private fun log(msg: String) {
        if (FeatureFlags.isLogEnabled()) LogUtil.infoWithTag("RtmStreamManager", msg)
    }

    fun getPendingCount() = pendingCount.get()

    /**
     * needShowToast is true only for NOT_CONNECTED. For example, a DUPLICATE_OPERATION failure
     * gives callback(false, false) and leaves joinState at 1.
     */
    fun joinChannel(
        token: String, callback: ((success: Boolean, needShowToast: Boolean) -> Unit)?
    ) {
        log("RtmStreamManager --> 加入流媒体频道 channelName:$channelName")
        joinState = 1
        streamChannel?.join(
            RtmConfigProvider.streamJoinOptions(token),
            object : ResultCallback<Void> {
                override fun onSuccess(v: Void?) {
                    joinState = 2
                    log("加入流媒体频道成功")
                    callback?.invoke(true, false)
                }

                override fun onFailure(errorInfo: ErrorInfo) {
                    log(
                        "加入流媒体频道失败 code:${errorInfo.errorCode} operation:" +
                                "${errorInfo.operation} Reason:${errorInfo.errorReason}"
                    )
                    if (errorInfo.errorCode != RtmConstants.RtmErrorCode.DUPLICATE_OPERATION) {
                        joinState = 0
                    }
                    callback?.invoke(
                        false,
                        errorInfo.errorCode == RtmConstants.RtmErrorCode.NOT_CONNECTED
                    )
                }
            })
    }

    /**
     * Joins the fixed "uav" topic and tracks it in topicState with the same 0/1/2 rules as
     * joinChannel.
     */
    fun joinTopic(callback: ((success: Boolean) -> Unit)?) {
        topicState = 1
        streamChannel?.joinTopic("uav", RtmConfigProvider.topicOptions(), object : ResultCallback<Void> {
            override fun onSuccess(p0: Void?) {
                log("加入Topic成功")
                topicState = 2
                callback?.invoke(true)
            }

            override fun onFailure(errorInfo: ErrorInfo) {
                log("加入Topic失败 code:${errorInfo.errorCode} operation:${errorInfo.operation} Reason:${errorInfo.errorReason}")
                if (errorInfo.errorCode != RtmConstants.RtmErrorCode.DUPLICATE_OPERATION) {
                    topicState = 0
                }
                callback?.invoke(false)
            }
        })
    }

    /**
     * Only a successful leave resets joinState, and topicState and subscribeState keep their
     * values. A failure changes no state.
     */
    fun leaveChannel(callback: ((success: Boolean) -> Unit)? = null) {
        streamChannel?.leave(object : ResultCallback<Void> {
            override fun onSuccess(p0: Void?) {
                log("离开流媒体频道成功")
                joinState = 0
                callback?.invoke(true)
            }

            override fun onFailure(errorInfo: ErrorInfo) {
                log("离开流媒体频道失败 code:${errorInfo.errorCode} operation:${errorInfo.operation} Reason:${errorInfo.errorReason}")
                callback?.invoke(false)
            }
        })
    }

    /**
     * Clears stats and states, cancels the scope so the send loop stops, discards queued messages,
     * then releases the stream channel. Any throwable is caught and logged, so release does not
     * throw to its caller.
     */
    fun release() {
        try {
            log("回收资源")
            messageCount = 0L
            lastStatsTime = 0L
            reset()
            scope.coroutineContext.cancel()
            sendChannel.cancel()
            sendChannel.close()
            streamChannel?.release()
        } catch (t: Throwable) {
            log("异常:${t.message} ${t.cause}")
        }
    }

    fun reset() {
        log("重置状态")
        joinState = 0
        topicState = 0
        subscribeState = 0
    }

    fun enqueueMessage(message: ByteArray, callback: ((success: Boolean) -> Unit)?) {
        // Incremented before queuing and decremented when the loop takes the message or when it
        // could not be queued, so this counts messages waiting to be sent.
        pendingCount.incrementAndGet()
        // Fails when the buffer is full or the queue was closed by release, and the message is
        // then dropped without notice.
        if (sendChannel.trySend(message).isFailure) pendingCount.decrementAndGet()
    }

    /**
     * Publishes immediately, bypassing the queue, pendingCount and the stats, and reports the SDK
     * result through PublishCallback.
     */
    fun publishBytes(message: ByteArray, callback: ((success: Boolean) -> Unit)?) {
        streamChannel?.publishTopicMessage(
            "uav",
            message,
            RtmConfigProvider.messageType("ByteArray"),
            PublishCallback(callback)
        )
    }

    /**
     * Example: with lastStatsTime 5000, messages at 5200 and 5800 raise messageCount to 2. One at
     * 6100 logs 2, moves the window to 6100 and resets the count to 0 without counting itself.
     */
    private fun handleOutgoing(o: Any) {
        pendingCount.decrementAndGet()
        if (System.currentTimeMillis() - lastStatsTime > 1000) {
            log("当前统计Topic消息1秒内发送的消息次数:${messageCount} 当前发送队列数:${getPendingCount()}")
            lastStatsTime = System.currentTimeMillis()
            messageCount = 0L
        } else {
            messageCount++
        }
        // ByteArray and String map to their SDK message types, and the empty callbacks ignore the
        // publish results.
        when (o) {
            is ByteArray -> streamChannel?.publishTopicMessage(
                "uav",
                o,
                RtmConfigProvider.messageType("ByteArray"),
                EmptyByteCallback()
            )

            is String -> streamChannel?.publishTopicMessage(
                "uav",
                o,
                RtmConfigProvider.messageType("PlainTxT"),
                EmptyStringCallback()
            )

            else -> log("Unsupported data type: ${o.javaClass.simpleName}")
        }
    }

    /**
     * The loop ends when sendChannel is closed or cancelled or the scope is cancelled. An item
     * that throws is logged, then a 10 ms pause runs before the next item.
     */
    fun startSendLoop() {
        scope.launch {
            for (it in sendChannel) {
                try {
                    handleOutgoing(it)
                } catch (t: Throwable) {
                    log("Send error: ${t.message}")
                    delay(10)
                }
            }
        }
    }

    /**
     * Sits after the scope and sendChannel declarations, so both are initialised before
     * startSendLoop uses them. A failure here is only logged.
     */
    init {
        try {
            log("初始化Topic流通道")
            streamChannel = rtmClient.createStreamChannel(channelName)
            startSendLoop()
        } catch (t: Throwable) {
            log("创建流通道失败 it:${t.message} c:${t.cause}")
        }
    }

    /**
     * userList must not be empty. succeedUsers tells whether its first user is in
     * result.succeedUsers, and it is false when the result is null.
     */
    fun subscribeUsers(
        userList: ArrayList<String>,
        callback: ((success: Boolean, succeedUsers: Boolean) -> Unit)?
    ) {
        subscribeState = 1
        streamChannel?.subscribeTopic(
            "uav",
            RtmConfigProvider.subscribeOptions(userList),
            object : ResultCallback<SubscribeTopicResult> {
                override fun onSuccess(result: SubscribeTopicResult?) {
                    log("订阅Topic成功")
                    subscribeState = 2
                    if (result != null && callback != null) {
                        val succeedUsers = result.succeedUsers.contains(userList[0])
                        callback.invoke(true, succeedUsers)
                    } else {
                        callback?.invoke(true, false)
                    }
                }

                override fun onFailure(errorInfo: ErrorInfo) {
                    log("订阅Topic失败 code:${errorInfo.errorCode} operation:${errorInfo.operation} Reason:${errorInfo.errorReason}")
                    if (errorInfo.errorCode != RtmConstants.RtmErrorCode.DUPLICATE_OPERATION) {
                        subscribeState = 0
                    }
                    callback?.invoke(false, false)
                }
            })
    }

    /**
     * A successful unsubscribe sets subscribeState to 0 whatever users were listed. A failure
     * leaves it unchanged.
     */
    fun unsubscribeUsers(userList: ArrayList<String>, callback: ((success: Boolean) -> Unit)?) {
        streamChannel?.unsubscribeTopic(
            "uav",
            RtmConfigProvider.subscribeOptions(userList),
            object : ResultCallback<Void> {
                override fun onSuccess(p0: Void?) {
                    log("取消订阅Topic成功")
                    subscribeState = 0
                    callback?.invoke(true)
                }

                override fun onFailure(errorInfo: ErrorInfo) {
                    log("取消订阅Topic失败 code:${errorInfo.errorCode} operation:${errorInfo.operation} Reason:${errorInfo.errorReason}")
                    callback?.invoke(false)
                }
            })
    }

    /**
     * Turns the SDK result into the optional boolean callback passed to publishBytes.
     */
    class PublishCallback(private val callback: ((success: Boolean) -> Unit)?) : ResultCallback<Void?> {
        override fun onSuccess(p0: Void?) {
            callback?.invoke(true)
        }

        override fun onFailure(errorInfo: ErrorInfo) {
            callback?.invoke(false)
        }
    }

    /**
     * Ignores publish results for queued String messages, and EmptyByteCallback does the same for
     * ByteArray ones.
     */
    class EmptyStringCallback : ResultCallback<Void?> {
        override fun onSuccess(p0: Void?) {
        }

        override fun onFailure(errorInfo: ErrorInfo) {
        }
    }

    class EmptyByteCallback : ResultCallback<Void?> {
        override fun onSuccess(p0: Void?) {
        }

        override fun onFailure(errorInfo: ErrorInfo) {
        }
    }
}
