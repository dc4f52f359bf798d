/*
 * Listener that receives decoded VideoPacket objects in addition to the packet and data callbacks
 * it inherits.
 */
package unnamed;

import com.torrelin.protocol.data.bean.VideoPacket;

public interface VideoPacketListener extends PacketListener, DataListener {
   void onVideoPacket(VideoPacket packet);
}
