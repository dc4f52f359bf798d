// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.sdk.ai.result;

import com.qiyukf.nimlib.sdk.ai.model.NIMAIModelStreamCallContent;
import com.qiyukf.nimlib.sdk.ai.model.NIMAIRAGInfo;

import java.util.List;

/** One piece of a streamed AI model answer. */
public interface NIMAIModelStreamCallResult {
    int getCode();

    String getAccountId();

    String getRequestId();

    NIMAIModelStreamCallContent getContent();

    List<NIMAIRAGInfo> getAIRAGs();

    long getTimestamp();
}
