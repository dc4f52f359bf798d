/*
 * AI account user that adds a model type and a model configuration to the shared user-info base
 * class. The setters fill the two AI fields and the interface getters return them. toString
 * decides how much of the inherited profile to print based on the debug-mode switch.
 */
package com.qiyukf.nimlib.ai.result;

import com.qiyukf.nimlib.log.DebugLog;
import com.qiyukf.nimlib.sdk.ai.config.NIMAIModelConfig;
import com.qiyukf.nimlib.sdk.ai.enums.NIMAIModelType;
import com.qiyukf.nimlib.sdk.ai.model.NIMAIUser;
import com.qiyukf.nimlib.user.UserInfo2;

public final class AIUserImpl extends UserInfo2 implements NIMAIUser {

    /**
     * Both AI fields stay null until their setters are called, and toString prints them as null in
     * that case.
     */
    private NIMAIModelType modelType;
    private NIMAIModelConfig modelConfig;

    @Override
    public NIMAIModelConfig getModelConfig() {
        return modelConfig;
    }

    public final void setModelConfig(NIMAIModelConfig modelConfig) {
        this.modelConfig = modelConfig;
    }

    public void setModelType(NIMAIModelType modelType) {
        this.modelType = modelType;
    }

    @Override
    public NIMAIModelType getModelType() {
        return modelType;
    }

    @Override
    public String toString() {
        // Personal fields are only printed in debug mode
        if (DebugLog.isDebugMode()) {
            return "NIMAIUser{" +
                    "accountId='" + getAccount() + '\'' +
                    ", name='" + getName() + '\'' +
                    ", avatar='" + getAvatar() + '\'' +
                    ", sign='" + getSignature() + '\'' +
                    ", email='" + getEmail() + '\'' +
                    ", birthday='" + getBirthday() + '\'' +
                    ", mobile='" + getMobile() + '\'' +
                    ", gender=" + genderValue() +
                    ", ex='" + getExtension() + '\'' +
                    ", updateTime=" + updateTime() +
                    ", modelType=" + modelType +
                    ", modelConfig=" + modelConfig +
                    '}';
        }

        // Outside debug mode, only the account id, update time and the two model fields are
        // printed; name, contact details and other profile data are left out.
        return "NIMAIUser{" +
                "accountId='" + getAccount() + '\'' +
                ", updateTime=" + updateTime() +
                ", modelType=" + modelType +
                ", modelConfig=" + modelConfig +
                '}';
    }
}
