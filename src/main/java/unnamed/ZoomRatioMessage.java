/*
 * Parses a reply that carries the digital zoom ratio. On success the four bytes after the status
 * position become zoomRatio; on failure an error is logged and the earlier value, 0 before any
 * successful parse, is kept.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import com.zenlenix.log.LogUtil;

/**
 * 当前数字变焦倍数
 */
public final class ZoomRatioMessage extends BasePacket2 {
    public int zoomRatio;

    @Override
    public void parse(byte[] data, int offset, int length) {
        Intrinsics.checkNotNullParameter(data, "data");
        if (!isSuccess()) {
            LogUtil.error("获取数字变焦倍数失败 或 设置数字变焦倍数");
        } else {
            // The byte at offset is skipped, so data must hold at least five bytes from offset.
            this.zoomRatio = ByteUtils.readInt(new byte[]{data[offset + 1], data[offset + 2], data[offset + 3], data[offset + 4]}, 0);
        }
    }

    public final int getZoomRatio() {
        return this.zoomRatio;
    }

    @Override
    public String toString() {
        return "CamRevZoomRatio(zoomRatio=" + this.zoomRatio + ") " + getStatusText();
    }

    /** The camera's error code: the reply's status byte. */
    public final CameraErrorCode getErrorCode() {
        return CameraErrorCode.Companion.fromCode(getStatus());
    }
}
