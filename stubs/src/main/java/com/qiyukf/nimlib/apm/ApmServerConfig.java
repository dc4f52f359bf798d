// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.apm;

import java.util.ArrayList;
import java.util.List;

/** Where the monitoring reports go: a main url and backups, tried in order. Points at this machine until set. */
public final class ApmServerConfig {
    private static final ApmServerConfig INSTANCE = new ApmServerConfig();
    private volatile String url = "http://127.0.0.1";
    private volatile List<String> backupUrls = new ArrayList<>();

    public static ApmServerConfig getInstance() {
        return INSTANCE;
    }

    public void set(String url, List<String> backupUrls) {
        this.url = url;
        this.backupUrls = backupUrls == null ? new ArrayList<>() : new ArrayList<>(backupUrls);
    }

    public String getUrl() {
        return url;
    }

    /** A new list each call, so the caller may remove what it has tried. */
    public List<String> getBackupUrls() {
        return new ArrayList<>(backupUrls);
    }
}
