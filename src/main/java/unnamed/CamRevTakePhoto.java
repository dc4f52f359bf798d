package unnamed;

import kotlin.jvm.internal.Intrinsics;

import com.zenlenix.log.LogUtil;
import com.torrelin.protocol.data.send.entity.CameraProMode;

public final class CamRevTakePhoto extends BasePacket2 {
    public final CameraProMode cameraProMode = new CameraProMode();
    public CameraStatus2 cameraState = CameraStatus2.IDLE;
    public long timestamp;

    public final CameraProMode getCameraProMode() {
        return cameraProMode;
    }

    public final CameraStatus2 getCameraState() {
        return cameraState;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof CamRevTakePhoto)) return false;

        CamRevTakePhoto camTakePhoto = (CamRevTakePhoto) other;
        // Equality looks only at cameraProMode; cameraState and timestamp are ignored.
        return Intrinsics.areEqual(cameraProMode, camTakePhoto.cameraProMode);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public void decodeFrom(byte[] payload, int offset, int length) {
        Intrinsics.checkNotNullParameter(payload, "data");

        // Fields are read only when the packet reports success. On failure they keep their
        // previous values and only an error is logged. Layout from offset: +1 mode byte, +2
        // sub-mode byte, +3, +5 and +7 three parameters two bytes apart, +9 flag byte, +10
        // timestamp.
        if (isSuccess()) {
            cameraProMode.setCameraSubMode(new kotlin.Pair<>(CameraSubMode.companion.of(CameraMode.Companion.fromByte(payload[1 + offset]),
                    payload[2 + offset]), cameraProMode.getCameraSubMode().getFirst()));
            cameraProMode.getCamProModeParam().setParam1(ByteUtils.readValue(payload, offset + 3));
            cameraProMode.getCamProModeParam().setParam2(ByteUtils.readValue(payload, offset + 5));
            cameraProMode.getCamProModeParam().setParam3(ByteUtils.readValue(payload, offset + 7));
            // This must follow the sub-mode update because it reads the new sub-mode. A flag byte
            // of exactly 1 counts as set.
            cameraState = CameraStatus2.companion.fromFlags(payload[offset + 9] == (byte)1, (CameraSubMode) cameraProMode.getCameraSubMode().getFirst());
            timestamp = ByteUtils.readValue(payload, offset + 10);
            return;
        }
        LogUtil.error("设置拍照模式失败");
    }

    public String toString() {
        return "CamRevTakePhoto(cameraProMode=" + this.cameraProMode + ", cameraState=" + this.cameraState + " , error:"+getError()+")";
    }
}
