/*
 * Builds the handshake request for service 1, command 1. Its body is a version int followed by a
 * byte payload, and the version is logged between banner lines while the packet is built.
 */
package com.qiyukf.nimlib.push.link.request;

import com.qiyukf.nimlib.biz.request.BaseRequest;
import com.qiyukf.nimlib.log.DebugLog;
import com.qiyukf.nimlib.push.packet.codec.PacketWriter;

public final class HandshakeRequest extends BaseRequest {

    private int version;
    private byte[] payload;

    public HandshakeRequest(int version, byte[] payload) {
        this.version = version;
        this.payload = payload;
    }

    @Override
    public final PacketWriter buildPacket() {
        PacketWriter pw = new PacketWriter();
        // The version int goes first and the payload second, and changing that order changes the
        // wire layout.
        pw.writeInt(version);
        pw.writeBytes(payload);

        DebugLog.logBanner("************ HandshakeRequest begin ****************");
        DebugLog.logPacketInfo(1, 1, "version = " + version);
        DebugLog.logBanner("************ HandshakeRequest end ****************");

        return pw;
    }

    @Override
    public final byte getServiceType() {
        return 1;
    }

    @Override
    public final byte getCommandType() {
        return 1;
    }
}
