/*
 * Singleton link manager that wraps one engine, chosen at construction, and forwards connection,
 * sending and release to it. On each engine connection it creates a CameraLink parser, feeds it
 * received bytes, and takes decoded packets through packetListener. That listener logs each packet
 * by message type and runs it through handleIncomingPacket. handleIncomingPacket queues resync
 * commands through KeyCommandSender, updates the A4gLinkManager link flags, and moves connectState
 * between RC_CONNECT and FLIGHT_CONNECT. Packets it accepts go to stateListener. init must run
 * first, because only then do connect and disconnect events reach the manager; those events also
 * initialise or clear the shared data holders.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.Lazy;

import android.content.Context;

import com.zenlenix.log.LogUtil;
import com.torrelin.protocol.data.bean.VideoPacket;
import com.torrelin.protocol.data.send.entity.CameraDateTime;
import com.torrelin.protocol.data.send.entity.RemoterSyncBean;
import com.torrelin.protocol.usb.AOAEngine;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 将USB/AOA连接、数据解析与状态分发整合为统一的连接管理入口。
 */
public final class UsbLinkManager extends UsbEngine {

    /**
     * Chosen once, when the instance is built: SocketEngine when isUsbMode is true, AOAEngine
     * otherwise. A later flag change does not swap it, and every engine operation below goes
     * through this field.
     */
    public final UsbEngine engine = (FeatureFlags.INSTANCE.isUsbMode())
            ? new SocketEngine() : new AOAEngine();
    /** Told of the link's transfer statistics; the debug panel shows them. */
    public Function1<Statistics, Object> socketOnMain;
    /**
     * The logging of camera log packets runs through this counter's runLimited, and its count is
     * printed in each message; droneSpeedCounter does the same for flight log packets.
     */
    public final SpeedCounter cameraSpeedCounter = new SpeedCounter(1000L);
    public final SpeedCounter droneSpeedCounter = new SpeedCounter(1000L);
    /**
     * Starts at DISCONNECT. onConnected moves it to RC_CONNECT, a live FlightRevAllParams moves it
     * to FLIGHT_CONNECT, and losing flight control drops it back to RC_CONNECT. onDisconnected
     * returns it to DISCONNECT.
     */
    public ConnectState connectState = ConnectState.DISCONNECT;
    /**
     * Serial number of the last heartbeat accepted. Heartbeats with a nonzero serial at or below
     * it are rejected, and each setConnectState sets it back to 0.
     */
    public int frameLimit;
    /**
     * Parser for the current connection. It is null before onConnected and after onDisconnected,
     * so every use checks for null.
     */
    public CameraLink cameraLink;
    public final StateDispatcher stateListener = new StateDispatcher();
    /** Run once the remote controller's link is up (see setOnReady). */
    public Function0<Unit> onReady;
    /**
     * Activated when the drone is first seen connected; reset when flight control is lost or the
     * link disconnects.
     */
    public final FlightDataPool flightDataPool = new FlightDataPool();

    /**
     * Given to each new CameraLink in onConnected, so every decoded packet from the link arrives
     * here.
     */
    public final PacketHandler packetListener = new PacketHandler() {
        @Override
        public void onRawData(byte[] data) {
            Intrinsics.checkNotNullParameter(data, "data");
            // Data the parser produces for sending goes back out through sendRaw, which drops it
            // while the engine is not connected.
            UsbLinkManager.this.sendRaw(data);
        }

        @Override
        public void onVideoPacket(VideoPacket data) {
            Intrinsics.checkNotNullParameter(data, "data");
            // Video packets skip handleIncomingPacket and reach the dispatcher without any state
            // check.
            UsbLinkManager.getStateListenerOf(UsbLinkManager.this).dispatchVideo(data);
        }

        @Override
        public void onPacket(byte msgType, short subId, BasePacket packet, ConnectionMode mode) {
            Intrinsics.checkNotNullParameter(packet, "baseRevData");
            Intrinsics.checkNotNullParameter(mode, "mode");

            // Logging only. Log packets are printed through the throttling counters, and one
            // frequent packet type per branch is not printed at all. An A4G mode is labelled 4G,
            // and any other mode RC.
            if (msgType == 0x05) {
                // 相机数据
                if (packet instanceof CameraLog) {
                    cameraSpeedCounter.runLimited(() -> {
                        LogUtil.error("收到相机日志：" + packet + ", num=" + cameraSpeedCounter.getCount());
                        return Unit.INSTANCE;
                    });
                } else if (!(packet instanceof CamRevAeMode)) {
                    LogUtil.error("收到相机消息：link:" + (mode == ConnectionMode.A4G ? "4G" : "RC") + ", " + packet);
                }
            } else if (msgType == 0x21) {
                // 飞控数据
                if (packet instanceof FlightLog) {
                    droneSpeedCounter.runLimited(() -> {
                        LogUtil.error("收到飞控日志：" + packet + ", num=" + droneSpeedCounter.getCount());
                        return Unit.INSTANCE;
                    });
                } else if (!(packet instanceof FlightRevGeoData)) {
                    LogUtil.error("收到飞控消息：link:" + (mode == ConnectionMode.A4G ? "4G" : "RC") + ", " + packet);
                }
            } else if (msgType == 0x31) {
                // 图传数据
                String tag = packet.getClass().getSimpleName();
                Intrinsics.checkNotNullExpressionValue(tag, "getSimpleName(...)");
                LogUtil.errorWithTag(tag, "收到图传消息：" + packet);
            } else if (msgType == 0x41) {
                // 遥控器数据
                if (!(packet instanceof RcPacket)) {
                    LogUtil.error("收到遥控消息：" + packet);
                }
            }

            // Every packet is logged above, but it is dispatched only when handleIncomingPacket
            // returns true. That call also runs the sync and state side effects for the packet.
            if (UsbLinkManager.shouldHandle(UsbLinkManager.this, packet)) {
                UsbLinkManager.getStateListenerOf(UsbLinkManager.this).dispatchPacket(msgType, subId, packet);
            }
        }
    };

    public final Statistics statistics = new Statistics(0, 0.0f, 0);

    public UsbLinkManager() {
    }

    /**
     * The marker is ignored; UsbLinkManagerFactory passes null.
     */
    public UsbLinkManager(DefaultConstructorMarker marker) {
        this();
    }

    /**
     * 判断数据池中最近一次数据是否可用。
     *
     * @return 缓存数据存在且仍然活跃则返回 true
     */
    public final boolean hasLiveRemoteData() {
        // False both when no data is cached and when the cached data is no longer alive.
        BasePacket latest = ParamHolder.INSTANCE.getLatestData();
        return latest != null && latest.isAlive();
    }

    /**
     * 重置相机数据池。
     */
    public final void resetCameraPool() {
        LogUtil.errorWithCaller("UsbLinkManager 重置相机数据池");
        DeviceManager.INSTANCE.reset();
    }

    /**
     * 重置飞控数据池。
     */
    public final void resetDronePool() {
        LogUtil.errorWithCaller("UsbLinkManager 重置飞控数据池");
        // The drone pool spans two holders, and both are reset together; the camera pool is the
        // device manager alone.
        DeviceHolder.INSTANCE.reset();
        ParamHolder.INSTANCE.reset();
    }

    public final void setSocket(Function1<Statistics, Object> function1) {
        socketOnMain = function1;
    }

    public final void setSocketConnected(boolean z) {
        LogUtil.errorWithTag("UsbLinkManager", "setSocket2 " + z);
            // Has effect only in USB mode with a SocketEngine; in any other case the call only
            // logs.
            if (FeatureFlags.INSTANCE.isUsbMode()) {
                UsbEngine usbEngine = engine;
                if (usbEngine instanceof SocketEngine) {
                    ((SocketEngine) usbEngine).setSocketConnected(z);
                }
            }
    }

    /**
     * 设置当前连接状态，并在未连接飞行器时重置链路状态标志。
     */
    public final void setConnectState(ConnectState connectState) {
        Intrinsics.checkNotNullParameter(connectState, "state");
        // Zeroing the limit lets the next heartbeat through, whatever its serial number.
        frameLimit = 0;
        this.connectState = connectState;

        // Any state but FLIGHT_CONNECT, including RC_CONNECT, clears the RTC, RTM, subscription
        // and quality flags; a promotion to FLIGHT_CONNECT leaves them untouched.
        if (connectState != ConnectState.FLIGHT_CONNECT) {
            A4gLinkManager.Companion companion = A4gLinkManager.companion;
            companion.get().setRtcReady(false);
            companion.get().setRtcConnected(false);
            companion.get().setRtmConnected(false);
            companion.get().setConnectionState(NetworkQuality.NOTH);
            companion.get().setSubscribed(false);
        }
        // Listeners are told last, so they already see the new state, the zeroed limit and the
        // cleared flags.
        stateListener.onConnectStateChanged(this.connectState);
    }

    @Override
    public void onForegroundChanged(boolean isForeground) {
        // The engine hears of the change first. Going to the background disconnects only outside
        // USB mode, so a socket link stays up.
        engine.onForegroundChanged(isForeground);
        if (!isForeground) {
            LogUtil.error("进入后台 断开连接");
            if (!FeatureFlags.INSTANCE.isUsbMode()) {
                disconnect();
            }
        } else {
            LogUtil.error("进入前台");
        }
    }

    @Override
    public boolean isConnected() {
        // Reports the engine's physical link, not connectState; the two differ, for example, while
        // RC_CONNECT waits for the drone.
        return engine.isConnected();
    }

    // 启动底层 USB/AOA 引擎并注册状态回调。
    @Override
    public void init(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Lets onForegroundChanged receive foreground changes; release removes it again.
        ActivityProvider.INSTANCE.addActiveCallback(this);
        // The listener is set before engine.init runs, so it is already in place for any event the
        // engine raises.
        setUsbConnectListener(new UsbConnectListener() {
            @Override
            public void onDisconnected() {
                // 清理相机链路并重置状态
                CameraLink cameraLink = getCameraLink(UsbLinkManager.this);
                // The packet listener is detached before release, so nothing the link emits while
                // it is releasing reaches packetListener.
                if (cameraLink != null) {
                    cameraLink.setPacketListener(null);
                }
                CameraLink cameraLink2 = getCameraLink(UsbLinkManager.this);
                if (cameraLink2 != null) {
                    cameraLink2.release();
                }
                // The link is dropped and the pools are cleared before DISCONNECT is announced, so
                // listeners never see a stale link or stale data.
                setCameraLink(UsbLinkManager.this, null);
                UsbLinkManager.clearPools(UsbLinkManager.this);
                getFlightDataPool(UsbLinkManager.this).reset();
                setConnectState(ConnectState.DISCONNECT);
            }

            @Override
            public void onBytesReceived(ByteSlice2 revBytes) {
                Intrinsics.checkNotNullParameter(revBytes, "revBytes");
                CameraLink cameraLink = getCameraLink(UsbLinkManager.this);
                // Bytes that arrive while there is no link, before onConnected or after a
                // disconnect, are dropped.
                if (cameraLink != null) {
                    cameraLink.feed(revBytes);
                }
            }

            @Override
            public void onConnected() {
                // A new parser is made on every connection: UsbDataParser in USB mode, AoaParser
                // otherwise. It is started before the listener is attached.
                setCameraLink(UsbLinkManager.this, FeatureFlags.INSTANCE.isUsbMode() ? new UsbDataParser() : new AoaParser());
                CameraLink cameraLink = getCameraLink(UsbLinkManager.this);
                if (cameraLink != null) {
                    cameraLink.start();
                }
                CameraLink cameraLink2 = getCameraLink(UsbLinkManager.this);
                if (cameraLink2 != null) {
                    cameraLink2.setPacketListener(getPacketListener());
                }
                // The pools are initialised before RC_CONNECT is announced, so listeners reacting
                // to the state find them ready.
                UsbLinkManager.initPools(UsbLinkManager.this);
                LogUtil.errorWithCaller("UsbLinkManager 遥控器已连接");
                setConnectState(ConnectState.RC_CONNECT);
                // onReady runs on every connection, not only the first one.
                if (onReady != null) {
                    onReady.invoke();
                }
            }
        });
        engine.init(context);
    }

    /** Runs [callback] when the link is ready, at once if it already is. */
    public final void setOnReady(Function0<Unit> callback) {
        // The callback is kept for later connections and also runs at once if the engine is
        // already connected, so it can run twice: now and again on a reconnect.
        onReady = callback;
        if (isConnected()) {
            callback.invoke();
        }
    }

    @Override
    public void setDisconnectCallback(Function0 disconnectCallback) {
        engine.setDisconnectCallback(disconnectCallback);
    }

    // 主动断开 USB 连接。
    @Override
    public void disconnect() {
        engine.disconnect();
    }

    // 转发待发送的包内容并做连接检查。
    @Override
    public void sendData(byte[] data) {
        Intrinsics.checkNotNullParameter(data, "data");
        // Data sent while the engine is not connected is dropped silently, with no error and no
        // queueing.
        if (engine.isConnected()) {
            engine.sendData(data);
        }
    }

    // 发送原始字节；仅在物理链路已连接时生效。
    @Override
    public void sendRaw(byte[] data) {
        Intrinsics.checkNotNullParameter(data, "data");
        if (engine.isConnected()) {
            engine.sendRaw(data);
        }
    }

    /** The active engine, as the output that FrameSender writes to. */
    public final UsbEngine getOutput() {
        // Writes to the returned engine go straight to it, without the isConnected check that
        // sendData and sendRaw make.
        return engine;
    }

    /** KeyCommandSender's priority queue: ahead of everything queued normally. */
    public final void sendPriority(byte[] data) {
        // These wrappers differ only in the engine path they take: sendPriority, send and write
        // use sendRaw, and sendNormal uses sendData. Both paths drop data while the engine is
        // disconnected.
        sendRaw(data);
    }

    /** KeyCommandSender's normal queue. */
    public final void sendNormal(byte[] data) {
        sendData(data);
    }

    /** A packet built by PacketBuilder.sendUsbPacket, sent ahead of the queued ones. */
    public final void send(byte[] data) {
        sendRaw(data);
    }

    /** A flow-controlled frame from FlowControllerManager, sent ahead of the queued ones. */
    public final void write(byte[] data) {
        sendRaw(data);
    }

    // 释放底层引擎并移除自身的活跃回调。
    @Override
    public void release() {
        // The engine is released first, then the foreground callback that init registered is
        // removed.
        engine.release();
        ActivityProvider.INSTANCE.removeActiveCallback(this);
    }

    @Override
    public void setUsbConnectListener(UsbConnectListener usbConnectListener) {
        Intrinsics.checkNotNullParameter(usbConnectListener, "usbConnectListener");
        // init passes its own connection listener through here to the engine.
        engine.setUsbConnectListener(usbConnectListener);
    }

    /**
     * Returns false only for a heartbeat whose serial is stale; any other packet, including types
     * it does not handle, returns true and is dispatched. A connection-state packet drives resync:
     * for each cached packet that has gone stale, a matching request is queued.
     */
    public final boolean handleIncomingPacket(BasePacket packet) {
        boolean z;
        if (packet instanceof FpvRevConnectState) {
            // A request is sent only when a cached packet exists but has expired; a packet that
            // was never received sends nothing here.
            BasePacket packet2 = StatusHolder.INSTANCE.getPacket((short) 5888);
            if (packet2 != null && !packet2.isAlive()) {
                KeyCommandSender.companion.get().setOrClear(CameraCommands.INSTANCE.getSyncImageVersion(), null);
                LogUtil.errorWithCaller("UsbLinkManager 发送同步图传指令");
            }
            BasePacket packet3 = RemoterHolder.INSTANCE.getPacket((short) 4400);
            if (packet3 != null && !packet3.isAlive()) {
                RemoterSyncBean remoterSyncBean = new RemoterSyncBean();
                remoterSyncBean.update();
                KeyCommandSender.companion.get().setOrClear(RemoterCommands.INSTANCE.getSyncKey(), remoterSyncBean);
                LogUtil.errorWithCaller("UsbLinkManager 发送同步遥控器指令" + remoterSyncBean);
            }
            FpvRevConnectState fpvRevConnectState = (FpvRevConnectState) packet;
            // Full parameters are requested while flight control or the 4G link is up and the
            // state is not yet FLIGHT_CONNECT or the parameter data is stale. So at RC_CONNECT the
            // request repeats with each state packet until FlightRevAllParams promotes the state.
            if ((fpvRevConnectState.isFlightControlConnected() || A4gLinkManager.companion.get().isEnabled())
                    && (!isFlightConnected() || !hasLiveRemoteData())) {
                KeyCommandSender companion = KeyCommandSender.companion.get();
                CommandCatalog commandCatalog = CommandCatalog.INSTANCE;
                companion.setValue(commandCatalog.getSub0(), CommandValue.GET_ALL_PARAMS);
                LogUtil.errorWithCaller("UsbLinkManager 发送同步飞控指令：" + KeyCommandSender.companion.get().encodeToHex(commandCatalog.getSub0(), CommandValue.GET_ALL_PARAMS));
            }
            // Settings are requested only once the state is FLIGHT_CONNECT and a cached settings
            // packet has expired.
            if ((fpvRevConnectState.isFlightControlConnected() || A4gLinkManager.companion.get().isEnabled()) && isFlightConnected()) {
                BasePacket packet4 = DeviceHolder.INSTANCE.getSettingsPacket();
                if (packet4 != null && !packet4.isAlive()) {
                    KeyCommandSender companion2 = KeyCommandSender.companion.get();
                    CommandCatalog commandCatalog2 = CommandCatalog.INSTANCE;
                    companion2.setValue(commandCatalog2.getSub2(), CommandValue.GET_SETTING);
                    LogUtil.errorWithCaller("UsbLinkManager 发送同步飞控设置：" + KeyCommandSender.companion.get().encodeToHex(commandCatalog2.getSub2(), CommandValue.GET_SETTING));
                }
            }
            if (isFlightConnected()) {
                BasePacket packet5 = DeviceManager.INSTANCE.getCameraPacket();
                if (packet5 != null && !packet5.isAlive()) {
                    KeyCommandSender.companion.get().resetKey(CameraCommands2.INSTANCE.getAutoFocusCommand());
                    LogUtil.errorWithCaller("UsbLinkManager 发送同步相机指令");
                }
            }
            // The camera time is sent only while the camera packet is alive and the device
            // manager's packet at key 85 exists but has expired.
            BasePacket packet6 = DeviceManager.INSTANCE.getCameraPacket();
            if (packet6 != null && packet6.isAlive()) {
                BasePacket packet7 = DeviceManager.INSTANCE.getPacket((byte) 85);
                if (packet7 != null && !packet7.isAlive()) {
                    CameraDateTime cameraDateTime = new CameraDateTime();
                    cameraDateTime.update();
                    KeyCommandSender.companion.get().sendValue(CameraCommands2.INSTANCE.getSetCameraTimeCommand(), cameraDateTime);
                    LogUtil.errorWithCaller("UsbLinkManager 发送同步相机时间指令 time:" + cameraDateTime);
                }
            }
            if (isFlightConnected()) {
                BasePacket packet8 = DeviceHolder.INSTANCE.getActivationPacket();
                // Unlike the checks above, a missing activation packet also triggers the request.
                if (packet8 == null || !packet8.isAlive()) {
                    KeyCommandSender companion3 = KeyCommandSender.companion.get();
                    CommandCatalog commandCatalog3 = CommandCatalog.INSTANCE;
                    EventTracker.CommandDispatcher.send(companion3, commandCatalog3.getSub14(), null, 2, null);
                    LogUtil.errorWithCaller("UsbLinkManager 发送获取飞机激活状态信息：" + KeyCommandSender.companion.get().encodeToHex(commandCatalog3.getSub14(), null));
                }
            }

            // The drone counts as lost only while the state is FLIGHT_CONNECT, flight control is
            // reported down, and RTM is not enabled.
            z = !fpvRevConnectState.isFlightControlConnected() && !A4gLinkManager.companion.get().isRtmEnabled() && connectState == ConnectState.FLIGHT_CONNECT;

            if (z) {
                LogUtil.errorWithCaller("UsbLinkManager 飞行器断开连接");
                flightDataPool.reset();
                resetDronePool();
                // The link is stopped before the camera pool is reset and restarted after it, so
                // the reset happens while the parser is stopped; setConnectState then demotes to
                // RC_CONNECT and clears the link flags.
                CameraLink cameraLink = this.cameraLink;
                if (cameraLink != null) {
                    cameraLink.stop();
                }
                resetCameraPool();
                CameraLink cameraLink2 = this.cameraLink;
                if (cameraLink2 != null) {
                    cameraLink2.restart();
                }
                setConnectState(ConnectState.RC_CONNECT);
            }
        } else if (!(packet instanceof CamRevAllParams)) {
            if (packet instanceof CamRevHeartbeatNotify) {
                CamRevHeartbeatNotify camRevHeartbeatNotify = (CamRevHeartbeatNotify) packet;

                // Serial 0 is always accepted. Otherwise the serial must exceed frameLimit: with
                // frameLimit 7, serials 7 and 5 return false, and serial 8 is processed and
                // becomes the new limit.
                if (camRevHeartbeatNotify.getSerialNumber() != 0 && frameLimit >= camRevHeartbeatNotify.getSerialNumber()) {
                    return false;
                }

                A4gLinkManager.Companion companion4 = A4gLinkManager.companion;
                companion4.get().setRtcReady(camRevHeartbeatNotify.isFourGAccessed());
                companion4.get().setRtcConnected(camRevHeartbeatNotify.isFourGAvailable());

                // When the heartbeat's 4G state differs from the stored flag, the SIM-card-type
                // command is sent once before the flag is flipped and once after it.
                if (companion4.get().isEnabled() != camRevHeartbeatNotify.isFourGConnected()) {
                    LogUtil.errorWithCaller("UsbLinkManager 链路切换，请求IDR帧");
                    KeyCommandSender companion5 = KeyCommandSender.companion.get();
                    CameraCommands2 cameraCommands2 = CameraCommands2.INSTANCE;
                    EventTracker.CommandDispatcher.send(companion5, cameraCommands2.getSimCardTypeCommand(), null, 2, null);
                    companion4.get().setEnabled(camRevHeartbeatNotify.isFourGConnected());
                    EventTracker.CommandDispatcher.send(KeyCommandSender.companion.get(), cameraCommands2.getSimCardTypeCommand(), null, 2, null);
                }
                companion4.get().setRtmEnabled(camRevHeartbeatNotify.isPreviouslyConnected());
                frameLimit = camRevHeartbeatNotify.getSerialNumber();
            } else if (packet instanceof FlightRevAllParams) {
                BasePacket packet9 = DeviceHolder.INSTANCE.getFlightPacket();
                // The state is promoted only when the cached flight packet is alive and the drone
                // is not already connected, so repeated parameter packets do not notify again.
                if (packet9 != null && packet9.isAlive() && !isFlightConnected()) {
                    ConnectState connectState2 = ConnectState.FLIGHT_CONNECT;//获取飞机参数表示飞行器已经连接；
                    LogUtil.errorWithTag("UsbLinkManager", "ConnectState=" + connectState2);
                    LogUtil.errorWithCaller("UsbLinkManager 飞行器已连接");
                    setConnectState(connectState2);
                    flightDataPool.activate();
                }
            } else if (packet instanceof RemoteControllerInfo) {
                // The controller's report: kept (and handed to RemoteControllerManager) as it arrives, before the
                // drone's parameters that follow it are handled.
                RemoteControllerHolder.set((RemoteControllerInfo) packet);
            }
        }
        // CamRevAllParams and unrecognised packet types reach this point without any change and
        // are dispatched.
        return true;
    }

    public final void clearDataPools() {
        // Clears all six holders on disconnect; initDataPools is its counterpart on connect.
        LogUtil.errorWithCaller("UsbLinkManager 清空数据池");
        DeviceManager.INSTANCE.clear();
        ParamHolder.INSTANCE.clear();
        DeviceHolder.INSTANCE.clear();
        StatusHolder.INSTANCE.clear();
        ConfigHolder.INSTANCE.clear();
        RemoterHolder.INSTANCE.clear();
    }

    public final StateDispatcher getStateListener() {
        return stateListener;
    }

    public final ConnectState getConnectState() {
        return connectState;
    }

    public final PacketHandler getPacketListener() {
        return packetListener;
    }

    public final void initDataPools() {
        LogUtil.errorWithCaller("UsbLinkManager 初始化数据池");
        DeviceManager.INSTANCE.init();
        ParamHolder.INSTANCE.init();
        DeviceHolder.INSTANCE.init();
        StatusHolder.INSTANCE.init();
        ConfigHolder.INSTANCE.init();
        RemoterHolder.INSTANCE.init();
    }

    public final boolean isFlightConnected() {
        return connectState == ConnectState.FLIGHT_CONNECT;
    }

    /**
     * Value holder compared field by field. Speed goes through Float.compare, so NaN equals NaN
     * while 0.0f and -0.0f differ.
     */
    public static final class Statistics {
        public long currentPkgSize;
        public float speed;
        public long totalPkgSize;

        public Statistics(long currentPkgSize, float speed, long totalPkgSize) {
            this.currentPkgSize = currentPkgSize;
            this.speed = speed;
            this.totalPkgSize = totalPkgSize;
        }

        public final long getCurrentPkgSize() {
            return currentPkgSize;
        }

        public final float getSpeed() {
            return speed;
        }

        public final long getTotalPkgSize() {
            return totalPkgSize;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof Statistics)) {
                return false;
            }
            Statistics statistics = (Statistics) other;
            return currentPkgSize == statistics.currentPkgSize &&
                   Float.compare(speed, statistics.speed) == 0 &&
                   totalPkgSize == statistics.totalPkgSize;
        }

        @Override
        public int hashCode() {
            // Combines the same three fields with the multiplier 31, consistent with equals.
            return (((Long.hashCode(currentPkgSize) * 31) + Float.hashCode(speed)) * 31) + Long.hashCode(totalPkgSize);
        }

        @Override
        public String toString() {
            return "Statistics(currentPkgSize=" + currentPkgSize + ", speed=" + speed + ", totalPkgSize=" + totalPkgSize + ")";
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Returns the same lazily built manager as the static getInstance.
         */
        public final UsbLinkManager getInstance() {
            return (UsbLinkManager) UsbLinkManager.getInstanceHolder().getValue();
        }
    }

    /**
     * Static fields initialise in order. The instance field calls getInstance, so it must stay
     * after instanceHolder; the first use of the class therefore builds the manager and its
     * engine.
     */
    public static final Companion companion = new Companion(null);

    /**
     * Holds the single manager that getInstance returns, built by UsbLinkManagerFactory.invoke.
     */
    private static final Lazy instanceHolder = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED,
            UsbLinkManagerFactory.INSTANCE);

    /** The manager itself, for Kotlin callers; built when the class is first used. */
    public static final UsbLinkManager instance = getInstance();

    public static UsbLinkManager getInstance() {
        return (UsbLinkManager) instanceHolder.getValue();
    }

    public static final Lazy getInstanceHolder() {
        return instanceHolder;
    }

    /**
     * Static accessors that take the manager as an argument; the anonymous listeners above reach
     * its link, pools and dispatcher through them.
     */
    public static final CameraLink getCameraLink(UsbLinkManager usbLinkManager) {
        return usbLinkManager.cameraLink;
    }
    public static final void initPools(UsbLinkManager usbLinkManager) {
        usbLinkManager.initDataPools();
    }

    public static final void setCameraLink(UsbLinkManager usbLinkManager,
                                            CameraLink cameraLink) {
        usbLinkManager.cameraLink = cameraLink;
    }
    /**
     * The filter that onPacket uses; it runs handleIncomingPacket with all of its side effects.
     */
    public static final boolean shouldHandle(UsbLinkManager usbLinkManager, BasePacket basePacket) {
        return usbLinkManager.handleIncomingPacket(basePacket);
    }

    public static final void clearPools(UsbLinkManager usbLinkManager) {
        usbLinkManager.clearDataPools();
    }


    public static final FlightDataPool getFlightDataPool(UsbLinkManager usbLinkManager) {
        return usbLinkManager.flightDataPool;
    }

    public static final StateDispatcher getStateListenerOf(UsbLinkManager usbLinkManager) {
        return usbLinkManager.stateListener;
    }

    public static final SpeedCounter getCameraSpeedCounter(UsbLinkManager usbLinkManager) {
        return usbLinkManager.cameraSpeedCounter;
    }

    public static final SpeedCounter getDroneSpeedCounter(UsbLinkManager usbLinkManager) {
        return usbLinkManager.droneSpeedCounter;
    }
}
