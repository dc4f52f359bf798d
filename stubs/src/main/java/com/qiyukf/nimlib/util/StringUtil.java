// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.UUID;

public final class StringUtil {
    private StringUtil() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static String uuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** True for a JSON object or array. */
    public static boolean isJson(String s) {
        if (s == null) {
            return false;
        }
        try {
            new JSONObject(s);
            return true;
        } catch (Exception e) {
            try {
                new JSONArray(s);
                return true;
            } catch (Exception e2) {
                return false;
            }
        }
    }

    /** True for a JSON object: the form that prompt variables take. */
    public static boolean isValidFormat(String s) {
        try {
            new JSONObject(s);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
