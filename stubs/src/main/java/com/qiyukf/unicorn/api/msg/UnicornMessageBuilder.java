// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.unicorn.api.msg;

import android.net.Uri;

import com.qiyukf.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.session.MessageImpl;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** Builds the chat messages that the actions send: file, image and video messages to one account. */
public final class UnicornMessageBuilder {
    private UnicornMessageBuilder() {
    }

    public static IMMessage buildFileMessage(String account, Uri uri) {
        Map<String, Object> attach = new HashMap<>();
        attach.put("uri", String.valueOf(uri));
        attach.put("name", uri == null ? null : uri.getLastPathSegment());
        return build(account, MsgTypeEnum.file, attach);
    }

    public static IMMessage buildImageMessage(String account, File file, String displayName) {
        Map<String, Object> attach = new HashMap<>();
        attach.put("path", file.getAbsolutePath());
        attach.put("size", file.length());
        attach.put("name", displayName);
        return build(account, MsgTypeEnum.image, attach);
    }

    public static IMMessage buildVideoMessage(String account, File file, long duration, int width, int height, String displayName) {
        Map<String, Object> attach = new HashMap<>();
        attach.put("path", file.getAbsolutePath());
        attach.put("size", file.length());
        attach.put("dur", duration);
        attach.put("w", width);
        attach.put("h", height);
        attach.put("name", displayName);
        return build(account, MsgTypeEnum.video, attach);
    }

    private static IMMessage build(String account, MsgTypeEnum type, Map<String, Object> attach) {
        MessageImpl message = new MessageImpl();
        message.setUuid(UUID.randomUUID().toString());
        message.setSessionId(account);
        message.setSessionType(SessionTypeEnum.Ysf);
        message.setMsgType(type);
        message.setAttachStr(new org.json.JSONObject(attach).toString());
        message.setTime(System.currentTimeMillis());
        return message;
    }
}
