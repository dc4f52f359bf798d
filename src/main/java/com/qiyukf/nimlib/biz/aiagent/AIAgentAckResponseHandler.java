/*
 * Forwards each push handler it receives to the response dispatcher with a null result, whatever
 * its status.
 */
package com.qiyukf.nimlib.biz.aiagent;

import com.qiyukf.nimlib.biz.response.ResponseDispatcher;
import com.qiyukf.nimlib.biz.response2.PushHandler;

public final class AIAgentAckResponseHandler extends ResponseDispatcher {

    @Override
    public void handle(PushHandler pushHandler) {
        dispatch(pushHandler, null);
    }
}
