// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.ysf.request;

import com.qiyukf.nimlib.biz.request.message.SendRequest;

/** A custom notification of the chat service; the service type is carried in the body. */
public class YsfSendRequest extends SendRequest {
    private final int serviceType;

    public YsfSendRequest(int serviceType) {
        this.serviceType = serviceType;
    }

    public int getServiceTypeValue() {
        return serviceType;
    }

    @Override
    public byte getServiceType() {
        return 7;
    }

    @Override
    public byte getCommandType() {
        return 11;
    }
}
