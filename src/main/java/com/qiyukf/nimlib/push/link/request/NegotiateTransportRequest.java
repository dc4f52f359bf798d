/*
 * Builds the transport-negotiation request for service 1, command 5. The body is a marshalled
 * property block followed by a raw byte payload. Both values are the references passed to the
 * constructor, and only the property block is logged between the banners.
 */
package com.qiyukf.nimlib.push.link.request;

import com.qiyukf.nimlib.biz.request.BaseRequest;
import com.qiyukf.nimlib.log.DebugLog;
import com.qiyukf.nimlib.push.packet.codec.PacketWriter;
import com.qiyukf.nimlib.push.packet.custom.PacketReader;

public final class NegotiateTransportRequest extends BaseRequest {

    private PacketReader property;
    private byte[] payload;

    public NegotiateTransportRequest(PacketReader property, byte[] payload) {
        this.property = property;
        this.payload = payload;
    }

    @Override
    public final PacketWriter buildPacket() {
        PacketWriter pw = new PacketWriter();
        // Property first, payload second; swapping them would change where each field sits in the
        // body.
        pw.writeMarshallable(property);
        pw.writeBytes(payload);

        DebugLog.logBanner("************ NegotiateTransportRequest begin ****************");
        // The log is tagged with the same service 1 and command 5 that getServiceType and
        // getCommandType return.
        DebugLog.logPacketProperty(1, 5, "property", property);
        DebugLog.logBanner("************ NegotiateTransportRequest end ****************");

        return pw;
    }

    @Override
    public final byte getServiceType() {
        return 1;
    }

    @Override
    public final byte getCommandType() {
        return 5;
    }
}
