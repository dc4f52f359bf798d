/*
 * Carries a session and a property body for service 3, command 13. Only the body is serialized.
 * The session stays on the request and can be read back through getSession, but it never enters
 * the packet.
 */
package com.qiyukf.nimlib.biz.d.request;

import com.qiyukf.nimlib.biz.SessionInfo;
import com.qiyukf.nimlib.biz.outbound.BaseRequest;
import com.qiyukf.nimlib.push.packet.codec.PacketWriter;
import com.qiyukf.nimlib.push.packet.custom.PacketReader;

public final class SessionBodyRequest extends BaseRequest {

    private SessionInfo session;
    private PacketReader body;

    public SessionBodyRequest(SessionInfo session, PacketReader body) {
        this.session = session;
        this.body = body;
    }

    public SessionInfo getSession() {
        return session;
    }

    @Override
    public byte getServiceId() {
        return (byte) 3;
    }

    @Override
    public byte getCommandId() {
        return (byte) 13;
    }

    @Override
    public PacketWriter packRequest() {
        PacketWriter request = new PacketWriter();
        // The body is written as one marshallable value and forms the entire payload.
        request.writeMarshallable(body);
        return request;
    }
}
