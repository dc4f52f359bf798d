// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.sdk.msg.model;

import com.qiyukf.nimlib.sdk.ai.model.NIMAIRAGInfo;
import com.qiyukf.nimlib.sdk.msg.enums.NIMMessageAIStreamStatus;

import java.util.List;

/** AI state of a message: the reference sources and the stream state. */
public class NIMMessageAIConfig {
    private List<NIMAIRAGInfo> aiRAGs;
    private NIMMessageAIStreamStatus aiStreamStatus;

    public List<NIMAIRAGInfo> getAIRAGs() {
        return aiRAGs;
    }

    public void setAIRAGs(List<NIMAIRAGInfo> aiRAGs) {
        this.aiRAGs = aiRAGs;
    }

    public NIMMessageAIStreamStatus getAIStreamStatus() {
        return aiStreamStatus;
    }

    public void setAIStreamStatus(NIMMessageAIStreamStatus aiStreamStatus) {
        this.aiStreamStatus = aiStreamStatus;
    }
}
