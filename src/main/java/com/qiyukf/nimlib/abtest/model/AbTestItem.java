/*
 * Represents one A/B test entry of string key, value and type parsed from and written to JSON. The
 * value stays a string and is converted on demand through asInt or asBoolean.
 */
package com.qiyukf.nimlib.abtest.model;

import org.json.JSONObject;

/**
 * AB测试配置项
 */
public final class AbTestItem {

    private String key;
    private String value;
    private String type;

    /**
     * Keys absent from the JSON leave the matching field null rather than an empty string. A null
     * input or any parse failure returns null.
     */
    public static AbTestItem fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        try {
            AbTestItem abTestItem = new AbTestItem();

            if (json.has("key")) {
                abTestItem.key = json.optString("key");
            }
            if (json.has("value")) {
                abTestItem.value = json.optString("value");
            }
            if (json.has("type")) {
                abTestItem.type = json.optString("type");
            }
            return abTestItem;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Null fields are left out, so the result mirrors what fromJson would set. A null item gives
     * null.
     */
    public static JSONObject toJson(AbTestItem abTestItem) {
        if (abTestItem == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            if (abTestItem.key != null) {
                json.put("key", abTestItem.key);
            }
            if (abTestItem.value != null) {
                json.put("value", abTestItem.value);
            }

            if (abTestItem.type != null) {
                json.put("type", abTestItem.type);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * Returns null when value is null or not a decimal integer, for example "1.5", and the
     * exception is printed.
     */
    public final Integer asInt() {
        try {
            return Integer.parseInt(this.value);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Boolean.parseBoolean does not throw. It gives true only for "true" in any letter case, and
     * false otherwise, null included.
     */
    public final Boolean asBoolean() {
        try {
            return Boolean.parseBoolean(this.value);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public final String getValue() {
        return value;
    }

    public final String getKey() {
        return key;
    }

    @Override
    public final String toString() {
        // Renders the same JSON that toJson builds.
        return toJson(this).toString();
    }
}
