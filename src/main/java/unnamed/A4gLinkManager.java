/*
 * Keeps one shared controller for a two-part remote link: an RTC client that renders remote video
 * into a SurfaceView, and an RTM client whose stream carries framed command packets. Callers set
 * names with updateChannels, create clients with initClients, log in with loginRtc, loginRtmClient
 * and loginRtm, and tear down with reset or the release methods. Channel names, the outgoing
 * sequence counter and the status flags are plain fields on the singleton, so every caller shares
 * them. Most status checks ask the live client and answer false when it is null. sendMessage puts
 * a type byte and a sequence number in front of each payload before queuing it on the RTM stream.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;

import kotlin.jvm.functions.Function2;
import kotlin.Lazy;

import android.content.Context;
import android.view.SurfaceView;

import com.zenlenix.log.LogUtil;
import com.torrelin.protocol.data.send.entity.CameraDateTime;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class A4gLinkManager implements LinkControl {
    public static final Companion companion = new Companion(null);
    /**
     * The SYNCHRONIZED lazy runs SingletonFactory at most once, even when several threads ask at
     * the same time. This field must stay above instance, because static initializers run in
     * textual order and instance reads this holder while the class loads.
     */
    public static final Lazy instanceHolder = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, SingletonFactory.INSTANCE);
    /** The same manager as a field, the form that Kotlin callers read. */
    public static final A4gLinkManager instance = (A4gLinkManager) instanceHolder.getValue();

    /**
     * Last sequence number put into an RTM packet. nextSequence advances it, buildRtcPacket reads
     * it without advancing it, and reset sets it back to 0.
     */
    public int sequence;
    public RtmManager rtmClient;
    public RtcManager rtcClient;

    public String remoteSn;
    public String droneSn;
    /**
     * The four names start empty, updateChannels fills them from the serial numbers, and reset
     * empties them again. The RTM client gets them only when createRtmClient builds it, while
     * loginRtc reads rtcChannelName on every call.
     */
    public String rtcChannelName = "";
    public String rtmChannelName = "";
    public String rtmCamUid = "";
    public String rtmAppUid = "";

    /**
     * These flags change only through their setters, and reset also clears rtmEnabled. The
     * connection checks below ask the clients directly and do not read these flags.
     */
    public boolean rtcReady;
    public boolean rtcConnected;
    public boolean rtmConnected;
    public boolean rtmEnabled;
    /**
     * isLinkReady requires this switch to be on. It starts false and reset clears it.
     */
    public boolean enabled;
    public MessageType previousMsgType = MessageType.REQUEST_RESET_SEQ;
    /**
     * reset sets this back to REQUEST_RESET_SEQ. previousMsgType changes only through its setter.
     */
    public MessageType currentMsgType = MessageType.REQUEST_RESET_SEQ;
    public boolean subscribed;
    public NetworkQuality connectionState = NetworkQuality.NOTH;

    /**
     * Kotlin-style companion whose getInstance and get both read the same lazy holder, so every
     * access path returns one object.
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final A4gLinkManager getInstance() {
            return (A4gLinkManager) getLazyInstance().getValue();
        }

        public final A4gLinkManager get() {
            return getInstance();
        }
    }

    public static final Lazy getLazyInstance() {
        return instanceHolder;
    }

    public static A4gLinkManager get() {
        return getInstance();
    }

    public static A4gLinkManager getInstance() {
        return companion.getInstance();
    }

    // 供内部回调读取RTM客户端
    public static final RtmManager accessRtmClient(A4gLinkManager manager) {
        return manager.rtmClient;
    }

    // 获取RTC是否准备就绪
    public final boolean isRtcReady() {
        return rtcReady;
    }

    // 获取RTC是否已连接
    public final boolean isRtcConnected() {
        return rtcConnected;
    }

    // 获取RTM是否已连接
    public final boolean isRtmConnected() {
        return rtmConnected;
    }

    // 获取RTM是否启用
    public final boolean isRtmEnabled() {
        return rtmEnabled;
    }

    // 获取当前消息类型
    public final MessageType getCurrentMsgType() {
        return currentMsgType;
    }

    // 获取RTC状态
    public final int getRtcState() {
        RtcManager rtcClient = this.rtcClient;
        if (rtcClient != null) {
            return rtcClient.getClientRoleValue();
        }
        return 2;
    }

    // 获取启用状态
    public final boolean isEnabled() {
        return this.enabled;
    }

    // 获取RTM连接状态
    public boolean isRtmOnline() {
        RtmManager rtmClient = this.rtmClient;
        if (rtmClient != null) {
            return rtmClient.isStreamLinked();
        }
        return false;
    }

    // 获取RTC是否已连接
    public boolean isRtcSessionReady() {
        RtcManager rtcClient = this.rtcClient;
        if (rtcClient != null) {
            return rtcClient.isConnected();
        }
        return false;
    }

    // 获取RTC是否已连接或连接中
    public final boolean isRtcActive() {
        // True while RTC is connected or still connecting. Before createRtcClient this is false.
        return isRtcSessionReady() || isRtcConnectedSession();
    }

    // 获取RTC是否连接中
    public boolean isRtcConnectedSession() {
        RtcManager rtcClient = this.rtcClient;
        if (rtcClient != null) {
            return rtcClient.isConnecting();
        }
        return false;
    }

    // 获取连接状态
    public boolean isRtcAndRtmReady() {
        // All three must hold: RTC connected, RTM client connected, and RTM stream joined. Neither
        // the topic link nor the stream link (isRtmOnline) is checked here.
        return isRtcSessionReady() && isRtmReady() && isRtmSessionReady();
    }

    // 获取是否启用且RTC和RTM全部就绪
    public final boolean isLinkReady() {
        // Adds the enabled switch to the client checks, so the link counts as ready only after
        // setEnabled(true), even when every client is up.
        return enabled && isRtcAndRtmReady();
    }

    // 获取RTM是否已连接
    public boolean isRtmReady() {
        RtmManager rtmClient = this.rtmClient;
        if (rtmClient != null) {
            return rtmClient.isConnected();
        }
        return false;
    }

    // 获取RTM是否已连接或连接中
    public final boolean isRtmActive() {
        return isRtmReady() || isRtmConnectedSession();
    }

    // 获取RTM是否连接中
    public boolean isRtmConnectedSession() {
        RtmManager rtmClient = this.rtmClient;
        if (rtmClient != null) {
            return rtmClient.isConnecting();
        }
        return false;
    }

    // 4G会话是否可用于发送
    public final boolean isRtmSessionLive() {
        // Gives the same answer as isLinkReady.
        return isLinkReady();
    }

    // 获取RTM Topic状态
    public boolean isRtmTopicReady() {
        RtmManager rtmClient = this.rtmClient;
        if (rtmClient != null) {
            return rtmClient.isTopicLinked();
        }
        return false;
    }

    // 获取RTM是否已加入频道
    public final boolean isRtmSessionReady() {
        RtmManager rtmClient = this.rtmClient;
        if (rtmClient != null) {
            return rtmClient.isStreamJoined();
        }
        return false;
    }

    // 获取RTM是否订阅连接
    public final boolean isRtmSessionActive() {
        RtmManager rtmClient = this.rtmClient;
        if (rtmClient != null) {
            return rtmClient.isStreamJoining();
        }
        return false;
    }

    // 获取RTM流是否已加入或加入中
    public final boolean isRtmStreamActive() {
        return isRtmSessionReady() || isRtmSessionActive();
    }

    // 连接RTC
    public void loginRtc(String token, Function1 result) {
        // 检查参数是否为空
        Intrinsics.checkNotNullParameter(token, "token");
        // 登陆RTC
        RtcManager rtcClient = this.rtcClient;
        // The channel name and token are set again on each call, so the latest updateChannels
        // value is used, and joinChannel gets the retry limit of 100. With no client, result gets
        // false right away instead of waiting.
        if (rtcClient != null) {
            // 频道名称
            rtcClient.setChannelName(rtcChannelName);
            // 设置token
            rtcClient.setToken(token);
            // 登陆RTC
            rtcClient.joinChannel(getRetryLimit(), result);
        } else {
            if (result != null) {
                result.invoke(false);
            }
        }
    }

    // 登出RTM
    public void logoutRtm(final Function1 result) {
        RtmStreamManager streamManager = getRtmClientOrNull();
        // With no stream manager nothing is logged out and result is never called. Otherwise the
        // wrapper unboxes the Boolean and passes it on.
        if (streamManager != null) {
            this.rtmClient.logout(new Function1() {
                @Override
                public Object invoke(Object obj) {
                    invoke(((Boolean) obj).booleanValue());
                    return Unit.INSTANCE;
                }

                public final void invoke(boolean flag) {
                    Function1 function1 = result;
                    if (function1 != null) {
                        function1.invoke(flag);
                    }
                }
            });
        }
    }

    // 创建RTM客户端
    public final void createRtmClient(Context context) {
        // A client is built only once, and a second call keeps the old client along with the names
        // it was built with. This means updateChannels has to run before this call for the client
        // to get current names.
        if (this.rtmClient == null) {
            this.rtmClient = new RtmManager(this.rtmChannelName, this.rtmCamUid, this.rtmAppUid, null);
        }
    }

    // 创建RTC客户端
    public final void createRtcClient(Context context, boolean rawVideoMode) {
        if (this.rtcClient == null) {
            // The empty strings are filled in later: loginRtc sets the channel name and token
            // before joining.
            RtcManager rtcClient = new RtcManager(context, null, null, "", "");
            rtcClient.setRawVideoMode(rawVideoMode);
            this.rtcClient = rtcClient;
        }
    }

    // 订阅TOPIC
    public void subscribeTopic(final Function1 result) {
        logMessage("subscribeTopic rtmCamUid:" + this.rtmCamUid);
        RtmStreamManager streamManager = getRtmClientOrNull();
        if (streamManager != null) {
            // The list holds just the current rtmCamUid. Arrays.asList is copied into an ArrayList
            // so the receiver gets a resizable list.
            streamManager.subscribeUsers(new java.util.ArrayList<>(java.util.Arrays.asList(this.rtmCamUid)), new Function2() {
                @Override
                public Object invoke(Object obj, Object obj2) {
                    onResult((Boolean) obj, (Boolean) obj2);
                    return Unit.INSTANCE;
                }

                // The client is looked up again when the result arrives, so if releaseRtm ran in
                // the meantime the listener is skipped. The listener gets the second flag and
                // result gets the first.
                private void onResult(boolean success, boolean subscribeResult) {
                    RtmListener rtmListener;
                    RtmManager rtmClient = A4gLinkManager.accessRtmClient(A4gLinkManager.this);
                    if (rtmClient != null && (rtmListener = rtmClient.getListener()) != null) {
                        rtmListener.onSubscribeResult(subscribeResult);
                    }
                    Function1 function1 = result;
                    if (function1 != null) {
                        function1.invoke(Boolean.valueOf(success));
                    }
                }
            });
        }
    }

    // 取消订阅TOPIC
    public void unsubscribeTopic(final Function1 result) {
        logMessage("unsubscribeTopic rtmCamUid:" + this.rtmCamUid);
        RtmStreamManager streamManager = getRtmClientOrNull();
        if (streamManager != null) {
            // Uses the rtmCamUid current at call time. The result flag is passed on as it is, and
            // with no stream manager nothing happens and result is never called.
            streamManager.unsubscribeUsers(new java.util.ArrayList<>(java.util.Arrays.asList(this.rtmCamUid)), new Function1() {
                @Override
                public Object invoke(Object obj) {
                    invoke(((Boolean) obj).booleanValue());
                    return Unit.INSTANCE;
                }

                public final void invoke(boolean flag) {
                    Function1 function1 = result;
                    if (function1 != null) {
                        function1.invoke(flag);
                    }
                }
            });
        }
    }

    // 登陆RTM
    /*
        token: 登陆token
        result: 登陆回调
     */
    public void loginRtm(String token, final Function2<Boolean, Boolean, Unit> result) {
        Intrinsics.checkNotNullParameter(token, "token");
        RtmStreamManager rtmChannel = getRtmClientOrNull();
        if (rtmChannel != null) {
            // With no stream manager no join is attempted and result is never called. Otherwise
            // both flags reach result unchanged.
            rtmChannel.joinChannel(token, new Function2() {
                @Override
                public Object invoke(Object obj, Object obj2) {
                    onResult((Boolean) obj, (Boolean) obj2);
                    return Unit.INSTANCE;
                }

                private void onResult(boolean flag, boolean code) {
                    Function2 callback = result;
                    if (callback != null) {
                        callback.invoke(Boolean.valueOf(flag), Boolean.valueOf(code));
                    }
                }
            });
        }
    }

    // 登陆RTM客户端
    public void loginRtmClient(String token, Function1 result) {
        Intrinsics.checkNotNullParameter(token, "token");
        RtmManager rtmClient = this.rtmClient;
        if (rtmClient != null) {
            // With no RTM client this does nothing, and result is not called.
            rtmClient.login(token, result);
        }
    }

    // 初始化客户端
    /*
        context: 上下文
        type: 通道类型
     */
    public void initClients(Context context, ChannelType type, boolean autoSubscribe) {
        Intrinsics.checkNotNullParameter(context, "context");
        // The null-check label reads "mode" even though the parameter is named type.
        Intrinsics.checkNotNullParameter(type, "mode");
        // autoSubscribe is passed as the RTC raw-video mode. TOPIC builds the same RTM client as
        // RTM. Clients that already exist are kept, so repeated calls build nothing new.
        switch (type) {
            case RTC:
                createRtcClient(context, autoSubscribe);
                break;
            case RTM:
                createRtmClient(context);
                break;
            case TOPIC:
                createRtmClient(context);
                break;
            case ALL:
                createRtcClient(context, autoSubscribe);
                createRtmClient(context);
                break;
        }
    }

    // 释放RTC
    public final void releaseRtc() {
        RtcManager rtcClient2 = this.rtcClient;
        if (rtcClient2 != null) {
            rtcClient2.removeEventHandler();
        }
        RtcManager rtcClient = this.rtcClient;
        if (rtcClient != null) {
            // The event handler is removed before the engine is destroyed (the destroy runs on
            // its own and drops the SDK's engine, after which a removal fails). The field is then
            // nulled so a later create builds a new client.
            rtcClient.destroyEngine();
        }
        this.rtcClient = null;
    }

    // 释放RTM
    public final void releaseRtm() {
        // Steps run in a fixed order: release the stream, unsubscribe, log out, release the
        // client, each with a null callback. The field is nulled last so the next createRtmClient
        // builds a fresh client with the current names.
        pauseRtm();
        RtmManager rtmClient = this.rtmClient;
        if (rtmClient != null) {
            rtmClient.unsubscribe(null);
        }
        RtmManager rtmClient2 = this.rtmClient;
        if (rtmClient2 != null) {
            rtmClient2.logout(null);
        }
        RtmManager rtmClient3 = this.rtmClient;
        if (rtmClient3 != null) {
            rtmClient3.release();
        }
        this.rtmClient = null;
    }

    // 释放RTM流
    public final void pauseRtm() {
        // Releases only the stream and keeps the client logged in. reset(TOPIC) relies on this.
        RtmManager rtmClient = this.rtmClient;
        if (rtmClient != null) {
            rtmClient.releaseStream();
        }
    }

    // 设置RTC远程显示
    public void setRtcView(SurfaceView view) {
        Intrinsics.checkNotNullParameter(view, "view");
        RtcManager rtcManager = this.rtcClient;
        if (rtcManager != null) {
            // The view is set up only when a client exists, so a view given before createRtcClient
            // is left untouched and never attached.
            view.setFocusable(true);
            view.setKeepScreenOn(true);
            view.setFocusableInTouchMode(true);
            rtcManager.setRemoteView(view);
        }
    }

    // 断开RTC
    public final void disconnectRtc() {
        RtcManager rtcManager = this.rtcClient;
        if (rtcManager != null) {
            rtcManager.setupRemoteView();
        }
    }

    // 重置RTM客户端
    public final void resumeRtm() {
        RtmManager rtmClient = this.rtmClient;
        if (rtmClient != null) {
            rtmClient.resetLinkState();
        }
    }

    // 重置RTM Topic
    public final void stopRtmSession() {
        RtmManager rtmClient = this.rtmClient;
        if (rtmClient != null) {
            rtmClient.resetTopic();
        }
    }

    // 设置RTC事件监听器
    @Override
    public void setOnRtcEventListener(VideoEventListener listener) {
        RtcManager rtcClient = this.rtcClient;
        if (rtcClient != null) {
            // Nothing is stored when the client is missing, so a listener has to be set after
            // initClients or it is lost.
            rtcClient.setListener(listener);
        }
    }

    // 设置RTM事件监听器
    @Override
    public void setOnRtmEventListener(RtmEventListener listener) {
        RtmManager rtmClient = this.rtmClient;
        if (rtmClient != null) {
            // As with RTC, a listener set before the RTM client exists is dropped.
            rtmClient.withListener(listener);
        }
    }

    // 发送消息
    public void sendMessage(MessageType msgType, byte[] data, Function1 result) {
        Intrinsics.checkNotNullParameter(msgType, "msgType");
        Intrinsics.checkNotNullParameter(data, "data");
        // Nothing is sent and result is never called unless the RTM stream is joined. Types not
        // listed in the switch are also ignored.
        if (isRtmSessionReady()) {
            switch (msgType) {
                case NORMAL_MESSAGE: // 普通消息
                    // 发送普通消息
                    RtmStreamManager rtmClient = getRtmClientOrNull();
                    if (rtmClient != null) {
                        // For example, a 3-byte payload goes out as 8 bytes: type byte, 4-byte
                        // sequence, then the payload.
                        rtmClient.enqueueMessage(buildRtmPacket(msgType, data), result);
                    }
                    break;
                case REQUEST_RESET_SEQ: // 请求复位序列号
                    // 检查同一个类型的指令是否可用
                    if (!FeatureSwitch.INSTANCE.isAllowed("request_reset_seq", 500L)) {
                        return;
                    }
                    // 发送请求复位序列号
                    RtmStreamManager rtmClient2 = getRtmClientOrNull();
                    if (rtmClient2 != null) {
                        // The reset request and the time sync are queued as two packets, each
                        // taking its own sequence number. The same result is handed to both, so it
                        // can be called once per packet.
                        rtmClient2.enqueueMessage(buildRtmPacket(MessageType.REQUEST_RESET_SEQ, new byte[0]), result);
                    }
                    // buildRtcPacket reuses the current sequence, so the logged bytes carry the
                    // number the queued packet just used, and logging uses up no extra sequence
                    // number.
                    logMessage("复位序列号 消息:" + ByteUtils.toHexString(buildRtcPacket(MessageType.REQUEST_RESET_SEQ, new byte[0])) + " 序列号:" + this.sequence);
                    // 发送同步时间
                    RtmStreamManager rtmClient3 = getRtmClientOrNull();
                    if (rtmClient3 != null) {
                        rtmClient3.enqueueMessage(buildRtmPacket(MessageType.NORMAL_MESSAGE, buildSyncTimeMessage()), result);
                    }
                    logMessage("发送同步时间 消息:" + ByteUtils.toHexString(buildRtcPacket(MessageType.NORMAL_MESSAGE, buildSyncTimeMessage())) + " 序列号:" + this.sequence);
                    break;
                case RESPONSE_RESET_SEQ: // 应答序列号
                    // 发送应答序列号
                    RtmStreamManager rtmClient4 = getRtmClientOrNull();
                    if (rtmClient4 != null) {
                        // The reply mirrors the request case: an empty RESPONSE_RESET_SEQ packet
                        // followed by a time-sync NORMAL_MESSAGE, each with its own sequence
                        // number.
                        rtmClient4.enqueueMessage(buildRtmPacket(MessageType.RESPONSE_RESET_SEQ, new byte[0]), result);
                    }
                    logMessage("应答序列号 消息:" + ByteUtils.toHexString(buildRtcPacket(MessageType.RESPONSE_RESET_SEQ, new byte[0])) + " 序列号:" + this.sequence);
                    // 发送同步时间
                    RtmStreamManager rtmClient5 = getRtmClientOrNull();
                    if (rtmClient5 != null) {
                        rtmClient5.enqueueMessage(buildRtmPacket(MessageType.NORMAL_MESSAGE, buildSyncTimeMessage()), result);
                    }
                    logMessage("发送同步时间 消息:" + ByteUtils.toHexString(buildRtcPacket(MessageType.NORMAL_MESSAGE, buildSyncTimeMessage())) + " 序列号:" + this.sequence);
                    break;
                case A4G_HEARTBEAT: // 发送A4G心跳包
                    RtmStreamManager rtmClient6 = getRtmClientOrNull();
                    if (rtmClient6 != null) {
                        // Heartbeat data is published raw, with no type byte or sequence number.
                        // Its outcome is discarded, and result is never called.
                        rtmClient6.publishBytes(data, NoOpBooleanCallback.INSTANCE);
                    }
                    break;
            }
        }
    }

    // 生成序列号
    public final int nextSequence() {
        // The counter wraps instead of overflowing. For example, 5 becomes 6, while
        // Integer.MAX_VALUE becomes 0 and 0 is returned.
        if (this.sequence >= Integer.MAX_VALUE) {
            this.sequence = 0;
        } else {
            this.sequence++;
        }
        return this.sequence;
    }

    public final int getZeroCode() {
        return 0;
    }

    public final int getOneCode() {
        return 1;
    }

    public final void setCurrentMsgType(MessageType messageType) {
        Intrinsics.checkNotNullParameter(messageType, "<set-?>");
        this.currentMsgType = messageType;
    }

    public final void setRtcConnected(boolean z) {
        this.rtcConnected = z;
    }

    public final void setEnabled(boolean z) {
        this.enabled = z;
    }

    public final MessageType getPreviousMsgType() {
        return this.previousMsgType;
    }

    public final void setPreviousMsgType(MessageType messageType) {
        Intrinsics.checkNotNullParameter(messageType, "<set-?>");
        this.previousMsgType = messageType;
    }

    public final void setRtmConnected(boolean z) {
        this.rtmConnected = z;
    }

    public final void setRtmEnabled(boolean z) {
        this.rtmEnabled = z;
    }

    public final void setRtcReady(boolean z) {
        this.rtcReady = z;
    }

    public final void setSequence(int i) {
        this.sequence = i;
    }

    public final void setSubscribed(boolean z) {
        this.subscribed = z;
    }

    public final boolean isSubscribed() {
        return this.subscribed;
    }

    public final NetworkQuality getConnectionState() {
        return this.connectionState;
    }

    public final void setConnectionState(NetworkQuality state) {
        Intrinsics.checkNotNullParameter(state, "<set-?>");
        this.connectionState = state;
    }

    public final void logMessage(String msg) {
        // Nothing is written unless FeatureFlags turns logging on.
        if (FeatureFlags.INSTANCE.isLogEnabled()) {
            LogUtil.infoWithTag("A4GLinkManager", msg);
        }
    }

    public final void updateChannels(String remoteSN, String droneSN, int roleType) {
        Intrinsics.checkNotNullParameter(remoteSN, "remoteSN");
        Intrinsics.checkNotNullParameter(droneSN, "droneSN");
        this.remoteSn = remoteSN;
        this.droneSn = droneSN;
        // For example, remote "R1" and drone "D1" give "R1_rtc", "R1_rtm", "R1_rtm_app_uid" and
        // "D1_rtm_cam_uid".
        this.rtcChannelName = remoteSN + "_rtc";
        this.rtmChannelName = remoteSN + "_rtm";
        this.rtmAppUid = remoteSN + "_rtm_app_uid";
        this.rtmCamUid = droneSN + "_rtm_cam_uid";
        RtmManager rtmClient = this.rtmClient;
        // Only the cam uid is pushed into an RTM client that already exists, and only when it
        // differs. The channel name and app uid take effect only in a client built later. roleType
        // is only logged.
        if (rtmClient != null && !Intrinsics.areEqual(rtmClient.getCamUid(), this.rtmCamUid)) {
            logMessage("订阅Topic的rtmCamUid发生改变，重新赋值rtmCamUid:" + this.rtmCamUid);
            rtmClient.setCamUid(this.rtmCamUid);
        }
        logMessage("rtcChannelName:" + this.rtcChannelName + " rtmChannelName:" + this.rtmChannelName + " rtmAppUid:" + this.rtmAppUid + " rtmCamUid:" + this.rtmCamUid + " flag:" + roleType);
    }

    // 获取遥控器序列号
    public final String getRemoteSn() {
        return this.remoteSn;
    }

    // 获取飞机序列号
    public final String getDroneSn() {
        return this.droneSn;
    }

    // 获取RTC频道名
    public final String getRtcChannelName() {
        return this.rtcChannelName;
    }

    // 获取RTM频道名
    public final String getRtmChannelName() {
        return this.rtmChannelName;
    }

    // 获取RTM Topic订阅人uid
    public final String getRtmCamUid() {
        return this.rtmCamUid;
    }

    // 获取RTM Topic发布人uid
    public final String getRtmAppUid() {
        return this.rtmAppUid;
    }

    // 获取RTM Stream Manager
    public final RtmStreamManager getRtmClientOrNull() {
        // Every stream operation goes through this, so they all quietly do nothing while no RTM
        // client exists.
        RtmManager rtmClient = this.rtmClient;
        if (rtmClient != null) {
            return rtmClient.getStreamManager();
        }
        return null;
    }

    public final byte[] buildRtcPacket(MessageType msgType, byte[] payload) {
        // The header is 5 bytes, a type byte and a 4-byte sequence written by ByteUtils.writeInt.
        // An empty payload gives a 5-byte packet.
        byte[] packet = new byte[payload.length + 5];
        packet[0] = (byte) msgType.getType();
        ByteUtils.writeInt(this.sequence, packet, 1);
        System.arraycopy(payload, 0, packet, 5, payload.length);
        return packet;
    }

    public final byte[] buildRtmPacket(MessageType type, byte[] data) {
        byte[] packet = new byte[data.length + 5];
        packet[0] = (byte) type.getType();
        // Each call uses up one sequence number, so building a packet moves the counter even when
        // only its bytes are needed.
        ByteUtils.writeInt(nextSequence(), packet, 1);
        System.arraycopy(data, 0, packet, 5, data.length);
        return packet;
    }

    /**
     * Builds a 16-byte frame that carries the device's current local time.
     */
    public final byte[] buildSyncTimeMessage() {
        // 创建日期时间对象
        CameraDateTime cameraDateTime = new CameraDateTime();
        // 更新当前时间
        cameraDateTime.update();
        // yy mm dd hh mm ss tt tz
        byte[] numArray = new byte[]{
                (byte) (cameraDateTime.getYear() - 0x7d0),
                (byte) cameraDateTime.getMonth(),
                (byte) cameraDateTime.getDay(),
                (byte) cameraDateTime.getHour(),
                (byte) cameraDateTime.getMin(),
                (byte) cameraDateTime.getSecond(),
                (byte) cameraDateTime.getTimeZone1(),
                (byte) cameraDateTime.getTimeZone()
        };
        // Layout: two fixed bytes, a short 12 at index 2, a short 18 written reversed at index 4,
        // the byte 85 at index 6, the eight time bytes at indexes 7 to 14, and a checksum at index
        // 15.
        byte[] buffer = new byte[16];
        buffer[0] = (byte) -1;
        buffer[1] = (byte) -3;
        ByteUtils.writeShort((short) 12, buffer, 2);
        ByteUtils.writeShortReversed((short) 18, buffer, 4);
        buffer[6] = (byte) 85;
        System.arraycopy(numArray, 0, buffer, 7, 8);
        // The checksum is computed from the filled buffer with arguments 2 and 14, so any change
        // to the earlier bytes must happen before this line.
        buffer[15] = ByteUtils.computeChecksum(buffer, 2, 14);
        return buffer;
    }

    /**
     * loginRtc passes this to joinChannel.
     */
    public final int getRetryLimit() {
        return 100;
    }

    /**
     * Sends a text command to the camera over the message link. result gets (true, false) when
     * the link is not up, else (false, whether the send went out).
     */
    public final void callCustomCmd(String command, Function2<? super Boolean, ? super Boolean, Unit> result) {
        if (!isRtmSessionReady()) {
            result.invoke(true, false);
            return;
        }
        // The command goes out as its UTF-8 bytes inside a NORMAL_MESSAGE packet, so it gets a
        // type byte and the next sequence number.
        sendMessage(MessageType.NORMAL_MESSAGE, command.getBytes(java.nio.charset.StandardCharsets.UTF_8),
                sent -> result.invoke(false, (Boolean) sent));
    }

    // 重置状态并释放对应通道的客户端
    /*
        参数:
            type: 通道类型
     */
    @Override
    public void reset(ChannelType type) {
        Intrinsics.checkNotNullParameter(type, "mode");
        this.rtcChannelName = "";
        this.rtmChannelName = "";
        this.rtmAppUid = "";
        this.rtmCamUid = "";
        this.remoteSn = null;
        this.droneSn = null;
        // Starting again at 0 means the next RTM packet carries sequence 1.
        this.sequence = 0;
        this.currentMsgType = MessageType.REQUEST_RESET_SEQ;
        this.enabled = false;
        this.rtmEnabled = false;
        // TOPIC only releases the stream and keeps the RTM client logged in. ALL and any other
        // value release both clients. subscribed, connectionState and the other connection flags
        // are not changed here.
        switch (type) {
            case RTM:
                releaseRtm();
                break;
            case RTC:
                releaseRtc();
                break;
            case TOPIC:
                pauseRtm();
                break;
            case ALL:
            default:
                releaseRtc();
                releaseRtm();
                break;
        }
    }
}
