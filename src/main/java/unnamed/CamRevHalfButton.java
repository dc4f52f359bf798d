/*
 * Decodes a half-press reply: on success, the byte after the offset sets remoteExposure, which is
 * true only for the exact value 1; on failure the flag keeps its previous value, false initially.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class CamRevHalfButton extends BasePacket2 {
    public boolean remoteExposure;

    @Override
    public void parse(byte[] data, int offset, int length) {
        Intrinsics.checkNotNullParameter(data, "data");
        if (this.isSuccess()) {
            remoteExposure = data[offset + 1] == 1;
        }
    }

    public final boolean isRemoteExposure() {
        return remoteExposure;
    }

    @Override
    public String toString() {
        return "CamRevHalfButton(isSuccess=" + this.isSuccess() + " isRemoteExposure:" + remoteExposure + " result:" + this.getResult() + ")";
    }
}
