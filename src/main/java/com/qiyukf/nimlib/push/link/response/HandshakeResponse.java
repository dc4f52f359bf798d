/*
 * Decodes the service 1, command 1 handshake reply: a version int, a public key as bytes and a crc
 * long, kept in fields for the getters. When a header is present it logs these fields along with
 * the status code. decode always returns null, so no further packet is passed on.
 */
package com.qiyukf.nimlib.push.link.response;

import com.qiyukf.nimlib.biz.response2.PushHandler;
import com.qiyukf.nimlib.biz.response2.ServiceCommand;
import com.qiyukf.nimlib.log.DebugLog;
import com.qiyukf.nimlib.push.packet.Packet;
import com.qiyukf.nimlib.push.packet.codec.InboundPacket;

@ServiceCommand(service = 1, commands = "1")
public final class HandshakeResponse extends PushHandler {

    private int version;
    private byte[] publicKey;
    private long crc;

    @Override
    public final InboundPacket decode(InboundPacket packet) throws Exception {

        // The reads follow the wire order int, bytes, long, and reordering them would misalign
        // every later field.
        version = packet.readInt();
        publicKey = packet.readBytes();
        crc = packet.readLong();

        // Without a header the fields are still read and only the logging is skipped.
        Packet hdr = getHeader();
        if (hdr != null) {
            DebugLog.logBanner("************ HandshakeResponse begin ****************");
            DebugLog.logPacketInfo(hdr.getServiceId(), hdr.getCommandId(), "code = " + (int) getStatusCode());
            DebugLog.logPacketInfo(hdr.getServiceId(), hdr.getCommandId(), "version = " + version);
            DebugLog.logPacketInfo(hdr.getServiceId(), hdr.getCommandId(), "publicKey = " + publicKey);
            DebugLog.logPacketInfo(hdr.getServiceId(), hdr.getCommandId(), "crc = " + crc);
            DebugLog.logBanner("************ HandshakeResponse end ****************");
        }
        return null;
    }

    public final int getVersion() {
        return version;
    }

    public final byte[] getPublicKey() {
        return publicKey;
    }

    public final long getCrc() {
        return crc;
    }
}
