/*
 * Turns an AI agent chat notification packet into a model-call result and publishes it through the
 * AI notification center. Numbered fields are read from the packet's property reader, the optional
 * content JSON becomes a call content object, and the result gets RAG info, timestamp and stream
 * flags. For stream packets the request id goes into the request cache's small cache and the time
 * since the recorded request time is logged. The request id is then removed from the cache's
 * marked keys, requests and sorted set before notifying, so this cleanup runs for every packet
 * that gets that far, stream or not.
 */
package com.qiyukf.nimlib.biz.aiagent;

import android.os.SystemClock;
import android.text.TextUtils;

import com.qiyukf.nimlib.ai.AINotificationCenter;
import com.qiyukf.nimlib.ai.AIProtocolTransfer;
import com.qiyukf.nimlib.ai.RequestCache;
import com.qiyukf.nimlib.ai.result.AIModelCallResultImpl;
import com.qiyukf.nimlib.biz.response.BaseNotifyHandler;
import com.qiyukf.nimlib.biz.response.ai.AiAgentChatNotify;
import com.qiyukf.nimlib.biz.response2.PushHandler;
import com.qiyukf.nimlib.log.core.base.Logger2;
import com.qiyukf.nimlib.push.packet.custom.PacketReader;
import com.qiyukf.nimlib.sdk.ai.enums.NIMAIModelStreamCallStatus;
import com.qiyukf.nimlib.sdk.ai.model.NIMAIRAGInfo;
import com.qiyukf.nimlib.sdk.ai.params.NIMAIModelCallContent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AI Agent 对话 V2 通知处理器
 */
public final class AIAgentChatNotifyHandler extends BaseNotifyHandler {

    private static final String TAG = "AIAgentChatNotifyHandler";

    @Override
    public void handle(PushHandler pushHandler) {
        // Packets without an OK status are dropped silently, so no result is published and the
        // request cache keeps its entries for this request id.
        if (!pushHandler.hasOkStatus()) {
            return;
        }

        AiAgentChatNotify notify = (AiAgentChatNotify) pushHandler;
        PacketReader reader = notify.getProperty();
        if (reader == null) {
            Logger2.d(TAG, "property is null");
            return;
        }

        // 字段按协议序号读取
        int code = reader.getInt(1);
        String accountId = reader.getString(2);
        String requestId = reader.getString(3);
        String contentJson = reader.getString(4);
        List<NIMAIRAGInfo> ragInfos = AIProtocolTransfer.ragInfoListFromJson(reader.getString(5));
        long timestamp = reader.getLong(6);

        NIMAIModelStreamCallStatus status = NIMAIModelStreamCallStatus.typeOfValue(reader.getInt(7));
        int isStreamValue = reader.getInt(8);
        // Only the value 1 marks a stream result; any other value is treated as a non-stream
        // reply.
        boolean isAIStream = isStreamValue == 1;
        Logger2.d(TAG, "processResponse isAIStream:" + isAIStream + ",aidlStreamCallStatus:" + status);

        // content stays null when the JSON string is empty or fails to parse; a parse error is
        // only logged and the result is still published.
        NIMAIModelCallContent content = null;
        if (!TextUtils.isEmpty(contentJson)) {
            try {
                JSONObject contentJsonObj = new JSONObject(contentJson);
                String msg = contentJsonObj.optString("msg");
                int type = contentJsonObj.optInt("type");
                content = new NIMAIModelCallContent();
                content.setMsg(msg);
                content.setType(type);
            } catch (JSONException e) {
                Logger2.d(TAG, "parse content error", e);
            }
        }
        AIModelCallResultImpl result = new AIModelCallResultImpl(code, accountId, requestId, content);
        result.setAIRAGs(ragInfos);
        result.setTimestamp(timestamp);
        result.setAIStream(isAIStream);
        result.setAIStreamStatus(status);

        if (isAIStream) {
            RequestCache.getInstance().addToSmallCache(requestId);
            long requestTime = RequestCache.getInstance().getRequestTime(requestId);
            Logger2.d("AIAgentStreamCall", "receive V2AiAgentChatNotify post, delta = " + (SystemClock.elapsedRealtime() - requestTime));
        }

        RequestCache.getInstance();
        RequestCache.getInstance().removeMarkedKey(requestId);
        RequestCache.getInstance().removeRequest(requestId);
        RequestCache.getInstance().removeSortedSet(requestId);
        AINotificationCenter.notifyModelCall(result);
    }
}
