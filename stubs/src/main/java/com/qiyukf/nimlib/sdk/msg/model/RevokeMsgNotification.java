// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.sdk.msg.model;

import com.qiyukf.nimlib.sdk.msg.constant.RevokeType;

/** Tells that a message was withdrawn, by whom, and with what note. */
public class RevokeMsgNotification {
    private final IMMessage message;
    private final String revokeAccount;
    private final String revokeNick;
    private final String customInfo;
    private final int notificationType;
    private final RevokeType revokeType;
    private final String callbackExt;

    public RevokeMsgNotification(IMMessage message, String revokeAccount, String revokeNick, String customInfo,
                                 int notificationType, RevokeType revokeType, String callbackExt) {
        this.message = message;
        this.revokeAccount = revokeAccount;
        this.revokeNick = revokeNick;
        this.customInfo = customInfo;
        this.notificationType = notificationType;
        this.revokeType = revokeType;
        this.callbackExt = callbackExt;
    }

    public IMMessage getMessage() {
        return message;
    }

    public String getRevokeAccount() {
        return revokeAccount;
    }

    public String getRevokeNick() {
        return revokeNick;
    }

    public String getCustomInfo() {
        return customInfo;
    }

    public int getNotificationType() {
        return notificationType;
    }

    public RevokeType getRevokeType() {
        return revokeType;
    }

    public String getCallbackExt() {
        return callbackExt;
    }
}
