/*
 * Parses a camera reply that carries one chunk of a file download. It reads a stage byte, then a
 * 32-byte MD5 on the TOTAL_END stage only, then a request id and a data length. It keeps a
 * reference to the whole input array and records the offset where the chunk's bytes begin. Callers
 * read the chunk through getRawData, getReadOffset and getDataLen, not through a separate copy.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// 相机回报的文件下载数据
public final class CamRevDownloadFile extends CamRevBaseMessage {
    public byte[] rawData;
    public int dataLen;
    public int readOffset;
    public CamRevStage stage;
    public byte[] md5Bytes;
    public long requestId;

    @Override
    public void parseData(@NotNull byte[] data, int offset, int length) {
        // A failed reply leaves every field as it was before the call.
        if (isSuccess()) {
            // 这里不同阶段指令,数据长度位置有区分
            // TOTAL_END: md5(32 bytes)+requestId+dataLen + data
            // 其他阶段: requestId+dataLen + data
            CamRevStage stage = CamRevStage.Companion.fromValue(data[offset + 3]);
            this.stage = stage;
            // An unrecognised stage byte stops parsing here, so the request id, length and offset
            // keep their previous values.
            if (stage != null) {
                if (stage == CamRevStage.TOTAL_END) {
                    md5Bytes = new byte[32];
                    System.arraycopy(data, offset + 4, md5Bytes, 0, md5Bytes.length);
                } else {
                    md5Bytes = null;
                }

                // Offsets traced for TOTAL_END: the MD5 fills offset+4 to offset+35, the 8-byte
                // request id starts at offset+36, the 2-byte length sits at offset+44 and the data
                // starts at offset+46. Other stages have no MD5, so these positions shift back 32
                // bytes to 4, 12 and 14.
                int packetSrc = (this.stage == CamRevStage.TOTAL_END ? offset + 36 : offset + 4);
                requestId = ByteUtils.readLong(data, packetSrc);
                packetSrc = (this.stage == CamRevStage.TOTAL_END ? offset + 44 : offset + 12);
                dataLen = ByteUtils.readShort(data, packetSrc);
                readOffset = (this.stage == CamRevStage.TOTAL_END ? offset + 46 : offset + 14);
                // No copy is made here, so the caller must not overwrite this buffer while the
                // chunk is still being read through readOffset and dataLen.
                rawData = data;
            }
        }
    }

    @Nullable
    public final byte[] getRawData() {
        return rawData;
    }

    public final int getDataLen() {
        return dataLen;
    }

    public final int getReadOffset() {
        return readOffset;
    }

    @Nullable
    public final CamRevStage getStage() {
        return stage;
    }

    @NotNull
    @Override
    public String toString() {
        if (md5Bytes != null) {
            return "CamRevDownloadFile(isSuccess:" + isSuccess() + ", stage=" + stage + ", dataLen=" + dataLen + ", requestID=" + getRequestID() + ", md5Bytes=" + ByteUtils.toHexString(md5Bytes) + ")";
        } else {
            return "CamRevDownloadFile(isSuccess:" + isSuccess() + "," + "stage=" + stage + ", dataLen=" + dataLen + "), requestID=" + getRequestID() + "}";
        }
    }
}
