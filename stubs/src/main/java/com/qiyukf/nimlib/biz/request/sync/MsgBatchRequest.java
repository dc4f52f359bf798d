// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.biz.request.sync;

import com.qiyukf.nimlib.biz.request.BaseRequest;
import com.qiyukf.nimlib.push.packet.codec.PacketWriter;

import java.util.ArrayList;
import java.util.List;

/** A list of server message ids sent to a given service and command. */
public class MsgBatchRequest extends BaseRequest {
    private byte serviceId;
    private byte commandId;
    private List<Long> ids = new ArrayList<>();

    public void setServiceId(byte serviceId) {
        this.serviceId = serviceId;
    }

    public void setCommandId(byte commandId) {
        this.commandId = commandId;
    }

    public void setIds(List<Long> ids) {
        this.ids = ids;
    }

    @Override
    public PacketWriter buildPacket() {
        PacketWriter w = new PacketWriter();
        w.writeVarInt(ids.size());
        for (Long id : ids) {
            w.writeLong(id);
        }
        return w;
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
