// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.database.plain;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qiyukf.nimlib.database.core.Index;
import com.qiyukf.nimlib.database.core.SqlDatabase;

/** A database in Android's SQLite, kept in the app's data folder. */
public class PlainDatabaseProvider extends SqlDatabase {
    private SQLiteDatabase db;
    private String path;

    @Override
    public boolean open(Context context, String dbName, String key, Index[] indexes, int version) {
        try {
            path = getDatabasePath(context, dbName);
            db = SQLiteDatabase.openOrCreateDatabase(path, null);
            if (db.getVersion() != version) {
                db.setVersion(version);
            }
            return true;
        } catch (Exception e) {
            db = null;
            return false;
        }
    }

    @Override
    public boolean isOpen() {
        return db != null && db.isOpen();
    }

    @Override
    public boolean isValid() {
        return isOpen();
    }

    @Override
    public boolean isReady() {
        return isOpen();
    }

    @Override
    public int delete(String table, String whereClause) {
        return db.delete(table, whereClause, null);
    }

    @Override
    public int deleteWithArgs(String table, String whereClause, String[] whereArgs) {
        return db.delete(table, whereClause, whereArgs);
    }

    @Override
    public long update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return db.update(table, values, whereClause, whereArgs);
    }

    @Override
    public long insert(String table, String nullColumnHack, ContentValues values) {
        return db.insert(table, nullColumnHack, values);
    }

    /** Runs the given SELECT with its arguments. */
    @Override
    public Cursor query(String sql, String[] selectionArgs) {
        return db.rawQuery(sql, selectionArgs);
    }

    @Override
    public Cursor rawQuery(String sql) {
        return db.rawQuery(sql, null);
    }

    @Override
    public void execSQLWithArgs(String sql, Object[] bindArgs) {
        db.execSQL(sql, bindArgs);
    }

    @Override
    public void execSQL(String sql) {
        db.execSQL(sql);
    }

    @Override
    public long replace(String table, String nullColumnHack, ContentValues initialValues) {
        return db.replace(table, nullColumnHack, initialValues);
    }

    @Override
    public long insertOrIgnore(String table, String nullColumnHack, ContentValues values) {
        return db.insertWithOnConflict(table, nullColumnHack, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    @Override
    public void beginTransaction() {
        db.beginTransaction();
    }

    @Override
    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    @Override
    public void endTransaction() {
        db.endTransaction();
    }

    @Override
    public void close() {
        if (db != null) {
            db.close();
        }
    }

    @Override
    public void release() {
        close();
        db = null;
    }

    /** Closes the database and deletes its file. */
    @Override
    public void clear() {
        release();
        if (path != null) {
            SQLiteDatabase.deleteDatabase(new java.io.File(path));
        }
    }
}
