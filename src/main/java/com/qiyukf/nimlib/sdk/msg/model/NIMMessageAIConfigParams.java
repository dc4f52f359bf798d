/*
 * Carries the settings for having an AI model produce a message: a required model account id, plus
 * optional prompt content, earlier conversation messages, JSON prompt variables, model config and
 * a streaming flag. Values come in through the setters or through the nested Builder, whose build
 * copies each collected field into a new instance. isValid checks the account id and any optional
 * parts that are set, logs the first problem it finds and returns false.
 */
package com.qiyukf.nimlib.sdk.msg.model;

import android.text.TextUtils;

import com.qiyukf.nimlib.log.core.logger.Logger2;
import com.qiyukf.nimlib.util.StringUtil;
import com.qiyukf.nimlib.sdk.ai.params.NIMAIModelCallContent;
import com.qiyukf.nimlib.sdk.ai.params.NIMAIModelCallMessage;
import com.qiyukf.nimlib.sdk.ai.params.NIMAIModelConfigParams;

import java.io.Serializable;
import java.util.List;

/**
 * 消息由大模型AI生成时需要的配置参数
 */
public class NIMMessageAIConfigParams implements Serializable {

    private static final String TAG = "NIMMessageAIConfigParams";

    /**
     * This field is final, so it can only be given through a constructor, while every other field
     * has a setter.
     */
    private final String accountId;
    private NIMAIModelCallContent content;
    private List<NIMAIModelCallMessage> messages;
    private String promptVariables;
    private NIMAIModelConfigParams modelConfigParams;
    /**
     * Defaults to false, so isAIStream returns false unless setAIStream or the Builder turns it
     * on.
     */
    private boolean aiStream = false;

    /**
     * 私有内部构造函数
     */
    private NIMMessageAIConfigParams() {
        // Delegates with a null account id, and since that final field cannot change later, an
        // instance made this way always fails isValid.
        this(null);
    }

    /**
     * 创建消息 AI 配置参数
     *
     * @param accountId 大模型账号ID
     */
    public NIMMessageAIConfigParams(String accountId) {
        this.accountId = accountId;
    }

    /**
     * 获取大模型账号ID
     *
     * @return 大模型账号ID
     */
    public String getAccountId() {
        return accountId;
    }

    /**
     * 获取大模型的提示词模板编辑内容<br>
     *
     * @return 提示词模板编辑内容
     */
    public NIMAIModelCallContent getContent() {
        return content;
    }

    /**
     * 获取大模型消息会话
     *
     * @return 大模型消息会话
     */
    public List<NIMAIModelCallMessage> getMessages() {
        return messages;
    }

    /**
     * 获取大模型配置参数
     *
     * @return 大模型配置参数
     */
    public NIMAIModelConfigParams getModelConfigParams() {
        return modelConfigParams;
    }

    /**
     * 获取提示词模板参数，json 字符串
     *
     * @return 提示词模板参数
     */
    public String getPromptVariables() {
        return promptVariables;
    }

    /**
     * 是否流式消息回复标记
     *
     * @return true 流式回复
     */
    public boolean isAIStream() {
        return aiStream;
    }

    /**
     * 判断参数的有效性
     *
     * @return true 有效，false 无效
     */
    public boolean isValid() {
        // TextUtils.isEmpty treats both null and a zero-length string as empty, and this check
        // runs before any other field is examined.
        if (TextUtils.isEmpty(accountId)) {
            Logger2.error(TAG, "accountId is empty");
            return false;
        }
        // A null content is allowed; only content that is present must pass its own isValid.
        if (content != null && !content.isValid()) {
            Logger2.error(TAG, "content is invalid");
            return false;
        }
        // A null or empty list passes; otherwise each message is checked in order, and the first
        // invalid one returns false at once.
        if (messages != null && !messages.isEmpty()) {
            for (NIMAIModelCallMessage message : messages) {
                if (!message.isValid()) {
                    Logger2.error(TAG, "message is invalid");
                    return false;
                }
            }
        }
        // Null prompt variables pass, but a non-null string must pass StringUtil.isJson.
        if (promptVariables != null && !StringUtil.isJson(promptVariables)) {
            Logger2.error(TAG, "promptVariables is invalid");
            return false;
        }
        return true;
    }

    /**
     * 设置 AI Stream 流模式
     *
     * @param aiStream aiStream
     */
    public void setAIStream(boolean aiStream) {
        this.aiStream = aiStream;
    }

    /**
     * 设置大模型提示词编辑内容
     *
     * @param content 大模型提示词编辑内容。
     */
    public void setContent(NIMAIModelCallContent content) {
        this.content = content;
    }

    /**
     * 设置大模型消息会话
     *
     * @param messages 大模型消息会话。
     */
    public void setMessages(List<NIMAIModelCallMessage> messages) {
        this.messages = messages;
    }

    /**
     * 设置大模型配置参数
     *
     * @param modelConfigParams 大模型配置参数。
     */
    public void setModelConfigParams(NIMAIModelConfigParams modelConfigParams) {
        this.modelConfigParams = modelConfigParams;
    }

    /**
     * 设置提示词模板参数，json 字符串
     *
     * @param promptVariables promptVariables
     */
    public void setPromptVariables(String promptVariables) {
        this.promptVariables = promptVariables;
    }

    /**
     * 构建者类
     */
    public static class Builder {

        /**
         * Mirrors the outer fields and starts at null or false; any field not set before build
         * keeps that value in the result.
         */
        private String accountId;
        private NIMAIModelCallContent content;
        private List<NIMAIModelCallMessage> messages;
        private String promptVariables;
        private NIMAIModelConfigParams modelConfigParams;
        private boolean aiStream = false;

        /**
         * 构建接口
         *
         * @param accountId accountId
         * @return Builder
         */
        public Builder accountId(String accountId) {
            // Each Builder method returns this, so calls chain, for example new
            // Builder().accountId(id).aiStream(true).build().
            this.accountId = accountId;
            return this;
        }

        /**
         * 构建接口
         *
         * @param aiStream aiStream
         * @return Builder
         */
        public Builder aiStream(boolean aiStream) {
            this.aiStream = aiStream;
            return this;
        }

        /**
         * 构建配置参数
         *
         * @return 构建结果
         */
        public NIMMessageAIConfigParams build() {
            // build does not call isValid, so a Builder with no accountId still returns an
            // instance, which then fails validation.
            NIMMessageAIConfigParams params = new NIMMessageAIConfigParams(accountId);
            // Writes the outer class's private fields directly. Each build returns a new instance,
            // but the messages list reference is shared with the Builder and with any earlier
            // builds.
            params.content = content;
            params.messages = messages;
            params.promptVariables = promptVariables;
            params.modelConfigParams = modelConfigParams;
            params.aiStream = aiStream;
            return params;
        }

        /**
         * 构建接口
         *
         * @param content 大模型的提示词模板编辑内容
         * @return Builder
         */
        public Builder content(NIMAIModelCallContent content) {
            this.content = content;
            return this;
        }

        /**
         * 构建接口
         *
         * @param messages 大模型消息会话
         * @return Builder
         */
        public Builder messages(List<NIMAIModelCallMessage> messages) {
            this.messages = messages;
            return this;
        }

        /**
         * 构建接口
         *
         * @param modelConfigParams modelConfigParams
         * @return Builder
         */
        public Builder modelConfigParams(NIMAIModelConfigParams modelConfigParams) {
            this.modelConfigParams = modelConfigParams;
            return this;
        }

        /**
         * 构建接口
         *
         * @param promptVariables promptVariables
         * @return Builder
         */
        public Builder promptVariables(String promptVariables) {
            this.promptVariables = promptVariables;
            return this;
        }
    }
}
