package unnamed;

import com.torrelin.protocol.data.bean.VideoPacket;

/** UsbLinkManager's listener on a parser: packets, plus video frames and bytes to send back. */
public interface PacketHandler extends PacketListener {
    void onRawData(byte[] data);

    void onVideoPacket(VideoPacket data);
}
