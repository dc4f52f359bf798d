// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.biz.callback;

import com.qiyukf.nimlib.biz.request.BaseRequest;
import com.qiyukf.nimlib.biz.response2.PushHandler;

/** A request together with what to do with its response. */
public abstract class ResponseCallback {
    private final BaseRequest request;
    private final MsgRequestPriority priority;

    public ResponseCallback(BaseRequest request, MsgRequestPriority priority) {
        this.request = request;
        this.priority = priority;
    }

    public BaseRequest getRequest() {
        return request;
    }

    public MsgRequestPriority getPriority() {
        return priority;
    }

    public abstract void onResponse(PushHandler push);
}
