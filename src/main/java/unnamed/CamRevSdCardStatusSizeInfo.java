/*
 * Decodes an SD card status packet into the SdCardInfo held by this packet (state, speed class,
 * free and total space) plus a separate remainSize, each read at fixed positions after offset. The
 * SdCardInfo instance is created once and updated in place on each parse.
 */
package unnamed;

import com.torrelin.protocol.data.send.entity.SdCardInfo;

public final class CamRevSdCardStatusSizeInfo extends BasePacket2 {
    public int remainSize;
    public SdCardInfo sdCardInfo = new SdCardInfo();

    public final int getRemainSize() {
        return this.remainSize;
    }

    public final SdCardInfo getSdCardInfo() {
        return this.sdCardInfo;
    }

    public final void setRemainSize(int i) {
        this.remainSize = i;
    }

    @Override
    public void parseData(byte[] data, int offset, int length) {
        if (isValid()) {
            this.sdCardInfo.setSdCardState(SdCardState.Companion.of(data[offset + 1]));
            byte b = data[offset + 2];
            byte b2 = data[offset + 3];
            byte b3 = data[offset + 4];
            // Speed is picked in priority order: the byte at offset + 3 equal to 3 gives U3, then
            // 1 gives U1, then the byte at offset + 2 equal to 10 gives C10, then -1 in either
            // byte gives UNKNOWN, else LOW_SPEED; for example bytes 10 and 3 give U3, not C10.
            this.sdCardInfo.setSdCardSpeed(b2 == 3 ? SdCardSpeed.U3 : b2 == 1 ? SdCardSpeed.U1 : b == 10 ? SdCardSpeed.C10 : (b == -1 || b2 == -1) ? SdCardSpeed.UNKNOWN : SdCardSpeed.LOW_SPEED);
            // Each size is three bytes, padded to four for the conversion.
            byte[] bArr = {data[offset + 5], data[offset + 6], data[offset + 7], 0};
            this.sdCardInfo.setSdCardFreeSpace(ByteUtils.readInt32(bArr, 0));
            // The same scratch array is reused for each field, so the padding byte is set back to
            // 0 every time.
            bArr[0] = data[offset + 8];
            bArr[1] = data[offset + 9];
            bArr[2] = data[offset + 10];
            bArr[3] = 0;
            this.sdCardInfo.setSdCardTotalSpace(ByteUtils.readInt32(bArr, 0));
            bArr[0] = data[offset + 11];
            bArr[1] = data[offset + 12];
            bArr[2] = data[offset + 13];
            bArr[3] = 0;
            // Bytes 11 to 13 hold remainSize, which is stored on this packet rather than in
            // SdCardInfo.
            this.remainSize = ByteUtils.readInt32(bArr, 0);
        }
    }

    @Override
    public String toString() {
        return "CamRevSdCardStatusSizeInfo(sdCardInfo=" + this.sdCardInfo + ", remainSize=" + this.remainSize + ")";
    }
}
