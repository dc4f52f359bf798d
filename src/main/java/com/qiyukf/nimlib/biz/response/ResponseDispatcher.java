/*
 * Sends a handler's result back through the request it answers: BizDispatcher maps the handler to
 * a BaseRequest, and only if that request has a RequestSender are the code and header set and
 * sent; otherwise the call does nothing.
 */
package com.qiyukf.nimlib.biz.response;

import com.qiyukf.nimlib.biz.BizDispatcher;
import com.qiyukf.nimlib.biz.request.BaseRequest;
import com.qiyukf.nimlib.biz.response2.PushHandler;
import com.qiyukf.nimlib.transaction.RequestSender;

public abstract class ResponseDispatcher extends BaseNotifyHandler {

    public static void dispatch(PushHandler handler, Object header) {
        // Uses the handler's own getStatusCode() as the result code.
        dispatch(handler, header, handler.getStatusCode());
    }

    public static void dispatch(PushHandler handler, Object header, int effect) {
        BaseRequest request = BizDispatcher.getInstance().getRequest(handler);
        if (request != null && request.getSender() != null && request.getSender() instanceof RequestSender) {
            ((RequestSender) request.getSender()).setResultCode(effect).setResult(header).send();
        }
    }

}
