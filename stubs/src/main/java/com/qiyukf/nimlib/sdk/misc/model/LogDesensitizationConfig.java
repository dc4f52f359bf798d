// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.sdk.misc.model;

/** What the SDK hides in its logs. */
public class LogDesensitizationConfig {
    private boolean hideDownloadUrl;

    public LogDesensitizationConfig(boolean hideDownloadUrl) {
        this.hideDownloadUrl = hideDownloadUrl;
    }

    public boolean isHideDownloadUrl() {
        return hideDownloadUrl;
    }
}
