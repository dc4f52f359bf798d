/*
 * Builds a report event for a database failure. The DatabaseExceptionType value becomes the
 * operation type and the database name the target. The code is zero, and the context is a JSON
 * object holding the given detail.
 */
package com.qiyukf.nimlib.report.extension;

import android.content.Context;

import com.qiyukf.nimlib.NimCore;
import com.qiyukf.nimlib.biz.BizUtils;
import com.qiyukf.nimlib.database.core.SqlDatabase;
import com.qiyukf.nimlib.log.core.util.Logger2;
import com.qiyukf.nimlib.report.type.DatabaseExceptionType;

import org.json.JSONObject;

public final class DatabaseExceptionEventExtension extends ReportEventExtension {
    public DatabaseExceptionEventExtension(DatabaseExceptionType databaseExceptionType, String databaseName, String detail, String description) {
        setOperationType(Integer.valueOf(databaseExceptionType.getValue()));
        setTarget(databaseName);
        setCode(0);
        setContext(generateContext(detail, databaseName));
        setDescription(description);
    }

    /**
     * Returns a JSON string that holds detail under the "description" key, so a null detail yields
     * an empty object "{}". If putting the key fails, the failure is logged and the object is
     * returned without that key.
     */
    private static String generateContext(String detail, String databaseName) {
        Context context = NimCore.getContext();
        if (context != null) {
            SqlDatabase.getDatabasePath(context, databaseName);
        }
        BizUtils.getLatestScene();
        JSONObject contextJson = new JSONObject();
        if (detail != null) {
            try {
                contextJson.put("description", detail);
            } catch (Throwable e) {
                Logger2.d("DatabaseExceptionEventExtension", "generateContext failed when putting description, e=" + e.getMessage(), e);
            }
        }
        return contextJson.toString();
    }
}
