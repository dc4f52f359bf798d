/*
 * Reads a reply payload of two bytes beginning at start: the first becomes subId and the second
 * resultCode, with success meaning resultCode is zero, so bytes 2, 0 give subId 2 and success.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public class RevUpgradeResult
extends BasePacket {
    public Byte resultCode;
    public Byte subId;
    /**
     * Reads true until parse runs, even though both bytes are still null then.
     */
    public boolean isSuccess = true;

    public final Byte getResultCode() {
        return this.resultCode;
    }

    public final Byte getSubId() {
        return this.subId;
    }

    public final boolean isSuccessFlag() {
        return this.isSuccess;
    }

    @Override
    public void parse(byte[] data, int start, int length) {
        Intrinsics.checkNotNullParameter(data, "data");
        this.subId = data[start];
        this.resultCode = data[start + 1];
        this.isSuccess = data[start + 1] == 0;
    }

    @Override
    public String toString() {
        return "FpvRevUpgrade(isSuccess=" + this.isSuccess + ", resultCode=" + (Object) this.resultCode + ", subId=" + (Object) this.subId + ")";
    }
}
