/*
 * Builds the outbound request for service 3, command 2. Its body is the enabled flag followed by a
 * count, and the constructor always sets that count to 0.
 */
package com.qiyukf.nimlib.biz.d.request;

import com.qiyukf.nimlib.biz.outbound.BaseRequest;
import com.qiyukf.nimlib.push.packet.codec.PacketWriter;

public final class EnabledCountRequest extends BaseRequest {

    private boolean enabled;
    private int count;

    public EnabledCountRequest(boolean enabled) {
        this.enabled = enabled;
        this.count = 0;
    }

    @Override
    public byte getServiceId() {
        return (byte) 3;
    }

    @Override
    public byte getCommandId() {
        return (byte) 2;
    }

    @Override
    public PacketWriter packRequest() {
        PacketWriter body = new PacketWriter();
        // The layout is positional: the boolean goes first, then the int.
        body.writeBoolean(enabled);
        body.writeInt(count);
        return body;
    }
}
