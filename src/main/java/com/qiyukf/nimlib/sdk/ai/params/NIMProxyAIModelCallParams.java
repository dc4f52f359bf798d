/*
 * Gathers what is needed to ask a large model through the developer's server: an account, a
 * request ID, the current input, optional history, prompt variables, one-off model settings, an
 * antispam configuration and a streaming flag. Account, request ID and content are final and are
 * set in the constructor. The rest are set afterwards, either through setters or through the
 * nested Builder, which copies its fields into a new instance. isValid reports whether the
 * required parts are present and well formed, and it relies on the isValid methods of the content
 * and of each history message.
 */
package com.qiyukf.nimlib.sdk.ai.params;

import android.text.TextUtils;

import com.qiyukf.nimlib.log.core.writer.Logger2;
import com.qiyukf.nimlib.util.StringUtil;
import com.qiyukf.nimlib.sdk.ai.config.NIMProxyAICallAntispamConfig;

import java.io.Serializable;
import java.util.List;

/**
 * 开发者 Server 端请求大模型参数
 */
public class NIMProxyAIModelCallParams implements Serializable {

    private static final String TAG = "NIMProxyAIModelCallParams";

    /**
     * 用户账号
     */
    private final String accountId;
    /**
     * 请求 ID
     */
    private final String requestId;
    /**
     * 内容
     */
    private final NIMAIModelCallContent content;
    /**
     * 历史消息。内容参考 {@link NIMAIModelCallMessage}
     */
    private List<NIMAIModelCallMessage> messages;
    /**
     * 用户输入内容需要填充和替换的变量集合。例：{"快递单号":"123456"}
     */
    private String promptVariables;
    /**
     * 一次性的自定义 AI 配置参数
     */
    private NIMAIModelConfigParams modelConfigParams;
    /**
     * 反垃圾配置
     */
    private NIMProxyAICallAntispamConfig antispamConfig;
    /**
     * 是否是 AI 流式调用
     */
    private boolean aiStream = false;

    /**
     * This yields a null account, request ID and content, so isValid always rejects such an
     * instance, and the final fields can never be changed.
     */
    private NIMProxyAIModelCallParams() {
        this(null, null, null);
    }

    public NIMProxyAIModelCallParams(String accountId, String requestId, NIMAIModelCallContent content) {
        this.accountId = accountId;
        this.requestId = requestId;
        this.content = content;
    }

    public String getAccountId() {
        return accountId;
    }

    public NIMProxyAICallAntispamConfig getAntispamConfig() {
        return antispamConfig;
    }

    public NIMAIModelCallContent getContent() {
        return content;
    }

    /**
     * Returns the stored list reference itself, so the caller's changes to it show up in this
     * object.
     */
    public List<NIMAIModelCallMessage> getMessages() {
        return messages;
    }

    public NIMAIModelConfigParams getModelConfigParams() {
        return modelConfigParams;
    }

    public String getPromptVariables() {
        return promptVariables;
    }

    public String getRequestId() {
        return requestId;
    }

    public boolean isAIStream() {
        return aiStream;
    }

    /**
     * Checks run in a fixed order and stop at the first failure with one log line: account, then
     * request ID, then content (null, or failing its own check), then each history message, then
     * prompt variables.
     */
    public boolean isValid() {
        if (TextUtils.isEmpty(accountId)) {
            Logger2.log(TAG, "accountId is empty");
            return false;
        }
        if (TextUtils.isEmpty(requestId)) {
            Logger2.log(TAG, "requestId is empty");
            return false;
        }
        if (content == null || !content.isValid()) {
            Logger2.log(TAG, "content is invalid");
            return false;
        }
        // A null or empty history is accepted. A non-empty one fails if any message fails; for
        // example, three messages where the second has a null role return false without the third
        // being checked.
        if (messages != null && !messages.isEmpty()) {
            for (NIMAIModelCallMessage message : messages) {
                if (!message.isValid()) {
                    Logger2.log(TAG, "message is invalid");
                    return false;
                }
            }
        }
        // promptVariables is optional, so null skips this check. Any non-null string, even an
        // empty one, must pass StringUtil.isValidFormat.
        if (promptVariables != null && !StringUtil.isValidFormat(promptVariables)) {
            Logger2.log(TAG, "promptVariables is invalid");
            return false;
        }
        return true;
    }

    public void setAIStream(boolean aiStream) {
        this.aiStream = aiStream;
    }

    public void setAntispamConfig(NIMProxyAICallAntispamConfig antispamConfig) {
        this.antispamConfig = antispamConfig;
    }

    public void setMessages(List<NIMAIModelCallMessage> messages) {
        this.messages = messages;
    }

    public void setModelConfigParams(NIMAIModelConfigParams modelConfigParams) {
        this.modelConfigParams = modelConfigParams;
    }

    public void setPromptVariables(String promptVariables) {
        this.promptVariables = promptVariables;
    }

    /**
     * Lets callers set fields in any order and then create an instance. None of its setters
     * validate anything, so isValid remains the only check.
     */
    public static class Builder {

        private String accountId;
        private String requestId;
        private NIMAIModelCallContent content;
        private List<NIMAIModelCallMessage> messages;
        private String promptVariables;
        private NIMAIModelConfigParams modelConfigParams;
        private NIMProxyAICallAntispamConfig antispamConfig;
        private boolean aiStream = false;

        public Builder() {
        }

        public Builder accountId(String accountId) {
            this.accountId = accountId;
            return this;
        }

        public Builder aiStream(boolean aiStream) {
            this.aiStream = aiStream;
            return this;
        }

        public Builder antispamConfig(NIMProxyAICallAntispamConfig antispamConfig) {
            this.antispamConfig = antispamConfig;
            return this;
        }

        /**
         * Each call returns a new instance, but the messages list reference is shared with the
         * builder. Later edits to that list therefore reach every object built from it.
         */
        public NIMProxyAIModelCallParams build() {
            NIMProxyAIModelCallParams params = new NIMProxyAIModelCallParams(accountId, requestId, content);
            params.messages = messages;
            params.promptVariables = promptVariables;
            params.modelConfigParams = modelConfigParams;
            params.antispamConfig = antispamConfig;
            params.aiStream = aiStream;
            return params;
        }

        public Builder content(NIMAIModelCallContent content) {
            this.content = content;
            return this;
        }

        public Builder messages(List<NIMAIModelCallMessage> messages) {
            this.messages = messages;
            return this;
        }

        public Builder modelConfigParams(NIMAIModelConfigParams modelConfigParams) {
            this.modelConfigParams = modelConfigParams;
            return this;
        }

        public Builder promptVariables(String promptVariables) {
            this.promptVariables = promptVariables;
            return this;
        }

        public Builder requestId(String requestId) {
            this.requestId = requestId;
            return this;
        }
    }
}
