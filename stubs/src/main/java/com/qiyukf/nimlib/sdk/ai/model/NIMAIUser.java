// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.sdk.ai.model;

import com.qiyukf.nimlib.sdk.ai.config.NIMAIModelConfig;
import com.qiyukf.nimlib.sdk.ai.enums.NIMAIModelType;

/** An AI account: a user with a model type and model settings. */
public interface NIMAIUser {
    String getAccount();

    String getName();

    NIMAIModelType getModelType();

    NIMAIModelConfig getModelConfig();
}
