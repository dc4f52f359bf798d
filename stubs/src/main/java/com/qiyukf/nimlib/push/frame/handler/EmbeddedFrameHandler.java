// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.push.frame.handler;

import com.qiyukf.nimlib.biz.response2.PushHandler;
import com.qiyukf.nimlib.push.ClockManager;
import com.qiyukf.nimlib.push.link.response.EmbeddedPacketResponse;

/** A frame that carries another packet and the server time it was sent at. */
public class EmbeddedFrameHandler extends PushFrameHandler {
    public EmbeddedFrameHandler(boolean inUi) {
        super(inUi);
    }

    @Override
    public void processResponse(PushHandler response) {
        if (response instanceof EmbeddedPacketResponse && ((EmbeddedPacketResponse) response).getTimestamp() > 0) {
            ClockManager.getInstance().sync(((EmbeddedPacketResponse) response).getTimestamp(), 0);
        }
        super.processResponse(response);
    }
}
