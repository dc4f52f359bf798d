/*
 * Applies a server push that edits a message already stored locally. It first records the push
 * timetag, then drops the update when the uuid carries a delete tag, when no local row exists, or
 * when the local modify time is newer. Otherwise it overwrites the message fields and the AI
 * config, saves the row, and refreshes the recent contact if this message is the newest in its
 * session. Listeners are then notified, and for AI stream statuses past placeholder the per-uuid
 * stream bookkeeping in AttachmentParserRegistry is cleared first.
 */
package com.qiyukf.nimlib.biz.notify;

import android.os.SystemClock;

import com.qiyukf.nimlib.ai.AIProtocolTransfer;
import com.qiyukf.nimlib.biz.response.ResponseDispatcher;
import com.qiyukf.nimlib.biz.response2.PushHandler;
import com.qiyukf.nimlib.biz.response2.msg.ModifyMsgResponse;
import com.qiyukf.nimlib.push.packet.custom.PacketReader;
import com.qiyukf.nimlib.sdk.msg.enums.NIMMessageAIStreamStatus;
import com.qiyukf.nimlib.sdk.msg.model.NIMMessageAIConfig;
import com.qiyukf.nimlib.session.AttachmentParserRegistry;
import com.qiyukf.nimlib.session.MessageConverter2;
import com.qiyukf.nimlib.session.MessageImpl;
import com.qiyukf.nimlib.session.MsgDBHelper;
import com.qiyukf.nimlib.log.core.wrapper.Logger2;
import com.qiyukf.nimlib.event.MsgEventNotifier;

import java.util.Collections;

public final class ModifyMsgNotifyHandler extends ResponseDispatcher {

    @Override
    public final void processResponse(PushHandler response) {
        // A non-OK response is dispatched with null data and no local state is touched.
        if (!response.hasOkStatus()) {
            dispatch(response, null);
            return;
        }

        PacketReader reader = ((ModifyMsgResponse) response).getReader();

        String uuid = reader.getString(11);
        int optype = reader.getInt(0);
        long timetag = reader.getLong(62);
        // Opcode 5 stores the modify-message timetag and any other opcode stores the
        // message-operation timetag; this happens before the delete and existence checks, so the
        // sync point advances even when the edit is skipped.
        if (optype == 5) {
            com.qiyukf.nimlib.biz.TimetagStore.saveModifyMsgTimetag(timetag);
        } else {
            com.qiyukf.nimlib.biz.TimetagStore.saveMsgOpTimetag(timetag);
        }
        boolean isDeleted = MsgDBHelper.hasDeleteTag(uuid);
        Logger2.d( "ModifyMsgNotifyHandler",
                "ModifyMsgNotifyHandler processResponse uuid:" + uuid + " isDeleted:" + isDeleted);
        // A locally deleted message stays deleted; the edit is not applied to it.
        if (isDeleted) {
            return;
        }

        MessageImpl msg = (MessageImpl)MsgDBHelper.queryMessageByUuid(uuid);
        // Only messages already in the database are updated; a push for an unknown uuid creates
        // nothing.
        if (msg == null) {
            return;
        }
        long oldTimetag = msg.getModifyTime();
        int subtype = reader.getInt(41);
        String content = reader.getString(9);
        String attach = reader.getString(10);
        String ext = reader.getString(15);
        String attachEx = reader.getString(63);
        NIMMessageAIStreamStatus aiStreamStatus = NIMMessageAIStreamStatus.typeOfValue(reader.getInt(67));
        Logger2.d( "ModifyMsgNotifyHandler",
                "ModifyMsgNotifyHandler processResponse aiStreamStatus:" + aiStreamStatus);
        // Guards against out-of-order pushes: with a local modify time of 200 and a server timetag
        // of 150 the push is dropped. With both at 200 it is dropped only when the AI stream
        // status is NONE, so streaming pushes that reuse a timetag still refresh the content.
        if (oldTimetag > timetag) {
            Logger2.d( "ModifyMsgNotifyHandler", msg.getUuid() + " modify msg time:" + oldTimetag + " is newer than server:" + timetag + ", ignore it.");
            return;
        } else if (oldTimetag == timetag) {
            if(aiStreamStatus == NIMMessageAIStreamStatus.NIM_MESSAGE_AI_STREAM_STATUS_NONE) {
                Logger2.d( "ModifyMsgNotifyHandler", msg.getUuid() + " modify msg time:" + oldTimetag + " is same as server:" + timetag + ", ignore it.");
                return;
            }
        }
        NIMMessageAIConfig aiConfig = msg.getAIConfig();
        // AI fields apply only to messages that already carry an AI config, and the error code
        // changes only when field 61 is present in the packet.
        if(aiConfig != null){
            aiConfig.setAIRAGs(AIProtocolTransfer.ragInfoListFromJson(reader.getString(66)));
            aiConfig.setAIStreamStatus(aiStreamStatus);
            if(reader.has(61)){
                int aiErrorCode  = reader.getInt(61);
                msg.setAIErrorCode(aiErrorCode);
                Logger2.d( "ModifyMsgNotifyHandler", msg.getUuid() + " modify msg ai error code:" + aiErrorCode);
            }
        }
        msg.setSubtype(subtype);
        msg.setContent(content);
        msg.setAttachStr(attach);
        msg.setExt(ext);
        // Storing the server timetag as the modify time lets the guard above reject older pushes,
        // and same-time non-stream pushes, on later calls.
        msg.setModifyTime(timetag);
        msg.setAttachEx(attachEx);
        // The row is saved before the latest-message query so that the query reads the updated
        // row.
        MsgDBHelper.insertOrUpdateMessage(msg, true);

        MessageImpl latestMsg = MsgDBHelper.queryLatestMessage(msg.getSessionId(), msg.getSessionType().getValue());
        // The recent contact is rebuilt only when the edited message is still the newest one in
        // its session.
        if (latestMsg != null && uuid.equals(latestMsg.getUuid())) {
            MsgEventNotifier.notifyRecentContact(MessageConverter2.toRecentContact(msg));
        }

        // AI 流式消息：记录耗时并清理流式状态
        if(aiStreamStatus.getValue() > NIMMessageAIStreamStatus.NIM_MESSAGE_AI_STREAM_STATUS_PLACEHOLDER.getValue()) {
            // The delta is measured against the start time recorded for this uuid and is only
            // logged; the time, cache, state and listener for the uuid are then cleared before the
            // listeners are notified.
            long startTime = AttachmentParserRegistry.getInstance().getStreamStartTime(msg.getUuid());
            long deltaTime = SystemClock.elapsedRealtime() - startTime;
            Logger2.d("AIStreamMessage", "receive ModifyMsgNotify post, delta = " + deltaTime);
            AttachmentParserRegistry.getInstance().clearStreamStartTime(msg.getUuid());
            AttachmentParserRegistry.getInstance();
            AttachmentParserRegistry.getInstance().clearStreamCache(msg.getUuid());
            AttachmentParserRegistry.getInstance().clearStreamState(msg.getUuid());
            AttachmentParserRegistry.getInstance().clearStreamListener(msg.getUuid());
            MsgEventNotifier.notifyModified(Collections.singletonList(msg));
        } else {
            MsgEventNotifier.notifyModified(Collections.singletonList(msg));
        }
    }

}
