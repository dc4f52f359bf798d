// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.biz.outbound;

import com.qiyukf.nimlib.push.packet.codec.PacketWriter;

/** A request named by service and command ids, with the body it packs. */
public abstract class BaseRequest extends com.qiyukf.nimlib.biz.request.BaseRequest {
    public abstract byte getServiceId();

    public abstract byte getCommandId();

    public abstract PacketWriter packRequest();

    @Override
    public PacketWriter buildPacket() {
        return packRequest();
    }

    @Override
    public byte getServiceType() {
        return getServiceId();
    }

    @Override
    public byte getCommandType() {
        return getCommandId();
    }
}
