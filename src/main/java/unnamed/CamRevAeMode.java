/*
 * Decodes a camera reply into an AeMeteringMode. When the base packet reports success, the four
 * bytes after the offset give the metering mode, the lock state and the metering point's x and y.
 * Otherwise it logs an error and leaves the earlier values in place.
 */
package unnamed;

import com.zenlenix.log.LogUtil;
import com.torrelin.protocol.data.send.entity.AeMeteringMode;
import kotlin.jvm.internal.Intrinsics;

/**
 * Represents the AEMode response data
 */
public final class CamRevAeMode extends BasePacket2 {
    public final String tag;
    public final AeMeteringMode meteringMode;

    public CamRevAeMode() {
        this.meteringMode = new AeMeteringMode();
        this.tag = "CamRevAeMode";
    }

    /**
     * Parses the packet from raw bytes
     */
    @Override
    public void parse(byte[] data, int offset, int length) {
        Intrinsics.checkNotNullParameter(data, "data");
        if (this.isSuccess()) {
            // An unknown mode code falls back to AVERAGE
            meteringMode.setAeMode((int) data[offset + 1] == AeMode.CENTER.getCode() ? AeMode.CENTER : data[offset + 1] == AeMode.AVERAGE.getCode() ? AeMode.AVERAGE : data[offset + 1] == AeMode.SPOT.getCode() ? AeMode.SPOT : AeMode.AVERAGE);
            // Only the exact LOCK code locks; every other byte, including an unknown one, reads as
            // UNLOCK.
            meteringMode.setLockStatus(data[offset + 2] == LockStatus.LOCK.getCode() ? LockStatus.LOCK : LockStatus.UNLOCK);
            // Bytes are signed, so a coordinate byte above 127 arrives as a negative int: 0xC8
            // becomes -56.
            meteringMode.setX((int) data[offset + 3]);
            meteringMode.setY((int) data[offset + 4]);
        } else {
            LogUtil.errorWithTag(this.tag, "get ae mode fail");
        }
    }

    public final AeMeteringMode getMeteringMode() {
        return meteringMode;
    }

    @Override
    public String toString() {
        return "CamRevAeMode(aeMode=" + meteringMode + ")";
    }
}
