/*
 * Converts a successful QueryMsgResponse into IMMessage objects and dispatches them to the waiting
 * caller. A failed response is dispatched with null data, and an OK response of any other type is
 * not dispatched at all.
 */
package com.qiyukf.nimlib.biz.notify;

import com.qiyukf.nimlib.biz.response.ResponseDispatcher;
import com.qiyukf.nimlib.biz.response2.PushHandler;
import com.qiyukf.nimlib.biz.response2.msg.QueryMsgResponse;
import com.qiyukf.nimlib.push.packet.custom.PacketReader;
import com.qiyukf.nimlib.session.MessageConverter;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.util.CollectionUtils;

/**
 * 查询消息的响应Handler（不直接向外抛）
 */
public final class MsgListResponseHandler extends ResponseDispatcher {

    private static IMMessage toIMMessage(PacketReader reader) {
        return MessageConverter.fromPacket(reader, false);
    }

    @Override
    public final void processResponse(PushHandler response) {
        if (!response.hasOkStatus()) {
            dispatch(response, null);
            return;
        }

        // Each packet reader becomes one message through MessageConverter.fromPacket with its flag
        // set to false.
        if (response instanceof QueryMsgResponse) {
            QueryMsgResponse realResponse = (QueryMsgResponse) response;
            dispatch(realResponse, CollectionUtils.transformList(realResponse.getReaders(), true, MsgListResponseHandler::toIMMessage));
        }
    }

}
