/*
 * Dispatches the user list from a page response on success; on a non-OK status it dispatches a
 * null result and never casts the handler to that response type.
 */
package com.qiyukf.nimlib.biz.aiagent;

import com.qiyukf.nimlib.biz.response.ResponseDispatcher;
import com.qiyukf.nimlib.biz.response.ai.GetAiUserByPageResponse;
import com.qiyukf.nimlib.biz.response2.PushHandler;

public final class AIAgentPropertyResponseHandler extends ResponseDispatcher {

    @Override
    public void handle(PushHandler pushHandler) {
        if (!pushHandler.hasOkStatus()) {
            dispatch(pushHandler, null);
            return;
        }

        dispatch(pushHandler, ((GetAiUserByPageResponse) pushHandler).getUsers());
    }
}
