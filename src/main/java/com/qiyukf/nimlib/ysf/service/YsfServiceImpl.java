/*
 * Implements the YsfService calls on top of the local message database and the network dispatcher.
 * These calls store messages locally, send messages and custom notifications, and update stored
 * messages and their recent-session entries. Methods that touch the database first check that it
 * is open and quietly return when it is not. Results are reported through the RequestSender from
 * the Attachment base class rather than through the returned future, which is null on every path.
 * Stored data is written before listeners are told through MsgEventNotifier.
 */
package com.qiyukf.nimlib.ysf.service;

import android.text.TextUtils;

import com.qiyukf.nimlib.biz.BizDispatcher;
import com.qiyukf.nimlib.biz.request.message.SendRequest;
import com.qiyukf.nimlib.biz.callback.MsgRequestPriority;
import com.qiyukf.nimlib.biz.callback.ResponseCallback;
import com.qiyukf.nimlib.biz.response2.PushHandler;
import com.qiyukf.nimlib.database.DatabaseManager;
import com.qiyukf.nimlib.invocation.Attachment;
import com.qiyukf.nimlib.invocation.MsgEventNotifier;
import com.qiyukf.nimlib.invocation.RequestSender;
import com.qiyukf.nimlib.log.impl.logger.Logger2;
import com.qiyukf.nimlib.push.packet.custom.PacketReader;
import com.qiyukf.nimlib.sdk.InvocationFuture;
import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.qiyukf.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.CustomNotification;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.sdk.ysf.YsfService;
import com.qiyukf.nimlib.session.AttachmentParserRegistry;
import com.qiyukf.nimlib.session.MessageConverter2;
import com.qiyukf.nimlib.session.MessageImpl;
import com.qiyukf.nimlib.session.MessageSender;
import com.qiyukf.nimlib.session.MsgDBHelper;
import com.qiyukf.nimlib.session.RecentSession;
import com.qiyukf.nimlib.ysf.attachment.AttachmentSerializer;
import com.qiyukf.nimlib.ysf.request.YsfSendCallback;
import com.qiyukf.nimlib.ysf.request.YsfSendRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * YsfService 的实现
 */
public class YsfServiceImpl extends Attachment implements YsfService {

    /**
     * 数据库是否不可用
     *
     * @return 是否不可用
     */
    private static boolean isDatabaseUnavailable() {
        // saveMessageToLocal, sendMessage, updateIMMessageStatus and updateMessage use this as
        // their guard; the two methods that don't touch messages skip it.
        return !DatabaseManager.getInstance().isOpen();
    }

    @Override
    public void registerAttachmentParser(int type, MsgAttachmentParser attParser) {
        // Writes straight into the registry's shared parser collection under the given type key.
        AttachmentParserRegistry.getInstance().getParsers().put(type, attParser);
    }

    @Override
    public InvocationFuture<Void> saveMessageToLocal(IMMessage msg, boolean notifyToOpened) {
        // With the database closed, nothing is saved, no listener fires and the request sender is
        // never signalled.
        if (isDatabaseUnavailable()) {
            return null;
        }
        // The cast requires a MessageImpl and throws ClassCastException for any other IMMessage.
        MessageImpl message = (MessageImpl) msg;
        MsgDBHelper.saveMessage(message);
        MsgEventNotifier.notifyRecentContact(MessageConverter2.convert(message));
        // Code 200 is sent to the request sender before any receive notification, so the caller is
        // released even when notifyToOpened is false.
        getRequestSender().request(200).send();
        if (notifyToOpened) {
            // The receive notifier takes a list, so the single message is wrapped in a one-element
            // list.
            List<MessageImpl> messages = new ArrayList<>(1);
            messages.add(message);
            MsgEventNotifier.notifyReceiveMessages(messages);
        }
        return null;
    }

    @Override
    public InvocationFuture<Void> sendCustomNotification(CustomNotification notification) {
        // Bad input throws here instead of returning null, unlike the database guard in the other
        // methods.
        if (TextUtils.isEmpty(notification.getSessionId()) || notification.getSessionType() == null) {
            throw new IllegalArgumentException("illegal receiver");
        }
        Logger2.info("send custom notification" + notification.getContent());

        RequestSender requestSender = getRequestSender();

        // The packet is keyed by number: 2 holds the session id and 5 holds the content. Optional
        // keys are added only when their value differs from the default.
        final PacketReader data = new PacketReader();
        data.put(2, notification.getSessionId());
        int serviceType = 0;
        // The session type picks the service type; for example, Team gives 101. Any other type
        // leaves 0, so key 1 is omitted, yet 0 still goes to YsfSendRequest.
        switch (notification.getSessionType()) {
            case P2P:
                serviceType = 100;
                break;
            case Team:
                serviceType = 101;
                break;
            case SUPER_TEAM:
                serviceType = 103;
                break;
            case Ysf:
                serviceType = 102;
                break;
        }
        if (serviceType != 0) {
            data.put(1, serviceType);
        }
        data.put(5, notification.getContent());
        // Key 7 is set to 1 only when the notification should also reach offline users; the push,
        // nick and unread flags below are likewise written only for non-default values.
        if (!notification.isSendToOnlineUserOnly()) {
            data.put(7, 1);
        }
        if (!TextUtils.isEmpty(notification.getApnsText())) {
            data.put(8, notification.getApnsText());
        }
        String payload = MessageConverter2.toJson(notification.getPushPayload());
        if (!TextUtils.isEmpty(payload)) {
            data.put(9, payload);
        }
        if (notification.getConfig() != null) {
            if (!notification.getConfig().enablePush) {
                data.put(107, 0);
            }
            if (notification.getConfig().enablePushNick) {
                data.put(110, 1);
            }
            if (!notification.getConfig().enableUnreadCount) {
                data.put(109, 0);
            }
        }

        // 添加反垃圾标记位
        if (notification.getNIMAntiSpamOption() != null) {
            // The anti-spam enable flag is encoded as 1 or 0.
            data.put(12, notification.getNIMAntiSpamOption().enable ? 1 : 0);
            data.put(13, notification.getNIMAntiSpamOption().content);
        }

        final SendRequest request = new YsfSendRequest(serviceType);
        request.setPacket(data);

        ResponseCallback callback = new ResponseCallback(request, MsgRequestPriority.NORMAL) {
            @Override
            public final void onResponse(PushHandler push) {
                // Whatever status code the response carries is forwarded, so failures reach the
                // caller by the same path as success.
                requestSender.request(push.getStatusCode()).send();
            }
        };
        // Returns at once; the outcome arrives later through the callback above.
        BizDispatcher.getInstance().dispatch(callback);
        return null;
    }

    @Override
    public InvocationFuture<Void> sendMessage(final IMMessage msg, boolean resend) {
        if (isDatabaseUnavailable()) {
            return null;
        }
        MessageImpl message = (MessageImpl) msg;
        final RequestSender requestSender = getRequestSender();
        // Delivery and result reporting are left to MessageSender with a YsfSendCallback; resend
        // is passed through unchanged.
        MessageSender.send(message, resend, requestSender, new YsfSendCallback());
        return null;
    }


    @Override
    public void updateIMMessageStatus(IMMessage msg, boolean notify) {
        if (isDatabaseUnavailable()) {
            return;
        }
        MessageImpl message = (MessageImpl) msg;
        MsgDBHelper.updateMessageStatus(message);
        if (notify) {
            MsgEventNotifier.notifyMessageStatus(message);
        }
        // The recent session is rewritten only when the message has an attachment and is that
        // session's latest message, matched by uuid.
        if (msg.getAttachment() != null) {
            RecentSession recentSession = MsgDBHelper.queryRecentContact(msg.getSessionId(), msg.getSessionType());
            if (recentSession == null || !recentSession.getRecentMessageId().equals(msg.getUuid())) {
                return;
            }
            String content = AttachmentSerializer.getInstance().serialize(msg);
            // The stored attachment JSON is replaced first. For appCustom sessions the content is
            // then rebuilt from the recent session's own attachment; for other types the
            // serialized message is used.
            recentSession.setAttachmentJson(msg.getAttachment().toJson(true));
            if (recentSession.getMsgType() != MsgTypeEnum.appCustom) {
                recentSession.setContent(content);
            } else {
                if (recentSession.getMsgType() == MsgTypeEnum.custom || recentSession.getMsgType() == MsgTypeEnum.appCustom) {
                    recentSession.setContent(recentSession.getAttachment().toJson(true));
                }
            }
            // The recent entry is saved before it is broadcast.
            MsgDBHelper.updateRecent(recentSession);
            MsgEventNotifier.notifyRecentContact(recentSession);
        }
    }

    @Override
    public void updateMessage(IMMessage msg, boolean notify) {
        if (isDatabaseUnavailable()) {
            return;
        }
        MessageImpl message = (MessageImpl) msg;
        // Unlike updateIMMessageStatus, this leaves the recent session untouched while raising the
        // same status event.
        MsgDBHelper.updateMessage(message);
        if (notify) {
            MsgEventNotifier.notifyMessageStatus(message);
        }
    }
}
