/*
 * Builds a request for service 1, command 2 that has no body, so the writer it returns is new and
 * empty.
 */
package com.qiyukf.nimlib.push.link.request;

import com.qiyukf.nimlib.biz.request.BaseRequest;
import com.qiyukf.nimlib.push.packet.codec.PacketWriter;

public final class EmptyRequest extends BaseRequest {

    @Override
    public final PacketWriter buildPacket() {
        return new PacketWriter();
    }

    @Override
    public final byte getServiceType() {
        return 1;
    }

    @Override
    public final byte getCommandType() {
        return 2;
    }
}
