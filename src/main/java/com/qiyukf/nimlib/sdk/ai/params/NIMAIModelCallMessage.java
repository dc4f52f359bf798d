/*
 * Represents one earlier turn of a conversation sent as history to an AI model: the speaker role,
 * the text and its content type code. Instances can be changed through setters, and isValid
 * reports whether all three are set.
 */
package com.qiyukf.nimlib.sdk.ai.params;

import android.text.TextUtils;

import com.qiyukf.nimlib.log.core.writer.Logger2;
import com.qiyukf.nimlib.sdk.ai.enums.NIMAIModelRoleType;

import java.io.Serializable;

public class NIMAIModelCallMessage implements Serializable {

    private static final String TAG = "NIMAIModelCallMessage";
    /**
     * 消息内容。例：你好
     */
    private String msg;
    /**
     * 角色
     */
    private NIMAIModelRoleType role;
    /**
     * 消息内容类型编码
     */
    private Integer type;

    /**
     * All three fields start as null, so an instance made here fails isValid until msg, type and
     * role are set.
     */
    public NIMAIModelCallMessage() {
        this(null, null,null);
    }

    public NIMAIModelCallMessage(NIMAIModelRoleType role, String msg, Integer type) {
        this.role = role;
        this.msg = msg;
        this.type = type;
    }

    public String getMsg() {
        return msg;
    }

    public NIMAIModelRoleType getRole() {
        return role;
    }

    public Integer getType() {
        return type;
    }

    /**
     * Checks run in the order msg, type, role and stop at the first failure, so only that one
     * reason is logged. An empty-string msg counts as missing, just like null.
     */
    public boolean isValid() {
        if (TextUtils.isEmpty(msg)) {
            Logger2.log(TAG, "msg is empty");
            return false;
        }
        if (type == null) {
            Logger2.log(TAG, "type is null");
            return false;
        }
        if (role == null) {
            Logger2.log(TAG, "role is null");
            return false;
        }
        return true;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRole(NIMAIModelRoleType role) {
        this.role = role;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "NIMAIModelCallMessage{" + "role=" + role + ", msg='" + msg + '\'' + ", type=" + type + '}';
    }
}
