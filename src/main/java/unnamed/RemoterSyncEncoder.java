/*
 * Encodes a RemoterSyncBean into an 11-byte message: two protocol header bytes, the time zone, the
 * year as two bytes, then month, day, weekday, hour, minute and second.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import com.torrelin.protocol.data.send.entity.RemoterSyncBean;

public final class RemoterSyncEncoder implements Encoder {
    @Override
    public byte[] encode(Object obj) {
        // Any other type throws ClassCastException; a null passes the cast and then fails
        // checkNotNull.
        return encodeBean((RemoterSyncBean) obj);
    }

    public byte[] encodeBean(RemoterSyncBean remoterSyncBean) {
        byte[] header = ProtocolHeaders.INSTANCE.getHeader();
        byte header0 = header[0];
        byte header1 = header[1];
        Intrinsics.checkNotNull(remoterSyncBean);
        byte[] yearBytes = ByteUtils.shortToBytes((short) remoterSyncBean.getYear());
        return new byte[]{header0, header1, (byte) remoterSyncBean.getTimeZone(), yearBytes[0], yearBytes[1], (byte) remoterSyncBean.getMonth(), (byte) remoterSyncBean.getDay(), (byte) remoterSyncBean.getWeek(), (byte) remoterSyncBean.getHour(), (byte) remoterSyncBean.getMinute(), (byte) remoterSyncBean.getSecond()};
    }
}
