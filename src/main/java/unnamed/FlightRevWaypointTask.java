/*
 * Parses a waypoint-task reply. The StatusPacket parent handles its part first, then three fields
 * are read at fixed positions relative to offset; the setters let callers overwrite two of them
 * later.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class FlightRevWaypointTask extends StatusPacket {
    public int startIndex;
    public long taskId;
    public boolean isStart;

    public final int getStartIndex() {
        return this.startIndex;
    }

    public final long getTaskId() {
        return this.taskId;
    }

    public final boolean getIsStart() {
        return this.isStart;
    }

    public final void setStart(boolean start) {
        this.isStart = start;
    }

    public final void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    @Override
    public void parse(byte[] data, int offset, int len) throws Exception {
        Intrinsics.checkNotNullParameter(data, "data");
        // The parent parses first, and the reads below start at offset + 4. data must hold at
        // least offset + 14 bytes, or an ArrayIndexOutOfBoundsException is thrown.
        super.parse(data, offset, len);
        this.isStart = data[offset + 4] == 1;
        // The eight-byte task id spans offset + 5 through offset + 12, which is why startIndex
        // comes next, at offset + 13.
        this.taskId = ByteUtils.readLong(data, offset + 5);
        this.startIndex = data[offset + 13];
    }

    @Override
    public String toString() {
        return "FlightRevWaypointTask(isStart=" + this.isStart + ", taskId=" + this.taskId + ", startIndex=" + this.startIndex + ')';
    }
}
