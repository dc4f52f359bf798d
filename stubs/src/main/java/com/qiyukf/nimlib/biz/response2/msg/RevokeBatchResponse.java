// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.biz.response2.msg;

import com.qiyukf.nimlib.biz.response2.PushHandler;
import com.qiyukf.nimlib.push.packet.codec.InboundPacket;
import com.qiyukf.nimlib.push.packet.codec.PacketDecoder;
import com.qiyukf.nimlib.push.packet.custom.PacketReader;

import java.util.ArrayList;
import java.util.List;

/** Body: timetag, flag byte, then a count of revoke properties. */
public class RevokeBatchResponse extends PushHandler {
    private long timetag;
    private byte flag;
    private List<PacketReader> readers;

    public long getTimetag() {
        return timetag;
    }

    public byte getFlag() {
        return flag;
    }

    public List<PacketReader> getReaders() {
        return readers;
    }

    @Override
    public InboundPacket decode(InboundPacket buf) throws Exception {
        timetag = buf.readLong();
        flag = buf.readByte();
        int count = PacketDecoder.readCount(buf);
        readers = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            readers.add(PacketDecoder.readProperty(buf));
        }
        return null;
    }
}
