// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.push.frame.handler;

import com.qiyukf.nimlib.biz.response2.PushHandler;
import com.qiyukf.nimlib.push.ClockManager;
import com.qiyukf.nimlib.push.link.response.TimeResponse;

/** Link service frames: a time response syncs the server clock. */
public class ServiceFrameHandler extends PushFrameHandler {
    public ServiceFrameHandler(boolean inUi) {
        super(inUi);
    }

    @Override
    public void processResponse(PushHandler response) {
        if (response instanceof TimeResponse && response.hasOkStatus()) {
            ClockManager.getInstance().sync(((TimeResponse) response).getTimestamp(), 0);
        }
        super.processResponse(response);
    }
}
