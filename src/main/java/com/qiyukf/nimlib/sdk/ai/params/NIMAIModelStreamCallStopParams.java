/*
 * Names the streaming AI call to stop by pairing a user account with the request ID of that call.
 * Both must be non-empty for isValid to pass.
 */
package com.qiyukf.nimlib.sdk.ai.params;

import android.text.TextUtils;

import java.io.Serializable;

public class NIMAIModelStreamCallStopParams implements Serializable {

    /**
     * 用户账号
     */
    private String accountId;
    /**
     * 请求 ID
     */
    private String requestId;

    public NIMAIModelStreamCallStopParams() {
    }

    public NIMAIModelStreamCallStopParams(String accountId, String requestId) {
        this.accountId = accountId;
        this.requestId = requestId;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getRequestId() {
        return requestId;
    }

    /**
     * A null or empty string fails either check. Unlike the other parameter classes, this method
     * logs no reason.
     */
    public boolean isValid() {
        if (TextUtils.isEmpty(accountId)) {
            return false;
        }
        return !TextUtils.isEmpty(requestId);
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
