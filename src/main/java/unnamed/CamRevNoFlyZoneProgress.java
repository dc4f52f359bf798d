/*
 * Reads a progress value and a stage from a successful reply into two ints. After a failed reply
 * both keep their earlier values, which are 0 for a fresh packet.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class CamRevNoFlyZoneProgress extends BasePacket2 {
    public int upgradeProgress;
    public int upgradeStage;

    public final int getUpgradeProgress() {
        return this.upgradeProgress;
    }

    public final int getUpgradeStage() {
        return this.upgradeStage;
    }

    @Override
    public void parsePayload(byte[] data, int offset, int len) {
        Intrinsics.checkNotNullParameter(data, "data");
        if (isSuccess()) {
            // Java bytes are signed, so a raw value above 127 is stored here as a negative int.
            this.upgradeProgress = data[offset + 1];
            this.upgradeStage = data[offset + 2];
        }
    }

    @Override
    public String toString() {
        return "CamRevNoFlyZoneProgress(upgradeStage=" + this.upgradeStage + ", upgradeProgress=" + this.upgradeProgress + ')';
    }
}
