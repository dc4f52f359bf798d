/*
 * Wraps a prebuilt property reader as the whole body of a service 3, command 15 request, with
 * nothing written before or after it.
 */
package com.qiyukf.nimlib.biz.d.request;

import com.qiyukf.nimlib.biz.outbound.BaseRequest;
import com.qiyukf.nimlib.push.packet.codec.PacketWriter;
import com.qiyukf.nimlib.push.packet.custom.PacketReader;

public final class PayloadRequest extends BaseRequest {

    PacketReader body;

    public PayloadRequest(PacketReader body) {
        this.body = body;
    }

    public PacketReader getBody() {
        return body;
    }

    @Override
    public byte getServiceId() {
        return (byte) 3;
    }

    @Override
    public byte getCommandId() {
        return (byte) 15;
    }

    @Override
    public PacketWriter packRequest() {
        PacketWriter payload = new PacketWriter();
        // The stored reader is written as it is at packing time. getBody returns that same
        // instance, so edits made through it before packing reach the packet.
        payload.writeMarshallable(body);
        return payload;
    }

}
