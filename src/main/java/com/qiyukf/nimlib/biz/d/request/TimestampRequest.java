/*
 * Sends one long timestamp as the sole body field of a service 3, command 16 request. The value
 * goes out exactly as passed, with no unit conversion or validation here.
 */
package com.qiyukf.nimlib.biz.d.request;

import com.qiyukf.nimlib.biz.outbound.BaseRequest;
import com.qiyukf.nimlib.push.packet.codec.PacketWriter;

public final class TimestampRequest extends BaseRequest {

    private long timestamp;

    public TimestampRequest(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public byte getServiceId() {
        return (byte) 3;
    }

    @Override
    public byte getCommandId() {
        return (byte) 16;
    }

    @Override
    public PacketWriter packRequest() {
        PacketWriter body = new PacketWriter();
        body.writeLong(timestamp);
        return body;
    }
}
