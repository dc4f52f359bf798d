/*
 * Wraps the text a user sends to an AI model together with its content type code. isValid reports
 * whether both are present, and toString hides the text.
 */
package com.qiyukf.nimlib.sdk.ai.params;

import android.text.TextUtils;

import com.qiyukf.nimlib.log.core.writer.Logger2;

import java.io.Serializable;

public class NIMAIModelCallContent implements Serializable {

    private static final String TAG = "NIMAIModelCallContent";
    /**
     * 文本内容。例：你好
     */
    private String msg;
    /**
     * 内容类型编码
     */
    private Integer type;

    public NIMAIModelCallContent() {
        this(null, null);
    }

    public NIMAIModelCallContent(String msg, Integer type) {
        this.msg = msg;
        this.type = type;
    }

    public String getMsg() {
        return msg;
    }

    public Integer getType() {
        return type;
    }

    /**
     * Fails on the first missing piece and logs why: a null or empty msg first, then a null type.
     * The type value itself is not range-checked.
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
        return true;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // The text is replaced by asterisks, so logging this object does not print the user's
        // input.
        return "NIMAIModelCallContent{" + "msg='******" + '\'' + ", type=" + type + '}';
    }
}
