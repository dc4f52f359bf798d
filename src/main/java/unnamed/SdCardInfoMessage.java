/*
 * Parses an SD card status reply into an SdCardInfo when the base packet reports success.
 * Otherwise it logs an error and leaves the earlier values as they were. It reads the bytes at
 * offset+1 through offset+10, so data needs at least eleven bytes from offset.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import com.zenlenix.log.LogUtil;
import com.torrelin.protocol.data.send.entity.SdCardInfo;

/**
 * SD卡信息
 */
public final class SdCardInfoMessage extends BasePacket2 {
    public SdCardInfo sdCardInfo = new SdCardInfo();

    @Override
    public void parse(byte[] data, int offset, int length) {
        Intrinsics.checkNotNullParameter(data, "data");
        if (!isSuccess()) {
            LogUtil.error("获取SD卡信息失败");
            return;
        }
        // 解析SD卡状态
        sdCardInfo.setSdCardState(SdCardState.Companion.fromValue(data[offset + 1]));
        byte speedClass = data[offset + 2];
        byte uhsClass = data[offset + 3];
        // 未知标识
        byte reserved = data[offset + 4];
        // 判断SD卡码速
        sdCardInfo.setSdCardSpeed(uhsClass == 3 ? SdCardSpeed.U3 : uhsClass == 1 ? SdCardSpeed.U1 : speedClass == 10 ? SdCardSpeed.C10 : (speedClass == -1 || uhsClass == -1) ? SdCardSpeed.UNKNOWN : SdCardSpeed.LOW_SPEED);
        // 可用空间
        byte[] array = new byte[4];
        array[0] = data[offset + 5];
        array[1] = data[offset + 6];
        array[2] = data[offset + 7];
        array[3] = (byte) 0;
        sdCardInfo.setSdCardFreeSpace(ByteUtils.readInt(array, 0));
        // 总空间
        array[0] = data[offset + 8];
        array[1] = data[offset + 9];
        array[2] = data[offset + 10];
        array[3] = (byte) 0;
        sdCardInfo.setSdCardTotalSpace(ByteUtils.readInt(array, 0));
    }

    public final SdCardInfo getSdCardInfo() {
        return this.sdCardInfo;
    }

    @Override
    public String toString() {
        return "CamRevSDCardInfo(sdCardInfo=" + this.sdCardInfo + ")";
    }
}
