// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.abtest;

import org.json.JSONObject;

/**
 * Experiment settings: a group name and, per experiment key and group, a JSON object of values.
 * Unknown keys read as 0 / false.
 */
public final class AbTestManager {
    private static final AbTestManager INSTANCE = new AbTestManager();
    private volatile String group = "default";
    private volatile JSONObject experiments = new JSONObject();

    public static AbTestManager getInstance() {
        return INSTANCE;
    }

    public void update(String group, JSONObject experiments) {
        this.group = group;
        this.experiments = experiments == null ? new JSONObject() : experiments;
    }

    public String getGroup() {
        return group;
    }

    private JSONObject values(String key, String group) {
        JSONObject exp = experiments.optJSONObject(key);
        return exp == null ? null : exp.optJSONObject(group);
    }

    public int getInt(String key, String group, String name) {
        JSONObject v = values(key, group);
        return v == null ? 0 : v.optInt(name);
    }

    public boolean getBoolean(String key, String group, String name) {
        JSONObject v = values(key, group);
        return v != null && v.optBoolean(name);
    }
}
