/*
 * Serializes a waypoint header into a fixed 14-byte array: an 8-byte ID, one byte each for the
 * total, the start index plus one and two action codes, then a 2-byte length.
 */
package unnamed;

import com.torrelin.protocol.data.send.entity.WaypointHeadBean;

public final class WaypointHeadEncoder implements Encoder {

    @Override
    public byte[] encode(Object data) {
        // data must be a WaypointHeadBean or null; any other type fails the cast.
        return encodeWaypointHead((WaypointHeadBean) data);
    }

    // 航点头部
    public byte[] encodeWaypointHead(WaypointHeadBean head) {
        // 内容
        byte[] content = new byte[12 + 2];

        // 只编码有效内容
        if (head != null) {
            // 航点文件ID
            ByteUtils.writeLong(head.getId(), content, 0);

            // 总航点数
            content[8] = (byte) head.getSum();

            // 当前航点
            content[9] = (byte) (head.getStart() + 1);

            // 飞完行为
            content[10] = head.getFinishAction().getCode();

            // 丢失数传行为
            content[11] = head.getLostAction().getCode();

            // 航点坐标文件大小
            ByteUtils.writeShort((short)head.getLen(), content, 12);
        }

        // A null head gives 14 zero bytes; counts above 255 are cut by the byte casts, so a sum of
        // 300 is stored as 44.
        return content;
    }
}
