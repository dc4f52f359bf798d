/*
 * Parses one chunk of a thumbnail or preview transfer reply and exposes where its payload lies.
 * parseData reads a status byte to tell whether this is the final chunk. A final chunk also
 * carries a 32-byte md5 digest, which moves the length and payload offsets further along. The
 * payload is not copied: data keeps the whole incoming buffer, and startIndex and dataLength
 * locate this chunk inside it.
 */
package unnamed;

import com.zenlenix.log.LogUtil;

public final class FileThumbnailResponse extends CamRevBaseMessage {
    public boolean transEnd; // 这次传输是否结束
    public byte[] md5; // md5摘要(只有这次传输结束时该字段才存在)
    public byte[] data; // 缩略图/预览图数据
    public int startIndex; // 数据在data中的起始位置
    public int dataLength; // 缩略图/预览数据长度

    public final byte[] getData() {
        return data;
    }

    public final int getDataLength() {
        return dataLength;
    }

    public final byte[] getMd5() {
        return md5;
    }

    public final int getStartIndex() {
        return startIndex;
    }

    public final boolean isTransEnd() {
        return transEnd;
    }

    @Override
    public void parseData(byte[] data, int offset, int length) {
        int offset2 = offset;
        LogUtil.errorWithCaller("图库缩略图 CamRevFileThumbnail data:"
                + ByteUtils.toHexString(data, offset2 - 7, 100) + "  requestID=" + getRequestId());
        // When the response reports failure, every field keeps its default (false, null or 0).
        if (isSuccess()) {
            int statusOffset = offset2 + 3;
            try {
                transEnd = data[statusOffset] == 2; // 2: 传输结束
                if (transEnd) {
                    md5 = new byte[32];
                    System.arraycopy(data, offset2 + 4, md5, 0, md5.length);
                }
                ByteUtils.readInt(data, transEnd ? (offset2 + 36) : (offset2 + 4));
                this.data = data; // body data
                // Example with offset 10: for a final chunk, md5 spans bytes 14 to 45, the length
                // short is at 50 and the payload starts at 52; otherwise the length is at 18 and
                // the payload starts at 20.
                startIndex = (transEnd ? (offset2 + 42) : (offset2 + 10));
                dataLength = ByteUtils.readUnsignedShort(
                        data,
                        transEnd ? (offset2 + 40) : (offset2 + 8));
                return;
            } catch (Exception e) {
                LogUtil.errorWithCaller("图库缩略图 图库获取缩略图或低清预览图报错:" + e);
                return;
            }
        }
    }

    @Override
    public String toString() {
        if (isSuccess()) {
            return "图库缩略图 CamRevFileThumbnail(" +
                    "isTransEnd=" + transEnd + "," +
                    "requestID=" + getRequestId() + ", " +
                    (md5 != null ? "md5Bytes:" + ByteUtils.toHex(md5) : null) +
                    ", startIndex:" + startIndex + " dataLen:" + dataLength + ")";
        } else {
            return "图库缩略图 CamRevFileThumbnail(error=" + getErrorCode() + ",requestID=" + getRequestId() + ")";
        }
    }
}
