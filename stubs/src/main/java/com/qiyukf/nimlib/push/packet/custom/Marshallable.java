// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.push.packet.custom;

import com.qiyukf.nimlib.push.packet.codec.InboundPacket;
import com.qiyukf.nimlib.push.packet.codec.PacketWriter;

/** A value that writes itself to and reads itself from the wire. */
public interface Marshallable {
    void write(PacketWriter writer);

    void read(InboundPacket packet);
}
