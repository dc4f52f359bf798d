/*
 * Builds command frames for a CommandKey and its encoded value and sends them over one of three
 * links. When its RTM session is live the A4gLinkManager message channel is used; otherwise the
 * TcpClient is used when the key supports TCP and the client is connected; otherwise the
 * UsbLinkManager is used, in chunks. setValue and setOrClear route a null value to a payload-less
 * frame and a non-null value to an encoded one, but setOrClear's path never tries the 4G link.
 * Most sends end by logging the key through logKey. One shared instance is created lazily and kept
 * in static fields.
 */
package unnamed;

import kotlin.Lazy;

import com.zenlenix.log.LogUtil;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class KeyCommandSender implements EventTracker {
    public static final Companion companion = new Companion(null);
    /**
     * The instance field below reads this lazy during class initialisation, so the sender is built
     * as soon as the class loads. getInstance, get and the Companion accessors all return this
     * same object.
     */
    public static final Lazy instanceLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, SenderFactory.INSTANCE);
    /** The same instance as a field, the form that Kotlin callers read. */
    public static final KeyCommandSender instance = (KeyCommandSender) instanceLazy.getValue();

    public KeyCommandSender() {
    }

    /**
     * SenderFactory uses this constructor; the marker carries nothing and the plain constructor
     * runs.
     */
    public KeyCommandSender(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    public static final Lazy getInstanceLazy() {
        return instanceLazy;
    }

    public static KeyCommandSender getInstance() {
        return (KeyCommandSender) instanceLazy.getValue();
    }

    /**
     * Kotlin default-argument bridge: bit 2 set in mask means the caller omitted value, which then
     * becomes null and so clears the key.
     */
    public static void setOrClear$default(KeyCommandSender keyCommandSender, CommandKey commandKey, Object value, int mask, Object marker) {
        if ((mask & 2) != 0) {
            value = null;
        }
        keyCommandSender.setOrClear(commandKey, value);
    }

    /**
     * Default bridge: bit 16 marks chunkSize as omitted and sets it to 1000. Every caller in this
     * class passes 0 with mask 16, so their chunks are 1000 bytes.
     */
    public static void sendChunked$default(KeyCommandSender keyCommandSender, byte target, byte[] data, boolean viaTcp, boolean priority, int chunkSize, int mask, Object marker) {
        if ((mask & 16) != 0) {
            chunkSize = 1000;
        }
        keyCommandSender.sendChunked(target, data, viaTcp, priority, chunkSize);
    }

    /**
     * Default bridge: bit 2 drops the payload, so the frame carries only the key id and the
     * optional sub id.
     */
    public static byte[] buildShortFrame$default(KeyCommandSender keyCommandSender, CommandKey commandKey, byte[] payload, int mask, Object marker) {
        if ((mask & 2) != 0) {
            payload = null;
        }
        return keyCommandSender.buildShortFrame(commandKey, payload);
    }

    // Frame: FF FD F0 F1 | length(2) | key id(2) | [sub id] | payload | checksum
    public final byte[] buildLongFrame(CommandKey commandKey, byte[] payload) {
        // A null payload gives an empty body; metaLength counts the two key-id bytes plus one more
        // when there is a sub id.
        int bodyLength = payload != null ? payload.length : 0;
        int metaLength = commandKey.getSubId() != null ? 3 : 2;
        // Four header bytes, two length bytes and one checksum byte make the 7. For example, a key
        // with a sub id and a 4-byte payload gives 7 + 3 + 4 = 14 bytes.
        int frameSize = 7 + metaLength + bodyLength;
        byte[] frame = new byte[frameSize];
        frame[0] = (byte) -1;
        frame[1] = (byte) -3;
        frame[2] = (byte) -16;
        frame[3] = (byte) -15;

        // The length field counts the key id, the optional sub id, the payload and the checksum: 3
        // + 4 + 1 = 8 in the example above.
        ByteUtils.writeShort((short) (metaLength + bodyLength + 1), frame, 4);
        ByteUtils.writeShort(commandKey.getKeyId(), frame, 6);
        Number commandId = commandKey.getSubId();
        if (commandId != null) {
            // Only the low byte of the sub id is kept, and the payload then starts one byte later,
            // at 9 instead of 8.
            frame[8] = commandId.byteValue();
            if (payload != null) {
                System.arraycopy(payload, 0, frame, 9, bodyLength);
            }
        } else if (payload != null) {
            System.arraycopy(payload, 0, frame, 8, bodyLength);
        }

        // The last byte holds the checksum from ByteUtils.xorChecksum, starting at the length
        // field (offset 4) and bounded by frameSize - 2. It is computed before byte 1 is changed
        // below.
        frame[frameSize - 1] = ByteUtils.xorChecksum(frame, 4, frameSize - 2);

        // Remoter targets use FE as the second header byte
        switch (commandKey.getTarget()) {
            // Targets 5 and 0x17 (23) are the ones logKey labels RemoterKey under the new and the
            // old protocol numbering. The case falls through to default, which returns the frame
            // for every target.
            case 5:
            case 0x17:
                frame[1] = (byte) -2;
            default:
                return frame;
        }
    }

    /** Kotlin callers omit the value: the key is sent with no payload. */
    public void setValue(CommandKey commandKey) {
        // Goes through resetKey, so the 4G link is preferred while its session is live.
        setValue(commandKey, null);
    }

    @Override
    public void setValue(CommandKey commandKey, Object value) {
        Intrinsics.checkNotNullParameter(commandKey, "key");
        // A null value resets the key with a payload-less frame; any other value is encoded by the
        // key's encoder in sendValue.
        if (value == null) {
            resetKey(commandKey);
            return;
        }
        sendValue(commandKey, value);
    }

    /** Sends the key with its value, or with no payload when there is none (as setValue). */
    public final void send(CommandKey commandKey, Object value) {
        setValue(commandKey, value);
    }

    /**
     * Both this and performAction send the key with no payload through resetKey.
     */
    public final void send(CommandKey commandKey) {
        setValue(commandKey, null);
    }

    public final void performAction(CommandKey commandKey) {
        setValue(commandKey, null);
    }

    /**
     * Static alias for getInstance, returning the shared lazy instance.
     */
    public static KeyCommandSender get() {
        return getInstance();
    }

    /** Kotlin callers omit the value: the key is cleared (sent with no payload). */
    public final void setOrClear(CommandKey commandKey) {
        setOrClear(commandKey, null);
    }

    /**
     * Unlike setValue, neither branch checks the 4G link: clearKey and sendKeyValue only choose
     * between TCP and chunked USB.
     */
    public final void setOrClear(CommandKey commandKey, Object value) {
        Intrinsics.checkNotNullParameter(commandKey, "key");
        if (value == null) {
            clearKey(commandKey);
        } else {
            sendKeyValue(commandKey, value);
        }
    }

    /**
     * Uses TCP only when the key allows it and the shared TcpClient is connected at this moment.
     * Otherwise the frame goes to the USB link, split by sendChunked into 1000-byte pieces with
     * neither TCP nor priority set.
     */
    public final void sendKeyValue(CommandKey commandKey, Object value) {
        Intrinsics.checkNotNullParameter(commandKey, "key");
        boolean shouldUseTcp = commandKey.isTcpSupported();
        if (shouldUseTcp && TcpClient.Companion.getInstance().isConnected()) {
            Encoder encoder = commandKey.getEncoder();
            // viaTcp is true, so the whole frame goes out unchunked; priority is false.
            dispatchBytes(buildShortFrame(commandKey, encoder != null ? encoder.encode(value) : null), true, false);
        } else {
            byte target = commandKey.getTarget();
            Encoder encoder = commandKey.getEncoder();
            sendChunked$default(this, target, buildShortFrame(commandKey, encoder != null ? encoder.encode(value) : null), false, false, 0, 16, null);
        }
        // Both paths log after dispatch, with the raw value rather than its encoding.
        logKey(commandKey, value);
    }

    /**
     * Synchronized on the sender, the same lock sendChunkedWhenIdle takes, so the chunks of two
     * concurrent sends do not interleave. The FeatureFlags check runs for each chunk and picks
     * buildEncryptedFrame or buildRcFrame.
     */
    public final synchronized void sendChunked(byte target, byte[] data, boolean viaTcp, boolean priority, int chunkSize) {
        if (data.length > chunkSize) {
            // Ceiling division: 2500 bytes at chunkSize 1000 gives 2 full chunks and a remainder
            // of 500, so fullChunks becomes 3 and the chunks are 1000, 1000 and 500 bytes. 2000
            // bytes gives exactly two chunks of 1000.
            int fullChunks = data.length / chunkSize;
            int remainder = data.length % chunkSize;
            if (remainder > 0) {
                fullChunks++;
            }

            // index is 1-based, so each chunk starts at byte (index - 1) * chunkSize.
            int index = 1;
            if (1 <= fullChunks) {
                while (true) {
                    // Only the last chunk can be short, and only when the length is not a multiple
                    // of chunkSize.
                    if (remainder > 0 && index == fullChunks) {
                        byte[] chunk = new byte[remainder];
                        System.arraycopy(data, (index - 1) * chunkSize, chunk, 0, remainder);
                        dispatchBytes(FeatureFlags.INSTANCE.isNewProtocolEnabled() ? buildEncryptedFrame(target, chunk) : buildRcFrame(target, chunk), viaTcp, priority);
                    } else {
                        byte[] chunk = new byte[chunkSize];
                        System.arraycopy(data, (index - 1) * chunkSize, chunk, 0, chunkSize);
                        dispatchBytes(FeatureFlags.INSTANCE.isNewProtocolEnabled() ? buildEncryptedFrame(target, chunk) : buildRcFrame(target, chunk), viaTcp, priority);
                    }

                    // fullChunks is at least 2 here because data is longer than chunkSize; the
                    // loop stops once the last chunk is dispatched.
                    if (index == fullChunks) {
                        return;
                    }
                    index++;
                }
            }
        } else {
            // Data no longer than chunkSize, an empty array included, goes out as a single frame.
            byte[] frame;
            if (FeatureFlags.INSTANCE.isNewProtocolEnabled()) {
                frame = this.buildEncryptedFrame(target, data);
            } else {
                frame = this.buildRcFrame(target, data);
            }

            this.dispatchBytes(frame, viaTcp, priority);
        }

    }

    /**
     * Sends the key with no payload, over TCP when the key supports it and the client is
     * connected, else chunked over USB. It then logs with a null value.
     */
    public final void clearKey(CommandKey commandKey) {
        Intrinsics.checkNotNullParameter(commandKey, "key");
        if (commandKey.isTcpSupported() && TcpClient.Companion.getInstance().isConnected()) {
            dispatchBytes(buildShortFrame$default(this, commandKey, null, 2, null), true, false);
        } else {
            sendChunked$default(this, commandKey.getTarget(), buildShortFrame$default(this, commandKey, null, 2, null), false, false, 0, 16, null);
        }
        logKey(commandKey, null);
    }

    /** The frame that setValue would send for this key and value, as hex (for the log). */
    public final String encodeToHex(CommandKey commandKey, Object value) {
        return ByteUtils.toHexString(buildKeyFrame(commandKey, value));
    }

    /**
     * A null value and a key with no encoder both yield the frame without a payload.
     */
    public final byte[] buildKeyFrame(CommandKey commandKey, Object value) {
        Intrinsics.checkNotNullParameter(commandKey, "key");
        if (value != null) {
            Encoder encoder = commandKey.getEncoder();
            return buildShortFrame(commandKey, encoder != null ? encoder.encode(value) : null);
        }
        return buildShortFrame$default(this, commandKey, null, 2, null);
    }

    public final String buildKeyFrameHex(CommandKey commandKey, Object value) {
        Intrinsics.checkNotNullParameter(commandKey, "key");
        // Builds the same frame as buildKeyFrame and renders it with ByteUtils.byteToHexString;
        // the not-null check throws if that returns null.
        String hex = ByteUtils.byteToHexString(buildKeyFrame(commandKey, value));
        Intrinsics.checkNotNullExpressionValue(hex, "byteToHexString(...)");
        return hex;
    }

    /**
     * Routes a payload-less frame three ways. While the RTM session is live it goes to the 4G
     * message channel with the current message type and a callback that ignores the result;
     * otherwise it goes over TCP; otherwise over USB in 1000-byte chunks. sendValue checks the
     * links in the same order.
     */
    public void resetKey(CommandKey commandKey) {
        Intrinsics.checkNotNullParameter(commandKey, "key");
        if (A4gLinkManager.companion.getInstance().isRtmSessionLive()) {
            A4gLinkManager.companion.getInstance().sendMessage(A4gLinkManager.companion.getInstance().getCurrentMsgType(), buildShortFrame$default(this, commandKey, null, 2, null), NoOpBooleanCallback.INSTANCE);
        } else if (commandKey.isTcpSupported() && TcpClient.Companion.getInstance().isConnected()) {
            dispatchBytes(buildShortFrame$default(this, commandKey, null, 2, null), true, false);
        } else {
            sendChunked$default(this, commandKey.getTarget(), buildShortFrame$default(this, commandKey, null, 2, null), false, false, 0, 16, null);
        }
        logKey(commandKey, null);
    }

    /**
     * Builds the frame from the key's encoder output, with no payload when the key has no encoder,
     * and routes it like resetKey. The 4G path passes IgnoreBooleanCallback, which discards the
     * boolean result.
     */
    public void sendValue(CommandKey commandKey, Object value) {
        Intrinsics.checkNotNullParameter(commandKey, "key");
        if (A4gLinkManager.companion.getInstance().isRtmSessionLive()) {
            A4gLinkManager a4gLinkManager = A4gLinkManager.companion.getInstance();
            MessageType currentMsgType = A4gLinkManager.companion.getInstance().getCurrentMsgType();
            Encoder encoder = commandKey.getEncoder();
            byte[] buildShortFrame = buildShortFrame(commandKey, encoder != null ? encoder.encode(value) : null);
            a4gLinkManager.sendMessage(currentMsgType, buildShortFrame, IgnoreBooleanCallback.INSTANCE);
        } else if (commandKey.isTcpSupported() && TcpClient.Companion.getInstance().isConnected()) {
            Encoder encoder = commandKey.getEncoder();
            byte[] encoded = null;
            if (encoder != null) {
                encoded = encoder.encode(value);
            }
            dispatchBytes(buildShortFrame(commandKey, encoded), true, false);
        } else {
            byte target = commandKey.getTarget();
            Encoder encoder = commandKey.getEncoder();
            sendChunked$default(this, target, buildShortFrame(commandKey, encoder != null ? encoder.encode(value) : null), false, false, 0, 16, null);
        }
        // Logging runs whichever of the three paths was taken.
        logKey(commandKey, value);
    }

    /**
     * Never tries the 4G or TCP link. The frame goes through sendChunkedWhenIdle with priority
     * set, in chunks of 4000 bytes under the new protocol or 10000 otherwise, and the key is not
     * logged.
     */
    public void sendWithTimeout(CommandKey commandKey, Object value) {
        Intrinsics.checkNotNullParameter(commandKey, "key");
        byte target = commandKey.getTarget();
        Encoder encoder = commandKey.getEncoder();
        sendChunkedWhenIdle(target, buildShortFrame(commandKey, encoder != null ? encoder.encode(value) : null), false, true, FeatureFlags.INSTANCE.isNewProtocolEnabled() ? 4000 : 10000);
    }

    /**
     * Uses the same chunk arithmetic as sendChunked, but each chunk goes through sendPacket. When
     * FlowControllerManager supports flow control and reports a timeout, the remaining chunks are
     * dropped.
     */
    public final synchronized void sendChunkedWhenIdle(byte target, byte[] data, boolean viaTcp, boolean priority, int chunkSize) {
        if (data.length > chunkSize) {
            int fullChunks = data.length / chunkSize;
            int remainder = data.length % chunkSize;
            if (remainder > 0) {
                fullChunks++;
            }

            int index = 1;
            if (1 <= fullChunks) {
                while (true) {
                    FlowControllerManager flags = FlowControllerManager.INSTANCE;
                    // Checked before every chunk, the first included; the single-packet branch
                    // below skips this check.
                    if (flags.isSupportFc() && flags.isTimedOut()) {
                        return;
                    }

                    if (remainder > 0 && index == fullChunks) {
                        byte[] chunk = new byte[remainder];
                        System.arraycopy(data, (index - 1) * chunkSize, chunk, 0, remainder);
                        this.sendPacket(target, chunk, viaTcp, priority);
                    } else {
                        byte[] chunk = new byte[chunkSize];
                        System.arraycopy(data, (index - 1) * chunkSize, chunk, 0, chunkSize);
                        this.sendPacket(target, chunk, viaTcp, priority);
                    }

                    if (index == fullChunks) {
                        return;
                    }

                    index++;
                }
            }
        } else {
            this.sendPacket(target, data, viaTcp, priority);
        }

    }

    /**
     * Has three outcomes. Under the new protocol the bytes go to sendRaw with no RC header. With
     * flow control supported but not enabled, FlowControllerManager.sendWithRetry takes the target
     * and the raw bytes. Otherwise an RC frame goes through dispatchBytes.
     */
    public final void sendPacket(byte target, byte[] data, boolean viaTcp, boolean priority) {
        if (FeatureFlags.INSTANCE.isNewProtocolEnabled()) {
            sendRaw(data);
            return;
        }
        FlowControllerManager flags = FlowControllerManager.INSTANCE;
        if (flags.isSupportFc() && !flags.isEnabled()) {
            flags.sendWithRetry(target, data);
            return;
        }
        dispatchBytes(buildRcFrame(target, data), viaTcp, priority);
    }

    /**
     * Works like sendWithTimeout but builds the frame with buildLongFrame.
     */
    public final void sendLongFrame(CommandKey commandKey, Object value) {
        Intrinsics.checkNotNullParameter(commandKey, "key");
        byte target = commandKey.getTarget();
        Encoder encoder = commandKey.getEncoder();
        sendChunkedWhenIdle(target, buildLongFrame(commandKey, encoder != null ? encoder.encode(value) : null), false, true, FeatureFlags.INSTANCE.isNewProtocolEnabled() ? 4000 : 10000);
    }

    public final byte[] buildEncryptedFrame(byte target, byte[] data) {
        Intrinsics.checkNotNullParameter(data, "data");
        // Prefixes PacketBuilder's version bytes to the frame PacketBuilder builds for data and
        // target, then wraps the result in a packet with the JCode and the combined length.
        byte[] combined = ByteUtils.concatAll(new byte[][]{PacketBuilder.INSTANCE.getVersionBytes(), PacketBuilder.INSTANCE.buildFrame(data, target)});
        return PacketBuilder.INSTANCE.buildPacket(PacketBuilder.INSTANCE.getJCode(), 0, 0, combined, combined.length);
    }

    /**
     * Writes the whole array through PacketBuilder.sendSyncWrite rather than through
     * dispatchBytes.
     */
    public final void sendRaw(byte[] data) {
        PacketBuilder.INSTANCE.sendSyncWrite(2, data, data.length);
    }

    // 16-byte header (FE, target at 7, payload length at 12) followed by the payload
    public final byte[] buildRcFrame(byte target, byte[] data) {
        Intrinsics.checkNotNullParameter(data, "data");
        // Header bytes that are not set stay zero. For example, a 1000-byte chunk gives a
        // 1016-byte frame with 1000 written at offset 12 by ByteUtils.writeInt.
        byte[] header = new byte[16];
        header[0] = (byte) -2;
        header[7] = target;
        ByteUtils.writeInt(data.length, header, 12);
        byte[] frame = ByteUtils.concatAll(new byte[][]{header, data});
        Intrinsics.checkNotNullExpressionValue(frame, "concatAll(...)");
        return frame;
    }

    // Frame: FF FD | length(2) | key id(2) | [sub id] | payload | checksum
    public final byte[] buildShortFrame(CommandKey commandKey, byte[] payload) {
        // Same layout as buildLongFrame without its two extra header bytes, so every offset is two
        // lower.
        int bodyLength = payload != null ? payload.length : 0;
        int metaLength = commandKey.getSubId() != null ? 3 : 2;
        // For example, a key with a sub id and a 4-byte payload gives 3 + 5 + 4 = 12 bytes: the
        // length field 3 + 4 + 1 = 8 at offset 2, the key id at 4, the sub id at 6, the payload at
        // 7 to 10 and the checksum at 11.
        int totalLength = metaLength + 5 + bodyLength;
        byte[] frame = new byte[totalLength];
        frame[0] = -1;
        frame[1] = -3;
        ByteUtils.writeShort((short) (metaLength + bodyLength + 1), frame, 2);
        ByteUtils.writeShort(commandKey.getKeyId(), frame, 4);
        Number commandId = commandKey.getSubId();
        if (commandId != null) {
            frame[6] = commandId.byteValue();
            if (payload != null) {
                System.arraycopy(payload, 0, frame, 7, bodyLength);
            }
        } else if (payload != null) {
            System.arraycopy(payload, 0, frame, 6, bodyLength);
        }

        int end = totalLength - 1;
        // The checksum comes from ByteUtils.xorChecksum, starting at offset 2 and bounded by
        // totalLength - 2, and is taken before byte 1 is changed below.
        frame[end] = ByteUtils.xorChecksum(frame, 2, (totalLength - 2));
        // Targets 5 and 23 (0x17) get a different second header byte, as in buildLongFrame.
        switch (commandKey.getTarget()) {
            case 5:
            case 0x17:
                frame[1] = (byte) -2;
                break;
            default:
                break;
        }

        return frame;
    }

    /**
     * viaTcp takes precedence over priority; priority only chooses between the USB link's priority
     * send and its normal send.
     */
    public final void dispatchBytes(byte[] data, boolean viaTcp, boolean priority) {
        if (viaTcp) {
            TcpClient.Companion.getInstance().sendData(data);
        } else if (priority) {
            UsbLinkManager.getInstance().sendPriority(data);
        } else {
            UsbLinkManager.getInstance().sendNormal(data);
        }
    }

    /**
     * Logs at error level, and only when a description exists for the key. Under the new protocol,
     * targets 2, 3, 5 and 24 get the CameraKey, FlightKey, RemoterKey and FpvKey prefixes.
     */
    public final void logKey(CommandKey commandKey, Object value) {
        if (FeatureFlags.INSTANCE.isNewProtocolEnabled()) {
            byte target = commandKey.getTarget();
            if (target == 2) {
                CameraCommands2 commandDescription = CameraCommands2.INSTANCE;
                Byte sub = commandKey.getSubId();
                // Camera keys must carry a sub id; checkNotNull throws for a key without one
                // before any line is logged.
                Intrinsics.checkNotNull(sub);
                String name = commandDescription.getCommandDescription(sub);
                if (name != null) {
                    // Camera and flight lines append the link label from sendLinkLabel; remoter
                    // and FPV lines do not.
                    if (value == null) {
                        LogUtil.error("CameraKey:" + name + " " + sendLinkLabel());
                        return;
                    }
                    LogUtil.error("CameraKey:" + name + "," + value + " " + sendLinkLabel());
                    return;
                }
            } else if (target == 3) {
                String name = CommandCatalog.INSTANCE.describe(commandKey.getKeyId(), commandKey.getSubId());
                if (name != null) {
                    if (value == null) {
                        LogUtil.error("FlightKey:" + name + " " + sendLinkLabel());
                        return;
                    }
                    LogUtil.error("FlightKey:" + name + "," + value + " " + sendLinkLabel());
                    return;
                }
            } else if (target == 5) {
                String name = RemoterCommands.INSTANCE.describe(commandKey.getKeyId());
                if (name != null) {
                    if (value == null) {
                        LogUtil.error("RemoterKey:" + name);
                        return;
                    }
                    LogUtil.error("RemoterKey:" + name + "," + value);
                    return;
                }
            } else if (target == 24) {
                String name = CameraCommands.INSTANCE.describe(commandKey.getKeyId(), commandKey.getSubId());
                if (name != null) {
                    if (value == null) {
                        LogUtil.error("FpvKey:" + name);
                        return;
                    }
                    LogUtil.error("FpvKey:" + name + "," + value);
                    return;
                }
            }
        } else {
            // Old protocol: the same four description tables, with flight at 20, camera at 21, FPV
            // at 22 and remoter at 23.
            byte target = commandKey.getTarget();
            if (target == 20) {
                String name = CommandCatalog.INSTANCE.describe(commandKey.getKeyId(), commandKey.getSubId());
                if (name != null) {
                    if (value == null) {
                        LogUtil.error("FlightKey:" + name + " " + sendLinkLabel());
                        return;
                    }
                    LogUtil.error("FlightKey:" + name + "," + value + " " + sendLinkLabel());
                    return;
                }
            } else if (target == 21) {
                CameraCommands2 commandDescription = CameraCommands2.INSTANCE;
                Byte sub = commandKey.getSubId();
                Intrinsics.checkNotNull(sub);
                String name = commandDescription.getCommandDescription(sub);
                if (name != null) {
                    if (value == null) {
                        LogUtil.error("CameraKey:" + name + " " + sendLinkLabel());
                        return;
                    }
                    LogUtil.error("CameraKey:" + name + "," + value + " " + sendLinkLabel());
                    return;
                }
            } else if (target == 22) {
                String name = CameraCommands.INSTANCE.describe(commandKey.getKeyId(), commandKey.getSubId());
                if (name != null) {
                    if (value == null) {
                        LogUtil.error("FpvKey:" + name);
                        return;
                    }
                    LogUtil.error("FpvKey:" + name + "," + value);
                    return;
                }
            } else if (target == 23) {
                String name = RemoterCommands.INSTANCE.describe(commandKey.getKeyId());
                if (name != null) {
                    if (value == null) {
                        LogUtil.error("RemoterKey:" + name);
                        return;
                    }
                    LogUtil.error("RemoterKey:" + name + "," + value);
                    return;
                }
            }
        }

    }

    public final String sendLinkLabel() {
        // The label names the 4G link while the RTM session is live and the RC link otherwise.
        return A4gLinkManager.companion.getInstance().isRtmSessionLive() ? "发送链路:4G" : "发送链路:RC";
    }

    /**
     * Registers on UsbLinkManager's state listener; removeListener takes it off the same object.
     */
    public void addListener(DataListener dataListener) {
        Intrinsics.checkNotNullParameter(dataListener, "listener");
        UsbLinkManager.getInstance().getStateListener().addListener(dataListener);
    }

    public void removeListener(DataListener dataListener) {
        Intrinsics.checkNotNullParameter(dataListener, "listener");
        UsbLinkManager.getInstance().getStateListener().removeListener(dataListener);
    }

    /**
     * Kotlin companion object; both of its accessors read the same lazy as the static getInstance.
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final KeyCommandSender get() {
            return getInstance();
        }

        public final KeyCommandSender getInstance() {
            return (KeyCommandSender) KeyCommandSender.getInstanceLazy().getValue();
        }

    }

    // Added for FirmwareUploadHelper (settings helper).
    /** The payload that setOrClear would send for this key and value (null for a key without an encoder). */
    public final byte[] encodeValue(CommandKey commandKey, Object value) {
        Encoder<Object> encoder = commandKey.getEncoder();
        return encoder != null ? encoder.encode(value) : null;
    }

    // MyDeviceDetailActivity: the care service command with its payload, and with the care plan's dates.
    public final void sendCommand(CommandKey commandKey, Object value) {
        // Both this and setDate forward to send, so they behave exactly as setValue.
        send(commandKey, value);
    }

    public final void setDate(CommandKey commandKey, Object value) {
        send(commandKey, value);
    }
}
