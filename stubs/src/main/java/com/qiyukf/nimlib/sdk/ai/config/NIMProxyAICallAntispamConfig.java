// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.sdk.ai.config;

import java.io.Serializable;

/** Content check settings of a proxied AI call. */
public class NIMProxyAICallAntispamConfig implements Serializable {
    private boolean antispamEnabled = true;
    private String antispamBusinessId;

    public boolean isAntispamEnabled() {
        return antispamEnabled;
    }

    public void setAntispamEnabled(boolean antispamEnabled) {
        this.antispamEnabled = antispamEnabled;
    }

    public String getAntispamBusinessId() {
        return antispamBusinessId;
    }

    public void setAntispamBusinessId(String antispamBusinessId) {
        this.antispamBusinessId = antispamBusinessId;
    }
}
