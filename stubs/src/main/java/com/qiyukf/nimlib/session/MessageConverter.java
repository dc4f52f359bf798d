// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.session;

import com.qiyukf.nimlib.push.packet.custom.PacketReader;
import com.qiyukf.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;

/** Builds messages from their protocol property. */
public final class MessageConverter {
    private MessageConverter() {
    }

    /**
     * Fields: 0 session type, 1 from account, 2 to account (the session of a P2P message received),
     * 7 time, 8 message type, 9 content, 10 attachment, 11 uuid, 15 ext. With fromSelf, the session
     * is the receiver.
     */
    public static MessageImpl fromPacket(PacketReader reader, boolean fromSelf) {
        if (reader == null || !reader.has(11)) {
            return null;
        }
        MessageImpl m = new MessageImpl();
        m.setSessionType(SessionTypeEnum.typeOfValue(reader.getInt(0)));
        m.setFromAccount(reader.getString(1));
        boolean p2p = m.getSessionType() == SessionTypeEnum.P2P;
        m.setSessionId(p2p && !fromSelf ? reader.getString(1) : reader.getString(2));
        m.setTime(reader.getLong(7));
        m.setMsgType(MsgTypeEnum.typeOfValue(reader.getInt(8)));
        m.setContent(reader.getString(9));
        m.setAttachStr(reader.getString(10));
        m.setUuid(reader.getString(11));
        m.setExt(reader.getString(15));
        return m;
    }
}
