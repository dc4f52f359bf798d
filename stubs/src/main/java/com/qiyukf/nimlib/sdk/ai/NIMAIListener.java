// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.sdk.ai;

import com.qiyukf.nimlib.sdk.ai.result.NIMAIModelCallResult;
import com.qiyukf.nimlib.sdk.ai.result.NIMAIModelStreamCallResult;

/** Receives the answers of AI model calls. */
public interface NIMAIListener {
    void onProxyAIModelCall(NIMAIModelCallResult result);

    void onProxyAIModelStreamCall(NIMAIModelStreamCallResult result);
}
