/*
 * Builds a request for service 2, command 6 that carries no body, so only the header identifies
 * it.
 */
package com.qiyukf.nimlib.push.link.request;

import com.qiyukf.nimlib.biz.request.BaseRequest;
import com.qiyukf.nimlib.push.packet.codec.PacketWriter;

public final class PingRequest extends BaseRequest {

    @Override
    public final PacketWriter buildPacket() {
        return new PacketWriter();
    }

    @Override
    public final byte getServiceType() {
        return 2;
    }

    @Override
    public final byte getCommandType() {
        return 6;
    }
}
