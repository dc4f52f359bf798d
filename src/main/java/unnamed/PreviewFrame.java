/*
 * Decodes one preview-stream frame from a byte buffer. The frame is a 24-byte header carrying
 * magic, type, refresh mode, declared and real payload lengths and a CRC-32, followed by the
 * payload. The companion's two parsers run the same checks in the same order, and parseWithLogging
 * also logs each rejection. Results take three shapes. A malformed header gives null, and a buffer
 * too short for the header or declared payload gives a frame with error code -1. Otherwise the
 * result is a filled frame, flagged -2 when the CRC differs.
 */
package unnamed;

import com.zenlenix.log.LogUtil;
import kotlin.jvm.internal.DefaultConstructorMarker;

/*
 * Frame layout: 4-byte magic, 16-bit width/height/order at 4/6/8, type at 10,
 * refresh mode at 11, payload length at 12, real payload length at 16, CRC at 20, payload from 24.
 */
public final class PreviewFrame {
    /**
     * Expected first four header bytes; the parsers compare the same values as the signed literals
     * -52, -69, -86 and -1, because 0xCC is 204, which wraps to -52 as a byte.
     */
    public static final byte MAGIC_0 = (byte)0xCC;
    public static final byte MAGIC_1 = (byte)0xBB;
    public static final byte MAGIC_2 = (byte)0xAA;
    public static final byte MAGIC_3 = (byte)0xFF;
    public static final Companion companion = new Companion((DefaultConstructorMarker) null);

    public byte type;
    /**
     * Stays null on a frame that passed every check; -1 marks a too-short buffer, -2 a CRC
     * mismatch.
     */
    public Integer errorCode;
    /**
     * Starts at intra refresh; the parsers map header byte 11 value 1 to inter-frame refresh and 0
     * to intra.
     */
    public RefreshMode refreshMode = RefreshMode.INTRA_REFRESH;
    public int payloadLength;
    /**
     * Number of payload bytes covered by the CRC and by the payload slice; the parsers accept it
     * only when it does not exceed payloadLength.
     */
    public int realPayloadLength;
    public ByteSlice2 payload;
    /**
     * Order, width and height are only filled for type 0 frames; they stay null for types 1 and 2
     * and on every error result from parse.
     */
    public Integer order;

    public Integer height;
    public Integer width;

    public byte getType() {
        return type;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public RefreshMode getRefreshMode() {
        return refreshMode;
    }

    public ByteSlice2 getPayload() {
        return payload;
    }

    public int getPayloadLength() {
        return payloadLength;
    }

    public Integer getOrder() {
        return order;
    }

    public Integer getHeight() {
        return height;
    }

    public Integer getWidth() {
        return width;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    public void setRefreshMode(RefreshMode refreshMode) {
        this.refreshMode = refreshMode;
    }

    public void setPayload(ByteSlice2 payload) {
        this.payload = payload;
    }

    public void setPayloadLength(int payloadLength) {
        this.payloadLength = payloadLength;
    }

    public void setRealPayloadLength(int realPayloadLength) {
        this.realPayloadLength = realPayloadLength;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public static final byte getMagic0() {
        return MAGIC_0;
    }

    public static final byte getMagic1() {
        return MAGIC_1;
    }

    public static final byte getMagic2() {
        return MAGIC_2;
    }

    public static final byte getMagic3() {
        return MAGIC_3;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        /**
         * Bytes from offset up to the smaller of len and the array length, so len acts as an end
         * index, not a count. For example, a 100-byte array with len 60 and offset 10 gives 50.
         */
        private static int available(byte[] data, int offset, int len) {
            return Math.min(len, data.length) - offset;
        }

        /**
         * Requiring 24 available bytes first keeps every header read, up to offset+23, inside the
         * array. A negative offset is treated the same as a short buffer.
         */
        public final PreviewFrame parse(byte[] data, int offset, int len) {
            if (offset < 0 || available(data, offset, len) < 24) {
                PreviewFrame incomplete = new PreviewFrame();
                incomplete.setErrorCode(-1);
                return incomplete;
            }
            // A magic mismatch skips the whole block and reaches the final return null.
            if (data[offset] == -52 && data[offset + 1] == -69 && data[offset + 2] == -86 && data[offset + 3] == -1) {
                byte type = data[offset + 10];
                if (type != 0 && type != 1 && type != 2) {
                    return null;
                }
                byte refreshModeTemp = data[offset + 11];
                if (refreshModeTemp != 0 && refreshModeTemp != 1) {
                    return null;
                }
                RefreshMode refreshMode = refreshModeTemp == 1 ? RefreshMode.INTER_FRAME_REFRESH : RefreshMode.INTRA_REFRESH;
                // Both lengths must be non-negative and realPayloadLength must not exceed
                // payloadLength; otherwise control falls through to null.
                int payloadLength = ByteUtils.readInt(data, offset + 12);
                int realPayloadLength = ByteUtils.readInt(data, offset + 16);
                if (payloadLength >= 0 && realPayloadLength >= 0 && realPayloadLength <= payloadLength) {
                    // The declared payload must fit after the header; for example, 124 available
                    // bytes allow a payload of up to 100. A shortfall gives error -1, the same as
                    // a short header, not null.
                    if (payloadLength <= available(data, offset, len) - 24) {
                        // The CRC covers only realPayloadLength bytes from offset+24, not the
                        // remainder up to payloadLength.
                        if (ByteUtils.readInt(data, offset + 20) != Crc32Calculator.calculate(data, offset + 24, realPayloadLength)) {
                            LogUtil.error("liveview crc错误!!");
                            // A mismatch still returns the header fields and payload slice,
                            // flagged -2, but in this parser without width, height or order.
                            PreviewFrame previewFrame = new PreviewFrame();
                            previewFrame.setErrorCode(-2);
                            previewFrame.setType(type);
                            previewFrame.setRefreshMode(refreshMode);
                            previewFrame.setPayloadLength(payloadLength);
                            previewFrame.setRealPayloadLength(realPayloadLength);
                            previewFrame.setPayload(new ByteSlice2(data, offset + 24, realPayloadLength));
                            return previewFrame;
                        }
                        PreviewFrame previewFrame2 = new PreviewFrame();
                        previewFrame2.setType(type);
                        previewFrame2.setRefreshMode(refreshMode);
                        previewFrame2.setPayloadLength(payloadLength);
                        previewFrame2.setRealPayloadLength(realPayloadLength);
                        previewFrame2.setPayload(new ByteSlice2(data, offset + 24, realPayloadLength));
                        // Only type 0 carries dimensions and order, read as 16-bit values at
                        // offsets 4, 6 and 8.
                        if (type == 0) {
                            previewFrame2.setWidth(Integer.valueOf(ByteUtils.readShort(data, offset + 4)));
                            previewFrame2.setHeight(Integer.valueOf(ByteUtils.readShort(data, offset + 6)));
                            previewFrame2.setOrder(Integer.valueOf(ByteUtils.readShort(data, offset + 8)));
                        }
                        return previewFrame2;
                    }
                    PreviewFrame previewFrame3 = new PreviewFrame();
                    previewFrame3.setErrorCode(-1);
                    return previewFrame3;
                }
            }
            return null;
        }

        /**
         * Same checks and results as parse, with a log line for each rejection. In addition, a
         * CRC-mismatch frame of type 0 also gets width, height and order, and the order then
         * appears in the log message.
         */
        public final PreviewFrame parseWithLogging(byte[] data, int offset, int len) {
            if (offset < 0 || available(data, offset, len) < 24) {
                LogUtil.error("收到4G预览流数据 总长度不对");
                PreviewFrame incomplete = new PreviewFrame();
                incomplete.setErrorCode(-1);
                return incomplete;
            }
            if (!(data[offset] == -52 && data[offset + 1] == -69 && data[offset + 2] == -86 && data[offset + 3] == -1)) {
                LogUtil.error("收到4G预览流数据 标识符不对");
                return null;
            }

            byte type = data[offset + 10];
            if (type != 0 && type != 1 && type != 2) {
                LogUtil.error("收到4G预览流数据 数据类型不对");
                return null;
            }

            byte refreshModeTemp = data[offset + 11];
            if (refreshModeTemp != 0 && refreshModeTemp != 1) {
                LogUtil.error("收到4G预览流数据 保留字节不对");
                return null;
            }

            RefreshMode refreshMode = refreshModeTemp == 1 ? RefreshMode.INTER_FRAME_REFRESH : RefreshMode.INTRA_REFRESH;

            int payloadLength = ByteUtils.readInt(data, offset + 12);
            int realPayloadLength = ByteUtils.readInt(data, offset + 16);
            // Any of these three conditions marks a malformed header and gives null, unlike a
            // buffer that is merely short.
            if (payloadLength < 0 || realPayloadLength < 0 || realPayloadLength > payloadLength) {
                LogUtil.error("收到4G预览流数据 长度不对");
                return null;
            }

            if (payloadLength > available(data, offset, len) - 24) {
                LogUtil.error("收到4G预览流数据 总长度不对");
                PreviewFrame previewFrame3 = new PreviewFrame();
                previewFrame3.setErrorCode(-1);
                return previewFrame3;
            }

            int dataCRC32 = ByteUtils.readInt(data, offset + 20);
            int calCRC32 = Crc32Calculator.calculate(data, offset + 24, realPayloadLength);
            if (dataCRC32 != calCRC32) {
                PreviewFrame previewFrame = new PreviewFrame();
                previewFrame.setErrorCode(-2);
                previewFrame.setType(type);
                previewFrame.setRefreshMode(refreshMode);
                previewFrame.setPayloadLength(payloadLength);
                previewFrame.setRealPayloadLength(realPayloadLength);
                previewFrame.setPayload(new ByteSlice2(data, offset + 24, realPayloadLength));
                if (type == 0) {
                    previewFrame.setWidth(Integer.valueOf(ByteUtils.readShort(data, offset + 4)));
                    previewFrame.setHeight(Integer.valueOf(ByteUtils.readShort(data, offset + 6)));
                    previewFrame.setOrder(Integer.valueOf(ByteUtils.readShort(data, offset + 8)));
                }
                // The logged order is null for types 1 and 2, since only type 0 sets it.
                LogUtil.error("收到4G预览流数据 crc不对 dataCRC32:" + ByteUtils.toHex(dataCRC32) + " calCRC32:" + ByteUtils.toHex(calCRC32) + " payloadLen:" + payloadLength + " realPayloadLen:" + realPayloadLength + " Order:" + previewFrame.getOrder());
                return previewFrame;
            }

            PreviewFrame previewFrame2 = new PreviewFrame();
            previewFrame2.setType(type);
            previewFrame2.setRefreshMode(refreshMode);
            previewFrame2.setPayloadLength(payloadLength);
            previewFrame2.setRealPayloadLength(realPayloadLength);
            previewFrame2.setPayload(new ByteSlice2(data, offset + 24, realPayloadLength));
            if (type == 0) {
                previewFrame2.setWidth(Integer.valueOf(ByteUtils.readShort(data, offset + 4)));
                previewFrame2.setHeight(Integer.valueOf(ByteUtils.readShort(data, offset + 6)));
                previewFrame2.setOrder(Integer.valueOf(ByteUtils.readShort(data, offset + 8)));
            }
            return previewFrame2;
        }
    }
}
