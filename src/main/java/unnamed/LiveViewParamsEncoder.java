/*
 * Packs live-view stream settings into a six-byte message: the H.264 level at byte 0, its rate as
 * a short at bytes 1–2, the H.265 level at byte 3 and its rate at bytes 4–5.
 */
package unnamed;

import com.torrelin.protocol.data.send.entity.LiveViewParams;

public final class LiveViewParamsEncoder implements Encoder {
    @Override
    public byte[] encode(Object obj) {
        return encodeParams((LiveViewParams) obj);
    }

    public byte[] encodeParams(LiveViewParams liveViewParams) {
        if (liveViewParams != null) {
            byte[] bytes = new byte[6];
            bytes[0] = liveViewParams.getH264Level();
            ByteUtils.writeShort(liveViewParams.getH264Rate(), bytes, 1);
            bytes[3] = liveViewParams.getH265Level();
            ByteUtils.writeShort(liveViewParams.getH265Rate(), bytes, 4);
            return bytes;
        }
        return null;
    }
}
