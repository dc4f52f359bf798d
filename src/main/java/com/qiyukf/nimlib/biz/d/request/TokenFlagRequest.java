/*
 * Builds a service 3, command 5 request whose body layout matches the command 3 token request.
 * Only the command id differs between them.
 */
package com.qiyukf.nimlib.biz.d.request;

import com.qiyukf.nimlib.biz.outbound.BaseRequest;
import com.qiyukf.nimlib.push.packet.codec.PacketWriter;

public final class TokenFlagRequest extends BaseRequest {

    private boolean enabled;
    private String token;

    public TokenFlagRequest(boolean enabled, String token) {
        this.enabled = enabled;
        this.token = token;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public String getToken() {
        return token;
    }

    @Override
    public byte getServiceId() {
        return (byte) 3;
    }

    @Override
    public byte getCommandId() {
        return (byte) 5;
    }

    @Override
    public PacketWriter packRequest() {
        // The token string precedes the boolean no matter how the constructor orders them. Because
        // decoding is positional, both lines must keep this sequence.
        PacketWriter body = new PacketWriter();
        body.writeString(token);
        body.writeBoolean(enabled);
        return body;
    }
}
