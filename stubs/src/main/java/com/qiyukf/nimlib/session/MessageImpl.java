// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.session;

import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachment;
import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.qiyukf.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.sdk.msg.model.NIMMessageAIConfig;

/** The stored form of a chat message. */
public class MessageImpl implements IMMessage {
    private String uuid;
    private String sessionId;
    private SessionTypeEnum sessionType = SessionTypeEnum.None;
    private String fromAccount;
    private MsgTypeEnum msgType = MsgTypeEnum.text;
    private String content;
    private String attachStr;
    private String attachEx;
    private String ext;
    private long time;
    private long modifyTime;
    private int subtype;
    private int aiErrorCode;
    private int status;
    private NIMMessageAIConfig aiConfig;

    @Override
    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public void setSessionType(SessionTypeEnum sessionType) {
        this.sessionType = sessionType;
    }

    @Override
    public String getFromAccount() {
        return fromAccount;
    }

    @Override
    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    public void setMsgType(MsgTypeEnum msgType) {
        this.msgType = msgType;
    }

    @Override
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAttachStr() {
        return attachStr;
    }

    public void setAttachStr(String attachStr) {
        this.attachStr = attachStr;
    }

    public String getAttachEx() {
        return attachEx;
    }

    public void setAttachEx(String attachEx) {
        this.attachEx = attachEx;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    @Override
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public int getSubtype() {
        return subtype;
    }

    public void setSubtype(int subtype) {
        this.subtype = subtype;
    }

    public int getAIErrorCode() {
        return aiErrorCode;
    }

    public void setAIErrorCode(int aiErrorCode) {
        this.aiErrorCode = aiErrorCode;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public NIMMessageAIConfig getAIConfig() {
        if (aiConfig == null) {
            aiConfig = new NIMMessageAIConfig();
        }
        return aiConfig;
    }

    /** The attachment made by the parser registered for this message type, or the plain JSON. */
    @Override
    public MsgAttachment getAttachment() {
        if (attachStr == null || attachStr.isEmpty()) {
            return null;
        }
        MsgAttachmentParser parser = AttachmentParserRegistry.getInstance().getParsers().get(msgType.getValue());
        if (parser != null) {
            return parser.parse(attachStr);
        }
        final String json = attachStr;
        return send -> json;
    }
}
