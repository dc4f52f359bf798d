// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.sdk.ai.result;

import com.qiyukf.nimlib.sdk.ai.enums.NIMAIModelStreamCallStatus;
import com.qiyukf.nimlib.sdk.ai.model.NIMAIRAGInfo;
import com.qiyukf.nimlib.sdk.ai.params.NIMAIModelCallContent;

import java.util.List;

/** The answer of an AI model call. */
public interface NIMAIModelCallResult {
    int getCode();

    String getAccountId();

    String getRequestId();

    boolean isAIStream();

    NIMAIModelStreamCallStatus getAIStreamStatus();

    NIMAIModelCallContent getContent();

    List<NIMAIRAGInfo> getAIRAGs();

    long getTimestamp();
}
