/*
 * Builds a service 3, command 3 request carrying a token string and an enabled flag. Both values
 * are also readable through getters.
 */
package com.qiyukf.nimlib.biz.d.request;

import com.qiyukf.nimlib.biz.outbound.BaseRequest;
import com.qiyukf.nimlib.push.packet.codec.PacketWriter;

public final class TokenEnabledRequest extends BaseRequest {

    private boolean enabled;
    private String token;

    public TokenEnabledRequest(boolean enabled, String token) {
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
        return (byte) 3;
    }

    @Override
    public PacketWriter packRequest() {
        // The wire order is token first, then flag, which is the reverse of the constructor's
        // argument order. Fields are read by position, so swapping these two writes changes the
        // message.
        PacketWriter body = new PacketWriter();
        body.writeString(token);
        body.writeBoolean(enabled);
        return body;
    }
}
