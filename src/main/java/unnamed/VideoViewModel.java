/*
 * Takes incoming video packets, stamps and measures them, and feeds them to a decoder player. The
 * player's kind is chosen per packet from the codec and from decodeConfig. onVideoPacket hands
 * each packet to the synchronized processPacket, which runs a fixed chain of steps: preview and
 * recording flags, input stats, timestamp, the decodeEnabled gate, drop count, interval, size,
 * dump and bitrate checks, player selection through setPlayer, the link check, player.add, then
 * frame-order and SPS checks. Results leave through DistinctLiveData fields and optional Kotlin
 * function listeners that callers set beforehand. Packets are decoded only after enableDecoding or
 * enableDecodingWithThreads. The render view must be bound with bindRenderView to receive frames.
 * The class also holds LiveData used by the map and video screens.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.lifecycle.ViewModel;

import com.zenlenix.log.LogUtil;
import com.torrelin.atom.bean.DecodeConfig;
import com.torrelin.atom.bean.VideoInputInfo;
import com.torrelin.protocol.data.bean.VideoPacket;
import com.drasano.decoder.listener.OnPlayerEventListener;
import com.drasano.decoder.player.BasePlayer;
import com.drasano.decoder.player.FFSoft264Player;
import com.drasano.decoder.player.FFSoft265Player;
import com.drasano.decoder.player.HwH264Player;
import com.drasano.decoder.player.HwH265Player;
import com.drasano.enums.DecoderType;
import com.drasano.enums.RenderType;
import com.drasano.render.MainRenderView;
import com.drasano.sc.FrameworkCommController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import lombok.SneakyThrows;

/**
 * As the VideoPacketListener, every delivered packet goes straight into processPacket.
 */
public final class VideoViewModel extends ViewModel implements VideoPacketListener {

    /**
     * Starts false, so packets are only measured and timestamped until an enable method sets it.
     * releaseDecoder clears it again. The enable methods do not hold the object lock, so the
     * atomic flag is what lets processPacket see their change.
     */
    public final AtomicBoolean decodeEnabled = new AtomicBoolean(false);
    /**
     * Final, but assigned in the instance initializer below with a default of 30. processPacket
     * copies its value onto USB packets.
     */
    public final DistinctLiveData previewFpsState;
    /**
     * One input record. time is the milliseconds since the previous packet arrived, and dataSize
     * is that packet's byte length. Two records are equal only when both fields match.
     */
    public static final class DataInfo {

        public final long time;
        public final int dataSize;

        public DataInfo(long time, int dataSize) {
            this.time = time;
            this.dataSize = dataSize;
        }

        public final int getDataSize() {
            return this.dataSize;
        }

        public final long getTime() {
            return this.time;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof DataInfo)) {
                return false;
            }
            DataInfo that = (DataInfo) other;
            if (this.time != that.time) {
                return false;
            }
            return this.dataSize == that.dataSize;
        }

        @Override
        public int hashCode() {
            // Mixes both fields as 31 * hash(time) + hash(dataSize), which keeps it consistent
            // with equals.
            return Long.hashCode(this.time) * 31 + Integer.hashCode(this.dataSize);
        }

        @Override
        public String toString() {
            return "DataInfo(time=" + this.time + ", dataSize=" + this.dataSize + ")";
        }
    }


    public final String tag = "liveview-VideoViewModel";

    public final DistinctLiveData videoState = new DistinctLiveData(FragmentType.VIDEO_FRAGMENT);

    /**
     * Gets each decodable packet's key-frame flag through postValue, which LiveData accepts from
     * any thread.
     */
    public final DistinctLiveData<Boolean> intraFrameState = new DistinctLiveData<>();


    /**
     * These three are filled from PreferenceStore in the initializer below, and a missing key
     * reads as true.
     */
    public final DistinctLiveData<Boolean> showArHomeState = new DistinctLiveData();
    public final DistinctLiveData<Boolean> showArPathState = new DistinctLiveData();
    public final DistinctLiveData<Boolean> showArShadowState = new DistinctLiveData();

    public final DistinctLiveData liveStatusState = new DistinctLiveData();

    public final DistinctLiveData errorState = new DistinctLiveData();

    public final DistinctLiveData resolutionState = new DistinctLiveData();
    {
        Integer defaultFps = 30;
        previewFpsState = new DistinctLiveData(defaultFps);
        PreferenceStore.PreferenceStoreFactory store = PreferenceStore.Companion;
        showArHomeState.setValue(store.getInstance().getBoolean("key_show_ar_home", true));
        showArPathState.setValue(store.getInstance().getBoolean("key_show_ar_path", true));
        showArShadowState.setValue(store.getInstance().getBoolean("key_show_ar_shadow", true));
    }

    /**
     * The decoder that receives packets. setPlayer replaces it, releaseDecoder and
     * onDecoderReleased null it, and a null player is rebuilt by the next decodable packet.
     */
    public BasePlayer player;
    /**
     * Holds the player waiting for the current one's release to finish. Each later setPlayer call
     * during that release overwrites it, so only the newest one is started. It is volatile because
     * the release callback reads and clears it.
     */
    private volatile BasePlayer pendingPlayer;
    /**
     * Passed only to the software players. The hardware players take the render type instead.
     */
    public int decodeThreads = 1;
    /**
     * Set by each packet's codec, false for H.265. It is reported to playerStartListener and
     * bitrateListener.
     */
    public boolean h264Mode = true;
    /**
     * Hardware decoding by default. The render type is YUV or SURFACE depending on FeatureFlags.
     */
    public DecodeConfig decodeConfig = FeatureFlags.INSTANCE.useYuvRender() ? new DecodeConfig(DecoderType.HARD_DECODER, RenderType.YUV) : new DecodeConfig(DecoderType.HARD_DECODER, RenderType.SURFACE);

    /**
     * A weak reference, so the view can be collected; every use checks get() for null. It is set
     * even when no player exists, so a player created later still gets bound.
     */
    public WeakReference renderViewRef;
    /**
     * Wall-clock milliseconds of the previous packet. A value of 0 means no packet has arrived
     * yet.
     */
    public long lastTimestamp;

    /**
     * Number of decodable packets still to skip. It counts down in consumeDropCount.
     */
    public int dropCount;
    /**
     * The previous packet that reached decoding. Only checkFrameOrder sets it, and
     * checkHwSizeChange compares against it.
     */
    public VideoPacket lastPacket;
    public int lostFrameCount;

    /**
     * lastFrameTime is 0 until the first packet passes the decode gates. slowFrameCount only ever
     * grows.
     */
    public long lastFrameTime;
    public int slowFrameCount;

    /**
     * While this is non-null, dumpPacket appends each decodable packet's raw bytes to it.
     */
    public FileOutputStream dumpStream;


    /**
     * Null until the first packet arrives, so that first packet always fires sizeChangeListener.
     */
    public Integer lastWidth;
    public Integer lastHeight;
    /**
     * Byte total and start time of the current bitrate window, which is about one second long.
     */
    public int bytesInWindow;
    public long bitrateWindowStart;
    /**
     * Set at the end of every processPacket call that gets past the gates, including packets with
     * no frame type.
     */
    public VideoPacket lastDecodedPacket;
    public Function1 playerStartListener;
    public Function0 initErrorListener;
    public Function0 spsListener;
    public Function0 flushListener;

    public Function0 chainSwitchListener;
    /**
     * Which link the decoder currently accepts, read from A4gLinkManager at construction.
     * checkChainSwitch changes it only when a key frame arrives on the other link.
     */
    public boolean is4gChain = A4gLinkManager.getInstance().isEnabled();


    /**
     * Listener arguments: inputInfoListener gets a VideoInputInfo. spsTimeListener gets (size,
     * interval ms), slowFrameListener gets (size, interval ms, slow count), and lostFrameListener
     * gets the running lost count. bitrateListener gets (kbps, h264Mode, hard decoding), and
     * sizeChangeListener gets (width, height).
     */
    public Function1 inputInfoListener;
    public Function2 spsTimeListener;
    public Function3 slowFrameListener;
    public Function1 lostFrameListener;

    public Function3 bitrateListener;
    public Function2 sizeChangeListener;

    /**
     * Passed to every player that processPacket creates, so player events come back through these
     * four handlers.
     */
    public final OnPlayerEventListener playerEventListener = new OnPlayerEventListener() {
        @Override
        public void onPlayerThreadStart() {
            Function1 rb = playerStartListener;
            if (rb != null) {
                rb.invoke(h264Mode);
            }
        }

        @Override
        public void onInitError() {
            LogUtil.error("liveView 硬解码报错 " + initErrorListener);
            // Stores in preferences that hardware decoding is unsupported, before telling
            // initErrorListener.
            PreferenceStore.Companion.getInstance().putValue("key_is_support_hard_decode", Boolean.FALSE);
            Function0 s1 = initErrorListener;
            if (s1 != null) {
                s1.invoke();
            }
        }

        @Override
        public void onDecodeTimeout() {
            LogUtil.error("liveview 硬解码超时 释放解码器");
            // Releases the player through the reset path, which nulls player once release
            // completes. The next decodable packet then fails the instanceof check and creates a
            // fresh player.
            VideoViewModel.resetDecoder$default(VideoViewModel.this, null, 1, null);
        }

        @Override
        public void onDecoderFlush() {
            LogUtil.error("liveview 解码器flush 请求IDR");
            Function0 t = flushListener;
            if (t != null) {
                t.invoke();
            }
        }
    };

    /**
     * One DataInfo per packet since the last report, gathered for every packet, whether or not
     * decoding is enabled. recordInputStats clears it once a report is made.
     */
    public final ArrayList inputRecords = new ArrayList<>();
    /**
     * Both timestamps start at construction, so the first record's time and the first report are
     * measured from then.
     */
    public long lastInputTime = System.currentTimeMillis();
    public long lastReportTime = System.currentTimeMillis();


    public final DistinctLiveData<Boolean> getIntraFrameState() {
        return intraFrameState;
    }

    public final DistinctLiveData getLiveStatusState() {
        return liveStatusState;
    }

    public final DistinctLiveData getErrorState() {
        return errorState;
    }

    public final DistinctLiveData getResolutionState() {
        return resolutionState;
    }

    public final DistinctLiveData<Boolean> getShowArHomeState() {
        return showArHomeState;
    }

    public final DistinctLiveData<Boolean> getShowArPathState() {
        return showArPathState;
    }

    public final DistinctLiveData<Boolean> getShowArShadowState() {
        return showArShadowState;
    }

    public final DistinctLiveData getPreviewFpsState() {
        return previewFpsState;
    }

    public final DistinctLiveData getVideoState() {
        return videoState;
    }

    public final String getTag() {
        return tag;
    }

    public final int getLostFrameCount() {
        return lostFrameCount;
    }

    public final Function1 getPlayerStartListener() {
        return playerStartListener;
    }

    public final Function0 getInitErrorListener() {
        return initErrorListener;
    }

    public final Function0 getFlushListener() {
        return flushListener;
    }


    /**
     * Synchronized like processPacket, so it never runs in the middle of a packet. It clears
     * decodeEnabled first, so later packets stop at the gate. player is nulled at once, before the
     * release callback runs, and that callback clears lastPacket and then calls resultListener.
     * With no player, resultListener runs at once; it must not be null either way.
     */
    public final synchronized void releaseDecoder(final Function0 resultListener) {
        LogUtil.error(tag + " 销毁解码器");
        decodeEnabled.set(false);
        if (player != null) {
            player.release(it -> VideoViewModel.resetLastPacket(this, resultListener, it));
        } else {
            resultListener.invoke();
        }
        player = null;
    }

    /**
     * The release result flag is ignored here.
     */
    public static final void resetLastPacket(VideoViewModel viewModel, Function0 resultListener, boolean it) {
        viewModel.lastPacket = null;
        resultListener.invoke();
    }

    /**
     * Unlike releaseDecoder, this leaves decodeEnabled set and nulls player only when release
     * completes, so decoding resumes with a new player on a later packet. With no player, nothing
     * happens and listener is never called.
     */
    public final void resetDecoderWithCallback(final Function0 listener) {
        LogUtil.error(tag + " 重置解码器");
        if (player != null) {
            player.release(it -> VideoViewModel.onDecoderReleased(this, listener, it));
        }
    }

    /**
     * When bit 0 of flags is set, the listener is replaced by null. Every caller in this class
     * passes 1.
     */
    public static void resetDecoder$default(VideoViewModel viewModel, Function0 listener, int flags, Object ignored) {
        viewModel.resetDecoderWithCallback((flags & 1) != 0 ? null : listener);
    }

    public static final void onDecoderReleased(VideoViewModel viewModel, Function0 listener, boolean it) {
        viewModel.player = null;
        if (listener != null) {
            listener.invoke();
        }
    }

    /**
     * Opens only once, so calls while a stream is open keep the first file. SneakyThrows lets a
     * failure to open the file escape as an unchecked exception.
     */
    @SneakyThrows
    public final void startDump(File file) {
        if (this.dumpStream == null) {
            this.dumpStream = new FileOutputStream(file);
        }
    }

    public final boolean hasDumpStream() {
        return this.dumpStream != null;
    }




    @Override
    public void onVideoPacket(VideoPacket packet) {
        processPacket(packet);
    }



    /**
     * The thread count affects only software players created after this call.
     */
    public final void enableDecodingWithThreads(int threads) {
        decodeThreads = threads;
        decodeEnabled.set(true);
    }

    // 开启解码
    public static void enableDecoding$default(VideoViewModel viewModel, int threads, int flags, Object ignored) {
        // Bit 0 of flags selects the default of one thread.
        viewModel.enableDecodingWithThreads((flags & 1) != 0 ? 1 : threads);
    }

    /**
     * processPacket compares the current player's class with this config on every decodable
     * packet. Changing from hardware to software decoding, or back, therefore swaps the player on
     * the next packet.
     */
    public final void setDecodeConfig(DecodeConfig decodeConfig) {
        this.decodeConfig = decodeConfig;
    }

    public final DecodeConfig getDecodeConfig() {
        return this.decodeConfig;
    }

    /**
     * The stream is closed before the field is cleared. If close throws, SneakyThrows propagates
     * the exception and dumpStream stays set.
     */
    @SneakyThrows
    public final void closeDump() {
        FileOutputStream fileOutputStream = this.dumpStream;
        if (fileOutputStream != null) {
            fileOutputStream.close();
            this.dumpStream = null;
        }
    }

    /**
     * The listener is called only when the view is still alive and the returned bitmap is
     * non-null. Otherwise it is never called.
     */
    public final void captureFrame(final ResultListener<Bitmap> simpleResultListener) {
        if (this.renderViewRef != null) {
            MainRenderView view = (MainRenderView) this.renderViewRef.get();
            if (view != null) {
                view.getCurrentFrame(it -> VideoViewModel.deliverBitmap(simpleResultListener, it));
            }
        }

    }

    public static final void deliverBitmap(ResultListener<Bitmap> simpleResultListener, Bitmap it) {
        if (it != null) {
            simpleResultListener.onResult(it);
        }

    }

    public final void setPlayerStartListener(Function1 r) {
        this.playerStartListener = r;
    }

    public final void setInitErrorListener(Function0 s1) {
        this.initErrorListener = s1;
    }

    public final void setSpsListener(Function0 v) {
        this.spsListener = v;
    }

    public final void setChainSwitchListener(Function0 u) {
        this.chainSwitchListener = u;
    }

    public final void setInputInfoListener(Function1<? super VideoInputInfo, Unit> rb) {
        this.inputInfoListener = rb;
    }

    public final void setSpsTimeListener(Function2<? super Integer, ? super Integer, Unit> fc) {
        this.spsTimeListener = fc;
    }

    public final void setSlowFrameListener(Function3<? super Integer, ? super Integer, ? super Integer, Unit> hc) {
        this.slowFrameListener = hc;
    }

    public final void setLostFrameListener(Function1<? super Integer, Unit> rb) {
        this.lostFrameListener = rb;
    }

    public final void setBitrateListener(Function3 hc) {
        this.bitrateListener = hc;
    }

    public final void setSizeChangeListener(Function2 fc) {
        this.sizeChangeListener = fc;
    }

    public final void setFlushListener(Function0 t) {
        this.flushListener = t;
    }

    /**
     * Does nothing when there is no player, and the setting is not kept for players created later.
     */
    public final void setRenderEnabled(boolean enable) {
        LogUtil.error(tag + " liveview 设置是否渲染:" + enable);
        if (player == null) {
            return;
        }
        player.setOutputFrame(enable);
    }

    /**
     * Ignored unless a player exists and reports isInit.
     */
    public final void setDropCount(int count) {
        if (player != null && player.isInit()) {
            dropCount = count;
        }
    }

    /**
     * If a player already exists, the new one is parked in pendingPlayer and the current one is
     * released only once. For example, while H.264 decodes and H.265 frames arrive, each frame
     * creates another HwH265Player that replaces the parked one. When the release finishes, the
     * newest parked player is started and bound.
     */
    public final void setPlayer(BasePlayer player) {
        if (this.player != null) {
            LogUtil.error("liveview " + this.player + "解码器已存在，先释放后创建" + player + "解码器");
            BasePlayer current = this.player;
            if (current != null) {
                // True when an earlier call already started releasing current. In that case only
                // pendingPlayer is replaced.
                boolean releasing = pendingPlayer != null;
                pendingPlayer = player;
                if (!releasing) {
                    current.release(it -> {
                        BasePlayer next = pendingPlayer;
                        pendingPlayer = null;
                        // The parked player is started only if player has not changed during the
                        // release. If a reset nulled player meanwhile, the parked player is
                        // dropped.
                        if (this.player == current) {
                            onPlayerCreated(VideoViewModel.this, next, it);
                        }
                    });
                }
                // The old player stays in place until its release callback runs, so packets keep
                // going to it until then.
                return;
            }
            return;
        }
        LogUtil.error("liveview 直接创建" + player + "解码器");
        // When no player exists, the new one is started at once and bound to the view if the view
        // is still alive.
        this.player = player;
        BasePlayer created = player;
        if (created != null) {
            created.start();
        }

        if (renderViewRef != null) {
            MainRenderView view = (MainRenderView) renderViewRef.get();
            if (view != null) {
                bindRenderView(view);
            }
        }
    }

    /**
     * Runs from setPlayer's release callback. It installs and starts the parked player, then binds
     * it to the view as a direct creation would.
     */
    public static final void onPlayerCreated(VideoViewModel viewModel, BasePlayer player, boolean it) {
        viewModel.player = player;
        if (player != null) {
            player.start();
        }

        if (viewModel.renderViewRef != null) {
            MainRenderView view = (MainRenderView) viewModel.renderViewRef.get();
            if (view != null) {
                viewModel.bindRenderView(view);
            }
        }

    }

    /**
     * Every Throwable is caught and logged, so one bad packet does not stop later ones; the rest
     * of that packet's steps are skipped. Stats and timestamps are recorded before the
     * decodeEnabled gate, so they cover every packet.
     */
    public final synchronized void processPacket(final VideoPacket packet) {
        try {
            if (packet.getMode() == ConnectionMode.USB && DeviceHelper.INSTANCE.isUsbConnected()) {
                Integer fpsCode = (Integer) this.previewFpsState.getValue();
                // Falls back to CF_30 when the LiveData has no value.
                if (fpsCode == null) {
                    fpsCode = PickerItem.CF_30.getFps();
                }

                packet.setPreviewFps(fpsCode);
            }

            if (FeatureFlags.INSTANCE.isExtendedMode() && DeviceHelper.INSTANCE.isUsbConnected()) {
                FrameworkCommController controller = FrameworkCommController.Companion.getInstance();
                boolean isRecording = controller.isScreenRecording();
                packet.setScreenRecording(isRecording);
            }

            this.recordInputStats(packet);
            // The timestamp is the gap since the previous packet. For example, the first packet
            // gets 0, and a packet 33 ms after it gets 33.
            if (this.lastTimestamp <= 0L) {
                packet.setTimestamp(0L);
                this.lastTimestamp = System.currentTimeMillis();
            } else {
                packet.setTimestamp(System.currentTimeMillis() - this.lastTimestamp);
                this.lastTimestamp = System.currentTimeMillis();
            }

            if (!this.decodeEnabled.get()) {
                return;
            }

            // Posted before the drop check, so skipped packets still update the key-frame state.
            this.intraFrameState.postValue(packet.isIntraFrame());
            // For example, with dropCount 3, the next three packets are measured but go no
            // further.
            if (this.consumeDropCount()) {
                return;
            }

            // checkHwSizeChange must run before checkFrameOrder, because it compares against
            // lastPacket, which checkFrameOrder replaces. An IOException from dumpPacket skips the
            // player for this packet.
            this.updateFrameInterval(packet);
            this.checkHwSizeChange(packet);
            this.dumpPacket(packet);
            this.updateBitrate(packet);
            this.checkSizeChange(packet);
            // A packet with no frame type skips player selection and decoding. It is only logged
            // with up to its first 20 bytes in hex.
            FrameType frameType = packet.getFrameType();
            Object handled = null;
            if (frameType != null) {
                // Four possible players: codec H.265 or H.264 crossed with hardware or software
                // decoding. setPlayer is called only when the current player is not already the
                // needed class.
                if (FrameType.Companion.isH265(frameType)) {
                    this.h264Mode = false;
                    if (this.decodeConfig.getDecodeType() == DecoderType.HARD_DECODER) {
                        if (!(this.player instanceof HwH265Player)) {
                            String playerName = null;
                            if (this.player != null) {
                                playerName = this.player.getClass().getSimpleName();
                            }

                            LogUtil.error("liveview 切换hard h265解码器 :" + playerName);
                            this.setPlayer(new HwH265Player(this.decodeConfig.getRenderType(), this.playerEventListener));
                        }
                    } else if (!(this.player instanceof FFSoft265Player)) {
                        String playerName = null;
                        if (this.player != null) {
                            playerName = this.player.getClass().getSimpleName();
                        }

                        LogUtil.error("liveview 切换h265解码器 :" + playerName);
                        this.setPlayer(new FFSoft265Player(this.decodeThreads, this.playerEventListener));
                    }
                } else {
                    this.h264Mode = true;
                    if (this.decodeConfig.getDecodeType() == DecoderType.HARD_DECODER) {
                        if (!(this.player instanceof HwH264Player)) {
                            String playerName = null;
                            if (this.player != null) {
                                playerName = this.player.getClass().getSimpleName();
                            }

                            LogUtil.error("liveview 切换hard h264解码器 :" + playerName);
                            this.setPlayer(new HwH264Player(this.decodeConfig.getRenderType(), this.playerEventListener));
                        }
                    } else if (!(this.player instanceof FFSoft264Player)) {
                        String playerName = null;
                        if (this.player != null) {
                            playerName = this.player.getClass().getSimpleName();
                        }

                        LogUtil.error("liveview 切换h264解码器 :" + playerName);
                        this.setPlayer(new FFSoft264Player(this.decodeThreads, this.playerEventListener));
                    }
                }

                // Runs after player selection, so a packet rejected here can still have swapped
                // the player. A rejected packet is not added and does not update lastPacket.
                if (!this.checkChainSwitch(packet)) {
                    return;
                }

                BasePlayer current = this.player;
                if (current != null) {
                    // This callback runs when the player empties its cache. It reuses
                    // flushListener, so the caller can ask for a new key frame.
                    current.add(packet, new Function0() {
                        @Override
                        public Object invoke() {
                            LogUtil.infoWithTag(tag, "缓存帧被清空，重新请求IDR帧");
                            Function0 t = flushListener;
                            if (t != null) {
                                t.invoke();
                            }
                            return Unit.INSTANCE;
                        }
                    });
                }

                // Runs after add, so lastPacket changes only for packets that were handed to the
                // player.
                this.checkFrameOrder(packet);
                this.notifySpsListener(packet);
                handled = Unit.INSTANCE;
            }

            if (handled == null) {
                LogUtil.errorWithTag(this.tag, "解码帧 FrameType为空: " + ByteUtils.bytesToHex(packet.getData()
                        , Math.min(20, packet.getData().length)));
            }

            this.lastDecodedPacket = packet;
        } catch (Throwable error) {
            LogUtil.error("liveview 解码解析出错:" + error);
        }
    }

    /**
     * For example, when is4gChain is false and an A4G packet arrives, it is accepted only if it is
     * an H264_SPS or H265_VPS and A4gLinkManager is enabled; then is4gChain becomes true. Any
     * other packet calls chainSwitchListener and is rejected. Once the link matches, an error of
     * -2 on a 4G packet outside extended mode also calls chainSwitchListener and rejects the
     * packet.
     */
    public final boolean checkChainSwitch(VideoPacket packet) {
        boolean is4g;
        if (packet.getMode() == ConnectionMode.A4G) {
            is4g = true;
        } else {
            is4g = false;
        }

        if (this.is4gChain != is4g) {
            boolean isIdr;
            if (packet.getFrameType() != FrameType.H264_SPS) {
                if (packet.getFrameType() == FrameType.H265_VPS) {
                    isIdr = true;
                } else {
                    isIdr = false;
                }
            } else {
                isIdr = true;
            }

            String chainName;
            if (is4g) {
                chainName = "4G图传";
            } else {
                chainName = "传统图传";
            }

            String frameType;
            if (isIdr) {
                frameType = "IDR";
            } else {
                frameType = "非IDR";
            }

            if (isIdr && is4g == A4gLinkManager.getInstance().isEnabled()) {
                this.is4gChain = is4g;
                LogUtil.infoWithTag(this.tag, "链路切换 收到IDR帧:" + chainName + " ---- " + frameType);
            } else {
                LogUtil.infoWithTag(this.tag, "链路切换 IDR帧未获取:" + chainName + " ---- " + frameType);
                Function0 u = this.chainSwitchListener;
                if (u != null) {
                    u.invoke();
                }

                return false;
            }
        }

        Integer error = packet.getError();
        if (error != null) {
            if (error == -2 && is4g && !FeatureFlags.INSTANCE.isExtendedMode()) {
                Function0 u = this.chainSwitchListener;
                if (u != null) {
                    u.invoke();
                }

                return false;
            }
        }

        return true;
    }

    /**
     * Fires only while the player's running flag is set, and only for H264_SPS or H265_VPS frames.
     */
    public final void notifySpsListener(VideoPacket packet) {
        if (player != null && player.isRunning().get()) {
            FrameType frameType = packet.getFrameType();
            if (frameType != null && (frameType == FrameType.H264_SPS || frameType == FrameType.H265_VPS)) {
                Function0 v = spsListener;
                if (v != null) {
                    v.invoke();
                }
            }
        }

    }

    /**
     * Applies only to hardware decoding. For example, going from 1280x720 to 1920x1080 resets the
     * player, while decodeEnabled stays set, so a later packet creates a new one. Nothing happens
     * before the first packet reaches checkFrameOrder.
     */
    public final void checkHwSizeChange(VideoPacket packet) {
        if (decodeConfig.getDecodeType() == DecoderType.HARD_DECODER) {
            VideoPacket previous = lastPacket;
            if (previous != null) {
                if (!Intrinsics.areEqual(packet.getWidth(), previous.getWidth()) ||
                        !Intrinsics.areEqual(packet.getHeight(), previous.getHeight())) {
                    LogUtil.error(tag + " 硬解码器视频size改变:" + previous.getWidth() + "x" + previous.getHeight() + " ----> " + packet
                            .getWidth() + "x" + packet.getHeight());
                    resetDecoder$default(this, null, 1, null);
                }
            }
        }

    }

    /**
     * Returns true and counts down while dropCount is above zero, which tells processPacket to
     * skip the packet.
     */
    public final boolean consumeDropCount() {
        if (dropCount > 0) {
            --dropCount;
            return true;
        } else {
            return false;
        }
    }

    /**
     * For example, if the previous packet came at 1000 ms and this one at 1080 ms, the 80 ms
     * interval is over 50, so slowFrameCount grows and the listener gets (size, 80, count). The
     * first packet is skipped because lastFrameTime is 0. The interval is cast to int for the
     * listeners.
     */
    public final void updateFrameInterval(VideoPacket packet) {
        long now = System.currentTimeMillis();
        long interval = now - lastFrameTime;
        if (lastFrameTime != 0L && interval > 50L) {
            ++slowFrameCount;
            Function3 slowListener = slowFrameListener;
            if (slowListener != null) {
                slowListener.invoke(packet.getData().length, (int) interval, slowFrameCount);
            }
        }

        if (lastFrameTime != 0L && (packet.getFrameType() == FrameType.H264_SPS || packet.getFrameType() == FrameType.H265_VPS)) {
            Function2 spsListener = spsTimeListener;
            if (spsListener != null) {
                spsListener.invoke(packet.getData().length, (int) interval);
            }
        }

        lastFrameTime = now;
    }

    /**
     * Orders run up to 65535 and then wrap. For example, a previous order of 10 and a new one of
     * 13 give lost 2, and 65535 followed by 2 also gives lost 2. A repeated or earlier order gives
     * zero or a negative lost, which is still added to lostFrameCount but fires no callbacks.
     */
    public final void checkFrameOrder(VideoPacket packet) {
        VideoPacket last = lastPacket;
        if (last != null) {
            if (packet.getFrameOrder() <= last.getFrameOrder()) {
                LogUtil.error("liveview 包序列号错乱: " + "旧:" + last.getFrameOrder() + " , 新:" + packet.getFrameOrder());
            }

            int lost;
            // 65535 is the last order number before it wraps around
            if (last.getFrameOrder() == 65535) {
                lost = packet.getFrameOrder();
            } else {
                lost = packet.getFrameOrder() - last.getFrameOrder() - 1;
            }

            lostFrameCount += lost;
            // Loss callbacks fire only when the player is initialised and running. The count above
            // is kept either way.
            if (lost > 0 && player != null && player.isInit()) {
                AtomicBoolean running = player.isRunning();
                if (running != null && running.get()) {
                    LogUtil.error("liveview" + "丢包" + " last frame type : " + last.getFrameType() + " order: " + last.getFrameOrder() + "  ,  current frame type : " + packet.getFrameType() + " order: " + packet.getFrameOrder());
                    if (lost >= 1) {
                        Function0 t = flushListener;
                        if (t != null) {
                            t.invoke();
                        }
                    }

                    Function1 lostListener = lostFrameListener;
                    if (lostListener != null) {
                        lostListener.invoke(lostFrameCount);
                    }
                }
            }
        }

        lastPacket = packet;
    }

    /**
     * An IOException reaches processPacket's catch. That packet is then not given to the player.
     */
    public final void dumpPacket(VideoPacket packet) throws IOException {
        if (dumpStream != null) {
            FileOutputStream it = dumpStream;
            it.write(packet.getData());
        }

    }

    /**
     * Each window reports the bytes gathered before this packet, and this packet's bytes start the
     * next window. For example, 250000 bytes give 250000 * 8 / 1024 = 1953 kbps. The first call
     * fires at once with 0, because bitrateWindowStart starts at 0.
     */
    public final void updateBitrate(VideoPacket packet) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - bitrateWindowStart >= 1000L) {
            int kbps = bytesInWindow * 8 / 1024;
            Function3 listener = bitrateListener;
            if (listener != null) {
                listener.invoke(kbps, h264Mode, decodeConfig.getDecodeType() == DecoderType.HARD_DECODER);
            }

            bitrateWindowStart = System.currentTimeMillis();
            bytesInWindow = 0;
        }

        bytesInWindow += packet.getData().length;
    }

    /**
     * Runs for every decoder type. Intrinsics.areEqual treats two nulls as equal, so only real
     * changes, and the first packet, fire the listener.
     */
    public final void checkSizeChange(VideoPacket packet) {
        if (!Intrinsics.areEqual(packet.getWidth(), lastWidth) || !Intrinsics.areEqual(packet.getHeight(), lastHeight)) {
            lastWidth = packet.getWidth();
            lastHeight = packet.getHeight();
            Function2 listener = sizeChangeListener;
            if (listener != null) {
                listener.invoke(lastWidth, lastHeight);
            }
        }

    }

    /**
     * The current packet is always added before the check, so the list is never empty when a
     * report is built. After sorting by time, the last record gives maxTime and the size of the
     * packet behind the longest gap, and the first record gives minTime. The record count is
     * reported as the fps.
     */
    public final void recordInputStats(VideoPacket packet) {
        long current = System.currentTimeMillis();
        long time = current - lastInputTime;
        inputRecords.add(new DataInfo(time, packet.getData().length));
        lastInputTime = current;
        if (current - lastReportTime >= 1000L) {
            if (inputRecords.size() > 1) {
                CollectionsKt.sortWith(inputRecords, new EntryTimeComparator());
            }

            long maxTime = 0L;
            long minTime = 0L;

            try {
                maxTime = ((DataInfo) inputRecords.get(CollectionsKt.getLastIndex(inputRecords))).getTime();
            } catch (Exception ignored) {
            }

            int dataSize = 0;
            try {
                dataSize = ((DataInfo) inputRecords.get(CollectionsKt.getLastIndex(inputRecords))).getDataSize();
            } catch (Exception ignored) {
            }

            try {
                minTime = ((DataInfo) inputRecords.get(0)).getTime();
            } catch (Exception ignored) {
            }

            Function1 it = inputInfoListener;
            if (it != null) {
                it.invoke(new VideoInputInfo(maxTime, minTime, inputRecords.size(), dataSize));
            }

            LogUtil.error("liveview 输入正常 fps: " + inputRecords.size() + " , 最大耗时: " + maxTime + " , 最小耗时: " + minTime);
            if (maxTime > 150L) {
                LogUtil.error("liveview 输入间隔太久: " + maxTime);
            }

            inputRecords.clear();
            lastReportTime = current;
        }

    }

    /**
     * Returns null when no player exists, and the player's isInit value otherwise.
     */
    public final Boolean isPlayerInit() {
        return player != null ? player.isInit() : null;
    }

    /**
     * Also registers a listener, so that recreating the view's hardware surface resets the
     * decoder.
     */
    public final void bindRenderView(MainRenderView view) {
        renderViewRef = new WeakReference(view);
        if (player != null) {
            player.bindSurface(view);
        }
        view.setHwSurfaceViewReCreateListener(new SurfaceRecreateListener());
    }

    /**
     * Applies only to the current player. Players created later do not get this listener.
     */
    public final void setCacheClearListener(final Function0 listener) {
        if (player == null) {
            return;
        }
        player.setOnCacheTooMuchToClearListener(listener);
    }

    /**
     * A Kotlin zero-argument function. Invoking it resets the decoder through the same path as a
     * decode timeout.
     */
    private final class SurfaceRecreateListener extends Lambda implements Function0 {

        SurfaceRecreateListener() {
            super(0);
        }

        private final void onSurfaceRecreated() {
            LogUtil.error(VideoViewModel.this.getTag() + " View重建 重置解码器");
            VideoViewModel.resetDecoder$default(VideoViewModel.this, (Function0) null, 1, (Object) null);
        }

        @Override
        public Object invoke() {
            this.onSurfaceRecreated();
            return Unit.INSTANCE;
        }
    }

    // Called by MapFragment (helper map4): the map screen's events and readings kept on this shared model.
    // Only updateLocation and the map's own writes (userLocation, timestamp) fill them in the tree yet.
    public final androidx.lifecycle.MutableLiveData<Object> airspaceUpdate = new androidx.lifecycle.MutableLiveData<>();
    public final androidx.lifecycle.MutableLiveData<com.zenlenix.bean.CommonLatLng> userLocation = new androidx.lifecycle.MutableLiveData<>();
    public final androidx.lifecycle.MutableLiveData<Object> locateHomeEvent = new androidx.lifecycle.MutableLiveData<>();
    public final androidx.lifecycle.MutableLiveData<Object> closeRunwayEvent = new androidx.lifecycle.MutableLiveData<>();
    public final androidx.lifecycle.MutableLiveData<Object> routeRefreshEvent = new androidx.lifecycle.MutableLiveData<>();
    public final androidx.lifecycle.MutableLiveData<Object> routeUpdateEvent = new androidx.lifecycle.MutableLiveData<>();
    public final androidx.lifecycle.MutableLiveData<Object> routeResetEvent = new androidx.lifecycle.MutableLiveData<>();
    public final androidx.lifecycle.MutableLiveData<Boolean> relativeHeightEnabled = new androidx.lifecycle.MutableLiveData<>();
    public final androidx.lifecycle.MutableLiveData<Integer> flightHeight = new androidx.lifecycle.MutableLiveData<>();
    public final androidx.lifecycle.MutableLiveData<Boolean> locationEnabled = new androidx.lifecycle.MutableLiveData<>();
    public final androidx.lifecycle.MutableLiveData<Boolean> syncEnabled = new androidx.lifecycle.MutableLiveData<>();
    public final androidx.lifecycle.MutableLiveData<Object> fenceChanged = new androidx.lifecycle.MutableLiveData<>();
    public final androidx.lifecycle.MutableLiveData<com.zenlenix.bean.CommonLatLng> cameraPlace = new androidx.lifecycle.MutableLiveData<>();
    public final androidx.lifecycle.MutableLiveData<Object> trackCleared = new androidx.lifecycle.MutableLiveData<>();
    public final androidx.lifecycle.MutableLiveData<Long> timestamp = new androidx.lifecycle.MutableLiveData<>();
    public final androidx.lifecycle.MutableLiveData<Boolean> isConnected = new androidx.lifecycle.MutableLiveData<>();
    /** The drone's last reported position (the target line starts there). */
    public com.zenlenix.bean.Gps lastTel;
    public final androidx.lifecycle.MutableLiveData<com.zenlenix.bean.CommonLatLng> droneLocation = new androidx.lifecycle.MutableLiveData<>();

    /**
     * LiveData.setValue requires the main thread, so this must be called there.
     */
    public final void updateLocation(com.zenlenix.bean.CommonLatLng latLng) {
        droneLocation.setValue(latLng);
    }

    // Called by VideoFragment: the user's AR switches (the keys SettingArReturnFragment stores) and
    // decoding switched on.
    public final DistinctLiveData<Boolean> arHomeSwitch = new DistinctLiveData<>(PreferenceStore.Companion.getInstance().getBoolean("key_show_ar_home", true));
    /**
     * These read the same preference keys as the show*State fields but are separate LiveData
     * objects. Nothing here keeps the two sets in step.
     */
    public final DistinctLiveData<Boolean> arShadowSwitch = new DistinctLiveData<>(PreferenceStore.Companion.getInstance().getBoolean("key_show_ar_shadow", true));
    public final DistinctLiveData<Boolean> arPathSwitch = new DistinctLiveData<>(PreferenceStore.Companion.getInstance().getBoolean("key_show_ar_path", true));

    public final DistinctLiveData<Boolean> getArHomeSwitch() {
        return arHomeSwitch;
    }

    public final DistinctLiveData<Boolean> getArShadowSwitch() {
        return arShadowSwitch;
    }

    public final DistinctLiveData<Boolean> getArPathSwitch() {
        return arPathSwitch;
    }

    /**
     * Unlike enableDecodingWithThreads, this keeps the current decodeThreads.
     */
    public final void enableDecoding() {
        decodeEnabled.set(true);
    }
}
