/*
 * Serialises a WaypointDataBean into a two-byte header followed by one 32-byte slot per waypoint,
 * copied from each waypoint's own toByteArray. encode is the untyped entry point; it casts its
 * argument and delegates.
 */
package unnamed;

import com.torrelin.protocol.data.bean.WaypointBean;
import com.torrelin.protocol.data.send.entity.WaypointDataBean;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class WaypointDataEncoder implements Encoder {
    @Override
    public byte[] encode(Object obj) {
        return encodeWaypoints((WaypointDataBean) obj);
    }

    public byte[] encodeWaypoints(WaypointDataBean waypointDataBean) {
        List<WaypointBean> list;
        int n;
        // A null bean, a null list and an empty list all give n = 0 and a 2-byte result. Three
        // waypoints give 3 * 32 + 2 = 98 bytes.
        if (waypointDataBean == null || (list = waypointDataBean.getList()) == null || (n = list.size()) == 0) {
            n = 0;
        }
        byte[] bytes = new byte[(n * 32) + 2];
        if (waypointDataBean != null) {
            bytes[0] = (byte) waypointDataBean.getNum();
            // The start value is stored one higher than the bean holds, so a start of 0 is sent as
            // 1. Both header values keep only their low 8 bits.
            bytes[1] = (byte) (waypointDataBean.getStart() + 1);
            List<WaypointBean> list2 = waypointDataBean.getList();
            if (list2 != null) {
                int index = 0;
                for (WaypointBean waypointBean : list2) {
                    int index2 = index + 1;
                    if (index < 0) {
                        // guards against index overflow
                        CollectionsKt.throwIndexOverflow();
                    }
                    byte[] waypointBytes = waypointBean.toByteArray();
                    // Waypoint k lands at offset 2 + 32k, that is 2, 34 and 66 for three
                    // waypoints. Only the first 32 bytes of each array are copied, and a shorter
                    // array makes arraycopy throw IndexOutOfBoundsException.
                    System.arraycopy(waypointBytes, 0, bytes, (index * 32) + 2, 32);
                    index = index2;
                }
            }
        }
        return bytes;
    }
}
