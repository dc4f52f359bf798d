/*
 * Mutable implementation of the streamed AI call result, holding one response's code, account,
 * request id, content, retrieval info and timestamp. Setters fill it in and the interface getters
 * expose it. copy produces a second instance, so one instance's scalar fields can change without
 * touching the other's.
 */
package com.qiyukf.nimlib.ai.result;

import com.qiyukf.nimlib.sdk.ai.model.NIMAIModelStreamCallContent;
import com.qiyukf.nimlib.sdk.ai.model.NIMAIRAGInfo;
import com.qiyukf.nimlib.sdk.ai.result.NIMAIModelStreamCallResult;

import java.util.List;

public final class AIModelStreamCallResultImpl implements NIMAIModelStreamCallResult {

    /**
     * Unlike the non-streamed result, the code starts at 0 rather than 200 until setCode is
     * called.
     */
    private int code;
    private String accountId;
    private String requestId;
    private NIMAIModelStreamCallContent content;
    private List<NIMAIRAGInfo> aiRAGs;
    private long timestamp;

    /**
     * Shallow copy: code, strings and timestamp are copied, but content and the aiRAGs list are
     * the same objects in both instances. Changes made inside them therefore show through both.
     */
    public AIModelStreamCallResultImpl copy() {
        AIModelStreamCallResultImpl streamResult = new AIModelStreamCallResultImpl();
        streamResult.code = this.code;
        streamResult.accountId = this.accountId;
        streamResult.requestId = this.requestId;
        streamResult.content = this.content;
        streamResult.aiRAGs = this.aiRAGs;
        streamResult.timestamp = this.timestamp;
        return streamResult;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getAccountId() {
        return accountId;
    }

    @Override
    public String getRequestId() {
        return requestId;
    }

    @Override
    public NIMAIModelStreamCallContent getContent() {
        return content;
    }

    @Override
    public List<NIMAIRAGInfo> getAIRAGs() {
        return aiRAGs;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public final void setContent(NIMAIModelStreamCallContent content) {
        this.content = content;
    }

    public final void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public final void setAIRAGs(List<NIMAIRAGInfo> aiRAGs) {
        this.aiRAGs = aiRAGs;
    }

    public final void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    @Override
    public String toString() {
        // Used for logging; content and aiRAGs are printed through their own toString.
        return "NIMAIModelStreamCallResultImpl{" +
                "code=" + code +
                ", accountId='" + accountId + '\'' +
                ", requestId='" + requestId + '\'' +
                ", content=" + content +
                ", aiRAGs=" + aiRAGs +
                ", timestamp=" + timestamp +
                '}';
    }
}
