/*
 * Mutable implementation of the non-streamed AI model call result interface. Callers build it with
 * either constructor and then set the stream flag, stream status, retrieval info and timestamp
 * through the setters. The interface getters expose these values read-only, and toString renders
 * every field for logging.
 */
package com.qiyukf.nimlib.ai.result;

import com.qiyukf.nimlib.sdk.ai.enums.NIMAIModelStreamCallStatus;
import com.qiyukf.nimlib.sdk.ai.model.NIMAIRAGInfo;
import com.qiyukf.nimlib.sdk.ai.params.NIMAIModelCallContent;
import com.qiyukf.nimlib.sdk.ai.result.NIMAIModelCallResult;

import java.util.List;

public final class AIModelCallResultImpl implements NIMAIModelCallResult {

    /**
     * Defaults to 200, so a result built with the no-argument constructor reports that code; only
     * the four-argument constructor sets another value.
     */
    private int code = 200;
    private String accountId;
    private String requestId;
    /**
     * Starts as non-streamed with status NONE; neither constructor changes these, so only
     * setAIStream and setAIStreamStatus can.
     */
    private boolean aiStream = false;
    private NIMAIModelStreamCallStatus aiStreamStatus = NIMAIModelStreamCallStatus.NIM_AI_MODEL_STREAM_CALL_STATUS_NONE;
    private NIMAIModelCallContent content;
    private List<NIMAIRAGInfo> aiRAGs;
    private long timestamp;

    public AIModelCallResultImpl() {
    }

    /**
     * Leaves aiRAGs null and timestamp 0 until their setters are called.
     */
    public AIModelCallResultImpl(int code, String accountId, String requestId, NIMAIModelCallContent content) {
        this.code = code;
        this.accountId = accountId;
        this.requestId = requestId;
        this.content = content;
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
    public boolean isAIStream() {
        return aiStream;
    }

    @Override
    public NIMAIModelStreamCallStatus getAIStreamStatus() {
        return aiStreamStatus;
    }

    @Override
    public NIMAIModelCallContent getContent() {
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

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public final void setAIStreamStatus(NIMAIModelStreamCallStatus aiStreamStatus) {
        this.aiStreamStatus = aiStreamStatus;
    }

    public final void setAIRAGs(List<NIMAIRAGInfo> aiRAGs) {
        this.aiRAGs = aiRAGs;
    }

    public final void setAIStream(boolean aiStream) {
        this.aiStream = aiStream;
    }

    @Override
    public String toString() {
        // The label uses the interface name NIMAIModelCallResult rather than the class name.
        return "NIMAIModelCallResult{" +
                "code=" + code +
                ", accountId='" + accountId + '\'' +
                ", requestId='" + requestId + '\'' +
                ", aiStream=" + aiStream +
                ", aiStreamStatus=" + aiStreamStatus +
                ", content=" + content +
                ", aiRAGs=" + aiRAGs +
                ", timestamp=" + timestamp +
                '}';
    }
}
