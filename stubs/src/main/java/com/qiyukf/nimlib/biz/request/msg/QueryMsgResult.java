// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.biz.request.msg;

import com.qiyukf.nimlib.biz.request.BaseRequest;
import com.qiyukf.nimlib.push.packet.codec.PacketWriter;
import com.qiyukf.nimlib.session.MessageImpl;

/** A request about one stored message; its reply refers back to that message. */
public class QueryMsgResult extends BaseRequest {
    private final MessageImpl message;
    private final byte serviceId;
    private final byte commandId;

    public QueryMsgResult(MessageImpl message, byte serviceId, byte commandId) {
        this.message = message;
        this.serviceId = serviceId;
        this.commandId = commandId;
    }

    public MessageImpl getMessage() {
        return message;
    }

    @Override
    public PacketWriter buildPacket() {
        return new PacketWriter().writeString(message.getUuid());
    }

    @Override
    public byte getServiceType() {
        return serviceId;
    }

    @Override
    public byte getCommandType() {
        return commandId;
    }
}
