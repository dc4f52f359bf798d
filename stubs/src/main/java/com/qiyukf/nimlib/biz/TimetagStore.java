// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.biz;

import com.qiyukf.nimlib.biz.SdkPreferences;

/** Sync points of the message operations, kept in the SDK preferences. */
public final class TimetagStore {
    private TimetagStore() {
    }

    private static void save(String key, long timetag) {
        if (SdkPreferences.getSharedPreferences() != null) {
            SdkPreferences.getSharedPreferences().edit().putLong(key, timetag).apply();
        }
    }

    public static long get(String key) {
        return SdkPreferences.getSharedPreferences() == null ? 0 : SdkPreferences.getSharedPreferences().getLong(key, 0);
    }

    public static void saveRevokeMsgTimetag(long timetag) {
        save("k_revoke_msg_tt", timetag);
    }

    public static void saveModifyMsgTimetag(long timetag) {
        save("k_modify_msg_tt", timetag);
    }

    public static void saveMsgOpTimetag(long timetag) {
        save("k_msg_op_tt", timetag);
    }
}
