/*
 * Decodes a camera mode reply into a CameraProMode. Only the first part of the sub-mode pair is
 * updated; the second part is kept from the previous value. An invalid reply is logged and leaves
 * the state unchanged.
 */
package unnamed;

import kotlin.Pair;
import com.zenlenix.log.LogUtil;
import com.torrelin.protocol.data.send.entity.CameraProMode;
import kotlin.jvm.internal.Intrinsics;

public final class CamRevModeState extends BasePacket {

    public CameraProMode cameraProMode = new CameraProMode();

    @Override
    public void parse(byte[] packet, int solt, int len) {
        Intrinsics.checkNotNullParameter(packet, "data");
        if (isValid()) {
            // Byte 1 after the offset gives the camera mode and byte 2 the sub-mode within that
            // mode. The pair's second element is carried over from the current value.
            this.cameraProMode.setCameraSubMode(new Pair(CameraSubMode.Companion.fromMode(CameraMode.Companion.fromByte(packet[solt + 1]), packet[solt + 2]), this.cameraProMode.getCameraSubMode().getSecond()));
        } else {
            LogUtil.error("获取相机模式及状态失败");
        }
    }

    public final CameraProMode getCameraProMode() {
        return this.cameraProMode;
    }

    @Override
    public String toString() {
        return "CamRevModeState(cameraProMode=" + this.cameraProMode + ')';
    }

    /** The camera's error code: the reply's status byte. */
    public final CameraErrorCode getErrorCode() {
        return CameraErrorCode.Companion.fromCode(getStatus());
    }
}
