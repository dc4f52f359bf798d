/*
 * Wraps another SqlDatabase and forwards each overridden call to it, timing most data operations
 * through ReportManager: startTrace gets the database name before the delegate runs, and endTrace
 * gets the trace and whether the delegate is an EncryptDatabaseProvider afterwards. open must run
 * first, because it records that name and flag; calls made before it are traced with a null name
 * and as unencrypted. When MsgDBHelper.abTestSelected is set, null entries in argument arrays are
 * mapped to empty strings before they reach the delegate. update, the transaction calls and the
 * state and lifecycle calls go straight through untraced.
 */
package com.qiyukf.nimlib.database.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.qiyukf.nimlib.NimCore;
import com.qiyukf.nimlib.database.encrypt.EncryptDatabaseProvider;
import com.qiyukf.nimlib.log.core.logger.Logger2;
import com.qiyukf.nimlib.report.ReportManager;
import com.qiyukf.nimlib.report.model.DatabaseTraceEventModel;
import com.qiyukf.nimlib.session.MsgDBHelper;
import com.qiyukf.nimlib.util.ArrayUtils;

/**
 * 数据库包装类
 */
public class DatabaseWrapper extends SqlDatabase {
    /**
     * Receives every forwarded call; the wrapper adds tracing, logging and argument mapping but
     * keeps no data of its own.
     */
    private final SqlDatabase delegate;
    /**
     * Stored only for getKey; open takes its key as a parameter and passes that one on, not this
     * field.
     */
    private final String key;
    private final boolean hasKey;

    /**
     * Both are set by open and read by every traced call; encrypted comes from the delegate's
     * type, not from whether a key was given.
     */
    private String dbName;
    private boolean encrypted;

    /**
     * Leaves key null, so getKey returns null for a wrapper built this way.
     */
    public DatabaseWrapper(SqlDatabase delegate) {
        this.delegate = delegate;
        this.key = null;
        this.hasKey = false;
    }

    public DatabaseWrapper(SqlDatabase delegate, String key) {
        this.delegate = delegate;
        this.key = key;
        this.hasKey = true;
    }

    /**
     * Mapper for execSQLWithArgs bind arguments; a non-null value of any type is returned
     * unchanged.
     */
    private static Object objectOrEmpty(Object obj) {
        return obj == null ? "" : obj;
    }

    /**
     * Same mapping as nullToEmpty; query uses this one and deleteWithArgs the other.
     */
    private static String stringOrEmpty(String str) {
        return str == null ? "" : str;
    }

    private static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    /**
     * Pattern shared by the traced methods: the delegate's result is held so endTrace can run
     * before it is returned. There is no finally block, so if the delegate throws, endTrace is
     * skipped and the exception reaches the caller.
     */
    @Override
    public final int delete(String table, String whereClause) {
        DatabaseTraceEventModel dbModel = ReportManager.getInstance().startTrace(dbName);
        int ret = delegate.delete(table, whereClause);
        ReportManager.getInstance().endTrace(dbModel, encrypted);
        return ret;
    }

    @Override
    public final int deleteWithArgs(String table, String whereClause, String[] whereArgs) {
        DatabaseTraceEventModel dbModel = ReportManager.getInstance().startTrace(dbName);
        // Runs after startTrace, so the mapping is timed as well. The mapper turns a null entry
        // into an empty string and keeps any other entry as it is; the same array object is then
        // handed to the delegate.
        if (MsgDBHelper.abTestSelected) {
            ArrayUtils.transformAll(whereArgs, (str) -> nullToEmpty(str));
        }
        int ret = delegate.deleteWithArgs(table, whereClause, whereArgs);
        ReportManager.getInstance().endTrace(dbModel, encrypted);
        return ret;
    }

    /**
     * Not traced, so update time never shows up in the reports.
     */
    @Override
    public final long update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return delegate.update(table, values, whereClause, whereArgs);
    }

    @Override
    public final long insert(String table, String nullColumnHack, ContentValues values) {
        // Logs the table and the full ContentValues only while the extra-log option is on; the
        // option is checked on each call.
        if (NimCore.getOptions().isOpenMoreLog) {
            Logger2.d("DataBaseWrapper","insert : " + table + " values : " + values);
        }
        DatabaseTraceEventModel dbModel = ReportManager.getInstance().startTrace(dbName);
        long result = delegate.insert(table, nullColumnHack, values);
        ReportManager.getInstance().endTrace(dbModel, encrypted);
        return result;
    }

    @Override
    public final Cursor query(String table, String[] selectionArgs) {
        DatabaseTraceEventModel dbModel = ReportManager.getInstance().startTrace(dbName);
        if (MsgDBHelper.abTestSelected) {
            ArrayUtils.transformAll(selectionArgs, (str) -> stringOrEmpty(str));
        }
        Cursor ret = delegate.query(table, selectionArgs);
        ReportManager.getInstance().endTrace(dbModel, encrypted);
        return ret;
    }

    @Override
    public final void setListener(DatabaseListener l) {
        delegate.setListener(l);
    }

    @Override
    public final void execSQL(String sql) {
        if (NimCore.getOptions().isOpenMoreLog) {
            Logger2.d("DataBaseWrapper","exeSQL : " + sql);
        }
        DatabaseTraceEventModel dbModel = ReportManager.getInstance().startTrace(dbName);
        delegate.execSQL(sql);
        ReportManager.getInstance().endTrace(dbModel, encrypted);
    }

    @Override
    public final void execSQLWithArgs(String sql, Object[] bindArgs) {
        // Only the SQL text is logged; the bind arguments are not.
        if (NimCore.getOptions().isOpenMoreLog) {
            Logger2.d("DataBaseWrapper","exeSQL : " + sql);
        }
        DatabaseTraceEventModel dbModel = ReportManager.getInstance().startTrace(dbName);
        if (MsgDBHelper.abTestSelected) {
            ArrayUtils.transformAll(bindArgs, (obj) -> objectOrEmpty(obj));
        }
        delegate.execSQLWithArgs(sql, bindArgs);
        ReportManager.getInstance().endTrace(dbModel, encrypted);
    }

    @Override
    public final boolean isValid() {
        return delegate.isValid();
    }

    @Override
    public final boolean open(Context context, String dbName, String key, Index[] indexes, int version) {
        // The name and encrypted flag are recorded before startTrace, so the open's own trace
        // already carries them. The key given here, not the constructor's key, is what the
        // delegate receives.
        this.dbName = dbName;
        encrypted = delegate instanceof EncryptDatabaseProvider;
        DatabaseTraceEventModel dbModel = ReportManager.getInstance().startTrace(this.dbName);
        boolean ret = delegate.open(context, dbName, key, indexes, version);
        ReportManager.getInstance().endTrace(dbModel, encrypted);
        return ret;
    }

    @Override
    public final long replace(String table, String nullColumnHack, ContentValues initialValues) {
        DatabaseTraceEventModel dbModel = ReportManager.getInstance().startTrace(dbName);
        long ret = delegate.replace(table, nullColumnHack, initialValues);
        ReportManager.getInstance().endTrace(dbModel, encrypted);
        return ret;
    }

    @Override
    public final Cursor rawQuery(String sql) {
        DatabaseTraceEventModel dbModel = ReportManager.getInstance().startTrace(dbName);
        Cursor ret = delegate.rawQuery(sql);
        ReportManager.getInstance().endTrace(dbModel, encrypted);
        return ret;
    }

    @Override
    public final void clear() {
        delegate.clear();
    }

    @Override
    public final long insertOrIgnore(String table, String nullColumnHack, ContentValues values){
        DatabaseTraceEventModel dbModel = ReportManager.getInstance().startTrace(dbName);
        long ret = delegate.insertOrIgnore(table, nullColumnHack, values);
        ReportManager.getInstance().endTrace(dbModel, encrypted);
        return ret;
    }

    @Override
    public final void release() {
        delegate.release();
    }

    @Override
    public final boolean isReady() {
        return delegate.isReady();
    }

    @Override
    public final boolean isOpen() {
        return delegate.isOpen();
    }

    @Override
    public final void beginTransaction() {
        delegate.beginTransaction();
    }

    @Override
    public final void setTransactionSuccessful() {
        delegate.setTransactionSuccessful();
    }

    @Override
    public final void endTransaction() {
        delegate.endTransaction();
    }

    @Override
    public final void close() {
        delegate.close();
    }

    /**
     * Returns the constructor's key, or null when the one-argument constructor was used.
     */
    public final String getKey() {
        return key;
    }
}
