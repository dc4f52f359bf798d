/*
 * Handles three kinds of revoke response. For RevokeSingleResponse, the local copy of the message
 * held by the matched request is removed. RevokeMsgResponse carries a single pushed revoke, and
 * RevokeBatchResponse carries a batch of revokes. Every path records each revoked uuid, and the
 * pushed paths skip any uuid already recorded, which keeps notifications from repeating. Each
 * pushed revoke deletes the local message, or builds a placeholder when none is stored, and is
 * then passed to dispatchRevoke. A sentinel marks a deletion that removed the newest message of
 * its session, so the recent contact must be refreshed.
 */
package com.qiyukf.nimlib.biz.notify;

import android.text.TextUtils;

import com.qiyukf.nimlib.biz.BizDispatcher;
import com.qiyukf.nimlib.biz.TimetagStore;
import com.qiyukf.nimlib.biz.request.sync.MsgBatchRequest;
import com.qiyukf.nimlib.biz.request.msg.QueryMsgResult;
import com.qiyukf.nimlib.biz.policy.MsgRequestPriority;
import com.qiyukf.nimlib.biz.response.ResponseDispatcher;
import com.qiyukf.nimlib.biz.response2.PushHandler;
import com.qiyukf.nimlib.biz.response2.msg.RevokeBatchResponse;
import com.qiyukf.nimlib.biz.response2.msg.RevokeMsgResponse;
import com.qiyukf.nimlib.biz.response2.msg.RevokeSingleResponse;
import com.qiyukf.nimlib.NimCore;
import com.qiyukf.nimlib.push.packet.custom.PacketReader;
import com.qiyukf.nimlib.session.MessageConverter2;
import com.qiyukf.nimlib.session.MessageImpl;
import com.qiyukf.nimlib.event.MsgEventNotifier;
import com.qiyukf.nimlib.notification.MsgRevokeNotifier;
import com.qiyukf.nimlib.sdk.msg.MessageBuilder;
import com.qiyukf.nimlib.sdk.msg.constant.RevokeType;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.sdk.msg.model.RevokeMsgNotification;
import com.qiyukf.nimlib.session.MsgDBHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 撤回消息的响应Handler (直接向外抛{@link com.qiyukf.nimlib.sdk.msg.model.RevokeMsgNotification})
 */
public final class RevokeMsgNotifyHandler extends ResponseDispatcher {

    /**
     * Maps field 1 to a session type: 7 and 13 give P2P, 8 and 14 give Team, 12 gives SUPER_TEAM,
     * and any other value gives None. The same field is also read later as the revoke type.
     */
    private static SessionTypeEnum parseSessionType(PacketReader reader) {
        SessionTypeEnum sessionType = SessionTypeEnum.None;
        int sessionTypeValue = reader.getInt(1);
        switch (sessionTypeValue) {
            case 7:
            case 13:
                sessionType = SessionTypeEnum.P2P;
                break;

            case 8:
            case 14:
                sessionType = SessionTypeEnum.Team;
                break;

            case 12:
                sessionType = SessionTypeEnum.SUPER_TEAM;
                break;

            default:
                break;
        }
        return sessionType;
    }

    // 未在本地存储找到撤回消息对象时直接构造一个对象
    private static MessageImpl createRevokedMessage(PacketReader reader, long timetag, SessionTypeEnum sessionType) {
        String fromAccount = reader.getString(2);
        String toAccount = reader.getString(3);
        // The session peer is the other side of the conversation. For example, from the current
        // account "a" to "b" gives "b", and from "b" to "a" also gives "b". An empty or null
        // sender falls through to fromAccount.
        String sessionAccount = !TextUtils.isEmpty(fromAccount) && fromAccount.equals(NimCore.getAccount()) ? toAccount : fromAccount;

        MessageImpl message = (MessageImpl)MessageBuilder.createEmptyMessage(sessionAccount, sessionType, timetag);
        message.setFromAccount(fromAccount);
        return message;
    }

    /**
     * Refreshes the recent contact only for sentinels, and does so before the revoke notifier, the
     * converter hook and the event are fired, in that order.
     */
    private static void dispatchRevoke(RevokeMsgNotification notification, boolean sentinel) {
        IMMessage message = notification.getMessage();
        if (sentinel) {
            MessageConverter2.refreshRecentContact(message);
        }
        MsgRevokeNotifier.onRevoke(notification);
        MessageConverter2.onMessageRevoked(message);
        MsgEventNotifier.notifyRevoke(notification);
    }

    @Override
    public final void processResponse(PushHandler response) {
        if (response instanceof RevokeSingleResponse) {
            // A failed single revoke still reaches the dispatch below with null data, and local
            // storage is left unchanged.
            if (response.hasOkStatus()) {
                QueryMsgResult result = (QueryMsgResult) BizDispatcher.getInstance().getRequest(response);
                MessageImpl sentinel = null;
                if (result != null) {
                    sentinel = result.getMessage();
                }
                if (sentinel != null) {
                    // The recent contact is refreshed only when a row was actually deleted and
                    // that message was the newest in its session; the revoke is recorded either
                    // way.
                    if (MsgDBHelper.deleteMessage(sentinel) > 0) {
                        if (MessageConverter2.isLatestOfSession(sentinel)) {
                            MessageConverter2.refreshRecentContact(sentinel);
                        }
                    }
                    MsgDBHelper.saveRevokeMessage(sentinel.getUuid());
                    MessageConverter2.onMessageRevoked(sentinel);
                }
            }
            dispatch(response, null);
        } else if (response instanceof RevokeMsgResponse) {
            PacketReader reader = ((RevokeMsgResponse) response).getReader();
            String uuid = reader.getString(10);
            // A non-empty revoke record means this uuid was already handled, so the return
            // prevents a second delete and a second notification.
            if (!TextUtils.isEmpty(MsgDBHelper.queryRevokeMessage(uuid))) {
                return;
            }
            MessageImpl message = (MessageImpl)MsgDBHelper.queryMessageByUuid(uuid);
            long timetag = reader.getLong(14);
            SessionTypeEnum sessionType = parseSessionType(reader);
            boolean sentinel = false;
            // A missing local message gets an empty placeholder, and its sentinel stays false
            // because nothing was deleted.
            if (message == null) {
                message = createRevokedMessage(reader, timetag, sessionType);
            } else {
                if (MsgDBHelper.deleteMessage(message) > 0) {
                    if (MessageConverter2.isLatestOfSession(message)) {
                        sentinel = true;
                    }
                }
            }
            MsgDBHelper.saveRevokeMessage(uuid);

            String impId = reader.getString(5);
            String impNick = reader.getString(16);
            // When field 16 is null, the nickname falls back to field 3, the same field used as
            // toAccount for placeholders.
            if (impNick == null) {
                impNick = reader.getString(3);
            }
            String opCode = reader.getString(4);
            int type = reader.getInt(1);
            String ext = reader.getString(22);
            // A single push always carries a flag of 0, while batch notifications carry the batch
            // flag.
            RevokeMsgNotification notification = new RevokeMsgNotification(message, impId, impNick, opCode, 0, RevokeType.typeOfValue(type), ext);
            dispatchRevoke(notification, sentinel);
        } else if (response instanceof RevokeBatchResponse) {
            RevokeBatchResponse realResponse = (RevokeBatchResponse) response;
            // The batch timetag is saved before any entry is processed.
            TimetagStore.saveRevokeMsgTimetag(realResponse.getTimetag());

            List<PacketReader> readerList = realResponse.getReaders();
            List<RevokeMsgNotification> notificationList = new ArrayList<>();
            List<Long> sServerIdList = new ArrayList<>();
            // Collects the uuids whose deletion removed a session's newest message; the dispatch
            // loop below looks them up.
            Set<String> sentinelSet = new HashSet<>();
            byte flag = realResponse.getFlag();
            for (PacketReader reader : readerList) {
                String uuid = reader.getString(10);
                if (!TextUtils.isEmpty(MsgDBHelper.queryRevokeMessage(uuid))) {
                    continue;
                }

                long sServerId = reader.getLong(6);
                long timetag = reader.getLong(14);
                SessionTypeEnum sessionType = parseSessionType(reader);
                MessageImpl message = (MessageImpl)MsgDBHelper.queryMessageByUuid(uuid);
                if (message == null) {
                    message = createRevokedMessage(reader, timetag, sessionType);
                } else {
                    if (MsgDBHelper.deleteMessage(message) > 0) {
                        if (MessageConverter2.isLatestOfSession(message)) {
                            sentinelSet.add(uuid);
                        }
                    }
                }
                MsgDBHelper.saveRevokeMessage(uuid);

                String impNick = reader.getString(16);
                if (impNick == null) {
                    impNick = reader.getString(3);
                }
                String opCode = reader.getString(4);
                String impId = reader.getString(5);
                int type = reader.getInt(1);
                String ext = reader.getString(22);
                RevokeMsgNotification notification = new RevokeMsgNotification(message, impId, impNick, opCode, flag, RevokeType.typeOfValue(type), ext);
                notificationList.add(notification);

                // Only positive server ids are collected for the acknowledgement.
                if (sServerId > 0) {
                    sServerIdList.add(sServerId);
                }
            }

            // flag 为 1 时回传已撤回消息的服务端 id
            if (flag == 1) {
                // With service 7 and command 15, the request is sent whenever flag is 1, even if
                // no id was collected.
                MsgBatchRequest request = new MsgBatchRequest();
                request.setServiceId((byte) 7);
                request.setCommandId((byte) 15);
                request.setIds(sServerIdList);
                BizDispatcher.getInstance().send(request, MsgRequestPriority.DEFAULT);
            }

            // Notifications are dispatched only after every entry has been stored and any
            // acknowledgement sent, in batch order.
            for (RevokeMsgNotification notification : notificationList) {
                String uuid = notification.getMessage().getUuid();
                // An empty uuid is never treated as a sentinel.
                dispatchRevoke(notification, !TextUtils.isEmpty(uuid) && sentinelSet.contains(uuid));
            }
        }
    }

}
