// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.biz.response;

import com.qiyukf.nimlib.biz.response2.PushHandler;

/** Handles one kind of decoded response or notification. */
public abstract class BaseNotifyHandler {
    public void handle(PushHandler response) {
        processResponse(response);
    }

    public void processResponse(PushHandler response) {
    }
}
