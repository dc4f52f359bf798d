/*
 * Declares the operation set every database implementation must provide, from inserts, queries and
 * raw SQL to open, transactions and close, plus a shared helper that builds a database file path
 * under the app's data directory. Only the listener setter has a body here; it stores the listener
 * in a private field.
 */
package com.qiyukf.nimlib.database.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.qiyukf.nimlib.database.DatabaseHandle;
import com.qiyukf.nimlib.log.helper.LogDesensitizationHelper;

import java.io.File;

/**
 * 数据库
 */
public abstract class SqlDatabase implements DatabaseHandle {
    /**
     * Written only by setListener and not readable through this class.
     */
    private DatabaseListener listener;

    /**
     * Builds dataDir + "/" + name; for dataDir "/data/data/app" and name "msg.db" the result is
     * "/data/data/app/msg.db". If no file exists there yet, the parent directories are created;
     * the result of mkdirs is not checked, and the path is returned either way.
     */
    public static String getDatabasePath(Context context, String name) {
        String path = context.getApplicationInfo().dataDir + "/" + name;

        File file = new File(path);
        if (!file.exists()) {
            file.getParentFile().mkdirs();
        }

        if (LogDesensitizationHelper.isConsoleLogEnabled()) {
            "ready to open db, path=".concat(String.valueOf(path));
        }

        return path;
    }

    public abstract int delete(String table, String whereClause);

    public abstract int deleteWithArgs(String table, String whereClause, String[] whereArgs);

    public abstract long update(String table, ContentValues values, String whereClause, String[] whereArgs);

    public abstract long insert(String table, String nullColumnHack, ContentValues values);

    public abstract Cursor query(String table, String[] selectionArgs);

    public void setListener(DatabaseListener listener){
        this.listener = listener;
    }

    public abstract void execSQLWithArgs(String sql, Object[] bindArgs);

    public abstract void execSQL(String sql);

    public abstract boolean open(Context context, String dbName, String key, Index[] indexes, int version);

    public abstract long replace(String table, String nullColumnHack, ContentValues initialValues);

    public abstract Cursor rawQuery(String table);

    public abstract long insertOrIgnore(String table, String nullColumnHack, ContentValues values);

    public abstract boolean isOpen();

    public abstract void beginTransaction();

    public abstract void setTransactionSuccessful();

    public abstract void endTransaction();

    public abstract void close();
}
