/*
 * Decodes a waypoint route progress reply into public fields and derives a percentage from elapsed
 * and total time. decode reads a fixed layout from the offset: an 8-byte route id, four single
 * bytes, then five 4-byte integers, ending at offset 32. The total time is raised to the current
 * time when it is smaller, which keeps the percentage at 100 or below.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class FlightRevWaypointProgress extends BasePacket {
    public long routeId;
    public int wpCurProgress;
    public int wpCurrentDistance;
    public int wpCurrentTime;
    public int wpHoverCounter;
    public int wpIndex;
    public int wpSum;
    public int wpTotalDistance;
    public int wpTotalTime;
    public int reserve;

    @Override
    public void decode(byte[] data, int solt, int len) {
        Intrinsics.checkNotNullParameter(data, "data");
        // The route id occupies offsets 0 to 7, and the single-byte fields follow at 8 to 11.
        this.routeId = ByteUtils.readLong(data, solt);
        this.wpIndex = BitUtils.toUByte(data[solt + 8]) & 255;
        // Progress and hover count are taken as signed bytes, unlike index and sum, which are
        // masked to 0 to 255. A raw 200 here reads as -56.
        this.wpCurProgress = data[solt + 9];
        this.wpHoverCounter = data[solt + 10];
        this.wpSum = BitUtils.toUByte(data[solt + 11]) & 255;
        this.wpCurrentTime = ByteUtils.readInt(data, solt + 12);
        int totalTime = ByteUtils.readInt(data, solt + 16);
        this.wpTotalTime = totalTime;
        int i = this.wpCurrentTime;
        // The total time never falls below the time already flown
        if (totalTime < i) {
            this.wpTotalTime = i;
        }
        // The distances and the reserved word sit at offsets 20, 24 and 28.
        this.wpCurrentDistance = ByteUtils.readInt(data, solt + 20);
        this.wpTotalDistance = ByteUtils.readInt(data, solt + 24);
        this.reserve = ByteUtils.readInt(data, solt + 28);
    }

    public final int getProgressPercent() {
        int i = this.wpTotalTime;
        if (i == 0) {
            return 0;
        }
        // Integer percentage of elapsed over total time, capped at 100. For example, 45 of 120
        // gives 4500 / 120 = 37. A zero total returns 0 above instead of dividing.
        return MathUtils.coerceAtMost((this.wpCurrentTime * 100) / i, 100);
    }

    public final long getRouteId() {
        return this.routeId;
    }

    public final int getWpCurrentTime() {
        return this.wpCurrentTime;
    }

    public final int getWpIndex() {
        return this.wpIndex;
    }

    public final int getWpSum() {
        return this.wpSum;
    }

    public final int getWpTotalDistance() {
        return this.wpTotalDistance;
    }

    public final int getWpTotalTime() {
        return this.wpTotalTime;
    }

    @Override
    public String toString() {
        return "FlightRevWaypointProgress(routeId=" + this.routeId + ", wpIndex=" + this.wpIndex + ", wpCurProgress=" + this.wpCurProgress + ", wpHoverCounter=" + this.wpHoverCounter + ", wpSum=" + this.wpSum + ", wpCurrentTime=" + this.wpCurrentTime + ", wpTotalTime=" + this.wpTotalTime + ", wpCurrentDistance=" + this.wpCurrentDistance + ", wpTotalDistance=" + this.wpTotalDistance + ", reserve=" + this.reserve + ')';
    }
}
