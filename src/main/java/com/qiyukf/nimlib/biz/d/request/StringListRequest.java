/*
 * Sends a list of strings as the only content of a service 3, command 7 request.
 */
package com.qiyukf.nimlib.biz.d.request;

import com.qiyukf.nimlib.biz.outbound.BaseRequest;
import com.qiyukf.nimlib.push.packet.codec.PacketDecoder;
import com.qiyukf.nimlib.push.packet.codec.PacketWriter;

import java.util.List;

public final class StringListRequest extends BaseRequest {

    private List<String> values;

    public StringListRequest(List<String> values) {
        this.values = values;
    }

    @Override
    public byte getServiceId() {
        return (byte) 3;
    }

    @Override
    public byte getCommandId() {
        return (byte) 7;
    }

    @Override
    public PacketWriter packRequest() {
        PacketWriter body = new PacketWriter();
        // PacketDecoder.writeStringList decides the list encoding, including how the length is
        // written. The list is held by reference, so changes made before packing are what get
        // sent.
        PacketDecoder.writeStringList(body, values);
        return body;
    }
}
