/*
 * Decodes a camera's reply about its feature switches into one CameraFunction object, which
 * callers read through getCameraFunction. On success, parsePayload maps the eight bits of the byte
 * after offset onto eight switches. It then takes one more switch from the next byte, but only
 * when the payload is long enough.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import com.zenlenix.log.LogUtil;
import com.torrelin.protocol.data.send.entity.CameraFunction;

public final class CamRevCameraFunction extends BasePacket2 {
    public final CameraFunction cameraFunction = new CameraFunction();

    public final CameraFunction getCameraFunction() {
        return this.cameraFunction;
    }

    @Override
    public void parsePayload(byte[] data, int offset, int len) {
        Intrinsics.checkNotNullParameter(data, "data");
        // A failed reply only logs an error, so every switch keeps its earlier value.
        if (!isSuccess()) {
            LogUtil.error("获取、设置相机功能开关失败");
            return;
        }
        // The byte at offset is skipped. Flags with only bit 2 set turn preview on and the other
        // seven switches off.
        byte flags = data[offset + 1];
        this.cameraFunction.setWaterMarkerOpen(ByteUtils.getBit(flags, 0) == 1);
        this.cameraFunction.setPhotoGpsOpen(ByteUtils.getBit(flags, 1) == 1);
        this.cameraFunction.setPreviewOpen(ByteUtils.getBit(flags, 2) == 1);
        this.cameraFunction.setHighJpegOpen(ByteUtils.getBit(flags, 3) == 1);
        this.cameraFunction.setH265Open(ByteUtils.getBit(flags, 4) == 1);
        this.cameraFunction.setH265PreviewOpen(ByteUtils.getBit(flags, 5) == 1);
        this.cameraFunction.setDefog(ByteUtils.getBit(flags, 6) == 1);
        this.cameraFunction.setTargetAutoCenter(ByteUtils.getBit(flags, 7) == 1);
        // With len 2 the check compares offset + 2 with offset + 2 and fails, so the remote semi
        // button stays as it was; with len 3 it is read from bit 0.
        int nextIndex = offset + 2;
        // The second flag byte is optional
        if (nextIndex < offset + len) {
            this.cameraFunction.setRemoteSemiButton(ByteUtils.getBit(data[nextIndex], 0) == 1);
        }
    }

    @Override
    public String toString() {
        return "CamRevCameraFunction(cameraFunction=" + this.cameraFunction + ')';
    }

    /** The camera's error code: the reply's status byte. */
    public final CameraErrorCode getErrorCode() {
        return CameraErrorCode.Companion.fromCode(getStatus());
    }
}
