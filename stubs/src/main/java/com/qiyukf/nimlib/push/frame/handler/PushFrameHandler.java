// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.push.frame.handler;

import com.qiyukf.nimlib.biz.BizDispatcher;
import com.qiyukf.nimlib.biz.response.BaseNotifyHandler;
import com.qiyukf.nimlib.biz.response2.PushHandler;

/** Passes pushes on to the dispatcher so that a waiting request is completed; inUi marks UI-process use. */
public class PushFrameHandler extends BaseNotifyHandler {
    protected final boolean inUi;

    public PushFrameHandler(boolean inUi) {
        this.inUi = inUi;
    }

    @Override
    public void processResponse(PushHandler response) {
        BizDispatcher.getInstance().onResponse(response);
    }
}
